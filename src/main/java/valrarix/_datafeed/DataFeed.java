/*
 * Keeps one feed's latest fetched string and sends it to a list of Messenger subscribers as
 * MSG_DATA messages. addSubscriber and refresh start a FeedFetchTask when none is running. That
 * task calls fetchData off the main thread, broadcasts the result and clears fetchTask, which lets
 * the next fetch begin. Payloads over 10000 characters go out as numbered segments that share one
 * id. subscribers and failureCounts are parallel lists, and refresh drops a subscriber whose
 * failure count passes maxFailures.
 */
package valrarix._datafeed;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.UUID;

public abstract class DataFeed {

	private final String retrieverId;

	protected final int minFailures = 0;
	protected final int failureIncrement = 1;
	protected final int maxFailures = 5;

	protected Messenger replyTo;
	protected Bundle baseBundle;
	protected ArrayList<Messenger> subscribers = new ArrayList<Messenger>();
	/**
	 * Same length and order as subscribers: entry i counts failed sends to subscriber i in a row
	 * and drops back to 0 on a successful send.
	 */
	protected ArrayList<Integer> failureCounts = new ArrayList<Integer>();
	/**
	 * Milliseconds from SystemClock.elapsedRealtime when the last fetch started; 0 means no fetch
	 * has started, which refresh treats as due.
	 */
	protected long lastFetchTime = 0;
	private String lastData;
	private boolean hasError = false;
	boolean cachedDataSent = false;
	private boolean disposed;
	private boolean disposePending;
	/**
	 * Non-null while a fetch is in flight; FeedFetchTask sets it back to null under this object's
	 * lock once its result is broadcast.
	 */
	protected FeedFetchTask fetchTask = null;

	public final Context getContext() {
		return DataFeedService.getServiceContext();
	}

	public DataFeed() {
		this.disposed = false;
		this.disposePending = false;
		this.retrieverId = UUID.randomUUID().toString();
	}

	protected long getStaleThreshold() {
		return 60000;
	}

	protected final void setError(boolean hasError) {
		this.hasError = hasError;
	}

	public void setReplyTarget(Messenger replyTo, Bundle baseBundle) {
		this.replyTo = replyTo;
		this.baseBundle = baseBundle;
	}

	/**
	 * Compares only the feed id; this version does not consult feedArgs.
	 */
	public boolean matchesFeed(int feedId, Bundle feedArgs) {
		return feedId == getFeedId();
	}

	public synchronized void addSubscriber(Messenger subscriber,
			boolean sendNewData) {
		if (!disposed) {
			// A Messenger already present is not added twice, which keeps failureCounts aligned
			// with subscribers.
			if (!subscribers.contains(subscriber)) {
				subscribers.add(subscriber);
				failureCounts.add(0);

				// While a fetch is running, the new subscriber gets nothing here and receives the
				// data when that task broadcasts it.
				if (fetchTask == null) {
					if (sendNewData) {
						hasError = false;
						fetchTask = new FeedFetchTask(this);
						fetchTask.execute();
						lastFetchTime = SystemClock.elapsedRealtime();
						disposePending = false;
					} else if (lastData != null) {
						sendData(lastData, subscriber);
					}
				}
			}
		}
	}

	protected synchronized boolean broadcast(String data) {
		return sendData(data, null);
	}

	protected synchronized boolean sendData(String data, Messenger subscriber) {
		boolean sent = true;

		// Example: 25000 characters become segments [0,10000), [10000,20000) and [20000,25000),
		// with indexes 0 to 2 and count 3. A segment that fails for any recipient stops the
		// remaining segments.
		if (data != null && data.length() > 10000) {
			// Split it up by segments
			String idForBuffer = UUID.randomUUID().toString();
			// Need to break up this message into sizable chunks
			ArrayList<String> buffer = new ArrayList<String>();
			int start = 0;
			int end = 0;

			while (true) {
				end += 10000;

				if (end > data.length()) {
					// At the end - just use all remaining data
					buffer.add(data.substring(start * 10000));
					break;
				} else {
					buffer.add(data.substring(start * 10000,
							end));
					start++;
				}
			}

			int segmentCount = buffer.size();
			for (int i = 0; i < segmentCount; i++) {
				if (!sendSegment(buffer.get(i), i, segmentCount, idForBuffer,
						subscriber)) {
					sent = false;
					break;
				}
			}
		} else {
			// Short or null data goes as one segment with index 0, count 1 and an empty segments
			// id.
			sent = sendSegment(data, 0, 1, "", subscriber);
		}

		// The cache is replaced even when sending failed or data is null, and addSubscriber and
		// refresh resend this value later.
		lastData = data;
		return sent;
	}

	protected synchronized boolean sendSegment(String data, int segIndex,
			int segCount, String segId, Messenger subscriber) {
		boolean sent = true;
		// One template message serves every recipient, and baseBundle is copied into a new Bundle
		// so the added keys leave it unchanged.
		Message message = Message.obtain(null, DataFeedService.MSG_DATA);
		message.replyTo = replyTo;

		Bundle messageData = new Bundle();
		messageData.putAll(baseBundle);
		messageData.putInt("feed_id", this.getFeedId());
		messageData.putString("data", data);
		messageData.putInt("data_segment_index", segIndex);
		messageData.putInt("data_segment_count", segCount);
		messageData.putString("data_retriever_id",
				retrieverId);
		messageData.putString("data_segments_id", segId);

		message.setData(messageData);

		// A null subscriber means broadcast. A failure raises that subscriber's count and makes
		// the result false, but the loop still tries the rest.
		if (subscriber == null) {
			for (int index = 0, length = subscribers.size(); index < length; index++) {
				try {
					// Each subscriber gets its own copy: a message can be queued only once.
					subscribers.get(index).send(Message.obtain(message));
					failureCounts.set(index, 0);
				} catch (Exception e) {
					// Something went wrong.
					failureCounts.set(index, failureCounts.get(index) + 1);
					sent = false;
				}
			}
		} else {
			// A Messenger that is not in the list still gets the message, but it has no failure
			// count to update.
			int index = subscribers.indexOf(subscriber);
			try {
				subscriber.send(message);
				if (index > -1)
					failureCounts.set(index, 0);
				sent = true;
			} catch (Exception e) {
				if (index > -1)
					failureCounts.set(index, failureCounts.get(index) + 1);
				sent = false;
			}
		}

		return sent;
	}

	public synchronized void removeSubscriber(Messenger subscriber) {
		if (subscribers.contains(subscriber)) {
			failureCounts.remove(subscribers.indexOf(subscriber));
			subscribers.remove(subscriber);
		}
	}

	/**
	 * Request updated data from the feed
	 */
	public synchronized void refresh() {
		if (!disposed) {
			long currentTime = SystemClock.elapsedRealtime();

			// A fetch starts only when none is running and one of these holds: the refresh
			// interval has passed, nothing has been fetched yet, or the last fetch failed and more
			// than getStaleThreshold (60000 ms by default) has passed since it started.
			if ((fetchTask == null)
					&& ((currentTime - lastFetchTime) > getRefreshInterval()
							|| (lastFetchTime == 0) || (hasError && (currentTime
							- lastFetchTime > getStaleThreshold())))) {
				// Begin a new task to fetch data
				hasError = false;
				fetchTask = new FeedFetchTask(this);
				fetchTask.execute();
				lastFetchTime = currentTime;
				disposePending = false;
			} else if ((fetchTask == null) && !cachedDataSent
					&& lastData != null) {
				// We haven't broadcast the latest data
				cachedDataSent = broadcast(lastData);
			}

			// Subscribers over the limit are collected first and removed after the loop, because
			// removal shifts both lists while the loop walks them by index. With maxFailures 5,
			// the sixth failure in a row marks a subscriber.
			ArrayList<Messenger> removals = new ArrayList<Messenger>();
			for (int index = 0, length = subscribers.size(); index < length; index++) {
				if (failureCounts.get(index) > maxFailures) {
					removals.add(subscribers.get(index));
				}
			}

			for (Messenger subscriber : removals) {
				removeSubscriber(subscriber);
			}
		}
	}

	protected abstract long getRefreshInterval();

	/**
	 * Once stopped, addSubscriber and refresh do nothing, but a fetch already in flight still
	 * completes and broadcasts.
	 */
	public synchronized void stop() {
		if (fetchTask != null) {
			disposePending = true;
			cachedDataSent = false;
		}
		disposed = true;
	}

	public abstract String fetchData();

	protected final String getLastData() {
		return lastData;
	}

	protected abstract int getFeedId();

	public synchronized int getSubscriberCount() {
		return subscribers.size();
	}
}
