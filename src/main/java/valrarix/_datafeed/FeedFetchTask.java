/*
 * Runs a DataFeed's fetchData on an AsyncTask background thread. Back on the main thread it
 * broadcasts the string under the feed's lock, stores whether sending worked in cachedDataSent,
 * and clears fetchTask so the feed can start another fetch.
 */
package valrarix._datafeed;

import android.os.AsyncTask;

public class FeedFetchTask extends AsyncTask<Void, Void, Integer> {

	final DataFeed feed;
	private String data;

	protected FeedFetchTask(DataFeed owner) {
		this.feed = owner;
	}

	protected Integer fetchInBackground(Void... params) {
		data = feed.fetchData();
		return 0;
	}

	protected void applyResult(Integer result) {
		synchronized (feed) {
			if (result == 0) {
				feed.cachedDataSent = feed.broadcast(data);
			} else {
				feed.cachedDataSent = feed.broadcast(null);
			}
			feed.fetchTask = null;
		}
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return fetchInBackground(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		applyResult(result);
	}
}
