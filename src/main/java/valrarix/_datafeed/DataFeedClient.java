package valrarix._datafeed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Joins feeds of DataFeedService to one DataParser. It binds to the service, subscribes to feeds
 * by id and request bundle, puts the segments of each reply back together and hands the whole
 * data to the parser with this client's listeners, on the main thread.
 */
public class DataFeedClient implements ServiceConnection {
	private final Context context;
	private final DataParser parser;
	private final ArrayList<DataListener> listeners = new ArrayList<DataListener>();

	/**
	 * feedIds and requests are parallel lists of the subscriptions made, sent again whenever the
	 * service (re)connects.
	 */
	private final ArrayList<Integer> feedIds = new ArrayList<Integer>();
	private final ArrayList<Bundle> requests = new ArrayList<Bundle>();

	/**
	 * Segments received so far, by retriever id and segments id, until the last one arrives.
	 */
	private final HashMap<String, String[]> segments = new HashMap<String, String[]>();

	private final Messenger replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message aMessage) {
			if (aMessage.what == DataFeedService.MSG_DATA) {
				receive(aMessage.getData());
			}
		}
	});

	private Messenger service;

	public DataFeedClient(Context aContext, DataParser aParser) {
		context = aContext;
		parser = aParser;
		context.bindService(new Intent(context, DataFeedService.class), this, Context.BIND_AUTO_CREATE);
	}

	public void addListener(DataListener aListener) {
		listeners.add(aListener);
	}

	public void subscribe(int aFeedId, Bundle aRequest) {
		feedIds.add(aFeedId);
		requests.add(aRequest);
		send(DataFeedService.MSG_SUBSCRIBE, aFeedId, aRequest);
	}

	/**
	 * aRequest needs only the same values as the one subscribed with, not the same object.
	 */
	public void unsubscribe(int aFeedId, Bundle aRequest) {
		for (int index = feedIds.size() - 1; index >= 0; index--) {
			if (feedIds.get(index) == aFeedId && sameRequest(requests.get(index), aRequest)) {
				feedIds.remove(index);
				requests.remove(index);
			}
		}
		send(DataFeedService.MSG_UNSUBSCRIBE, aFeedId, aRequest);
	}

	/**
	 * Ends every subscription and unbinds; the service stops once no client is bound.
	 */
	public void close() {
		for (int index = 0; index < feedIds.size(); index++) {
			send(DataFeedService.MSG_UNSUBSCRIBE, feedIds.get(index), requests.get(index));
		}
		feedIds.clear();
		requests.clear();
		context.unbindService(this);
		service = null;
	}

	@Override
	public void onServiceConnected(ComponentName aName, IBinder aBinder) {
		service = new Messenger(aBinder);
		for (int index = 0; index < feedIds.size(); index++) {
			send(DataFeedService.MSG_SUBSCRIBE, feedIds.get(index), requests.get(index));
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName aName) {
		service = null;
	}

	/**
	 * Before the service connects nothing is sent: the connection sends the subscriptions.
	 */
	private void send(int aWhat, int aFeedId, Bundle aRequest) {
		if (service == null) {
			return;
		}
		Message message = Message.obtain(null, aWhat, aFeedId, 0);
		message.replyTo = replyTo;
		if (aRequest != null) {
			message.setData(new Bundle(aRequest));
		}
		try {
			service.send(message);
		} catch (Exception e) {
			service = null;
		}
	}

	private static boolean sameRequest(Bundle aFirst, Bundle aSecond) {
		if (aFirst == null || aSecond == null) {
			return aFirst == aSecond;
		}
		if (!aFirst.keySet().equals(aSecond.keySet())) {
			return false;
		}
		for (String key : aFirst.keySet()) {
			if (!TextUtils.equals(String.valueOf(aFirst.get(key)), String.valueOf(aSecond.get(key)))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Data over 10000 characters comes in segments (see DataFeed.sendData); the parser gets it
	 * only when all have arrived.
	 */
	private void receive(Bundle aReply) {
		String data = aReply.getString("data");
		int count = aReply.getInt("data_segment_count", 1);

		if (count > 1) {
			String key = aReply.getString("data_retriever_id") + aReply.getString("data_segments_id");
			String[] parts = segments.get(key);
			if (parts == null) {
				parts = new String[count];
				segments.put(key, parts);
			}
			parts[aReply.getInt("data_segment_index")] = data;
			for (String part : parts) {
				if (part == null) {
					return;
				}
			}
			segments.remove(key);
			StringBuilder whole = new StringBuilder();
			for (String part : parts) {
				whole.append(part);
			}
			data = whole.toString();
		}

		parser.parseFeed(data, listeners);
	}
}
