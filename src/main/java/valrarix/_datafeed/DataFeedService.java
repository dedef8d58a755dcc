package valrarix._datafeed;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import syvavo.nhl.feed.NhlFeed;
import syvavo.nhl.feed.NhlFeedProvider;
import syvavo.nhl.feed.ScoresSource;
import syvavo.nhl.feed.TeamFeed;
import syvavo.nhl.feed.TeamScheduleSource;

import java.util.ArrayList;

import valrarix._engine30.AndroidResources;

/**
 * Hosts the feeds. A client binds, then sends MSG_SUBSCRIBE or MSG_UNSUBSCRIBE with the feed id
 * in arg1, its request bundle as the message data and its own Messenger in replyTo. One feed
 * serves every client whose request it matches; its replies are the MSG_DATA messages DataFeed
 * sends.
 */
public class DataFeedService extends Service {
	public static final int MSG_SUBSCRIBE = 1;
	public static final int MSG_UNSUBSCRIBE = 2;
	public static final int MSG_DATA = 6;

	/**
	 * Each tick refreshes every feed; a feed fetches only when its own interval has passed.
	 */
	private static final long REFRESH_TICK = 5000;

	private static Context serviceContext;

	final ArrayList<DataFeed> feeds = new ArrayList<DataFeed>();

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message aMessage) {
			// A request without data is an empty bundle: the feeds copy the request into each reply.
			Bundle request = aMessage.getData();
			if (aMessage.what == MSG_SUBSCRIBE) {
				subscribe(aMessage.arg1, request, aMessage.replyTo);
			} else if (aMessage.what == MSG_UNSUBSCRIBE) {
				unsubscribe(aMessage.arg1, request, aMessage.replyTo);
			}
		}
	};

	private final Messenger messenger = new Messenger(handler);

	private final Runnable refresher = new Runnable() {
		@Override
		public void run() {
			refreshFeeds();
			handler.postDelayed(this, REFRESH_TICK);
		}
	};

	static Context getServiceContext() {
		return serviceContext;
	}

	@Override
	public void onCreate() {
		AndroidResources.init(this);
		super.onCreate();
		serviceContext = this;
		handler.postDelayed(refresher, REFRESH_TICK);
	}

	@Override
	public IBinder onBind(Intent anIntent) {
		return messenger.getBinder();
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(refresher);
		for (DataFeed feed : feeds) {
			feed.stop();
		}
		feeds.clear();
		super.onDestroy();
	}

	/**
	 * The feed ids the clients ask for.
	 */
	private DataFeed createFeed(int aFeedId) {
		switch (aFeedId) {
		case 3:
			return new NhlFeed();
		case 4:
			return new TeamFeed();
		case 5:
			return new NhlFeedProvider();
		case 6:
			return new TeamScheduleSource();
		case 7:
			return new ScoresSource();
		}
		return null;
	}

	private DataFeed findFeed(int aFeedId, Bundle aRequest) {
		for (DataFeed feed : feeds) {
			if (feed.matchesFeed(aFeedId, aRequest)) {
				return feed;
			}
		}
		return null;
	}

	private void subscribe(int aFeedId, Bundle aRequest, Messenger aSubscriber) {
		DataFeed feed = findFeed(aFeedId, aRequest);
		if (feed == null) {
			feed = createFeed(aFeedId);
			if (feed == null) {
				return;
			}
			feed.setReplyTarget(messenger, aRequest);
			feeds.add(feed);
			feed.addSubscriber(aSubscriber, true);
		} else {
			// A feed already running sends its cached data to the newcomer alone.
			feed.addSubscriber(aSubscriber, false);
		}
	}

	private void unsubscribe(int aFeedId, Bundle aRequest, Messenger aSubscriber) {
		DataFeed feed = findFeed(aFeedId, aRequest);
		if (feed != null) {
			feed.removeSubscriber(aSubscriber);
			if (feed.getSubscriberCount() == 0) {
				feed.stop();
				feeds.remove(feed);
			}
		}
	}

	/**
	 * Refreshing also drops subscribers that kept failing; a feed left with none is stopped.
	 */
	private void refreshFeeds() {
		for (DataFeed feed : new ArrayList<DataFeed>(feeds)) {
			feed.refresh();
			if (feed.getSubscriberCount() == 0) {
				feed.stop();
				feeds.remove(feed);
			}
		}
	}
}
