/*
 * Data feed that fetches the league scores JSON for one day, with a refresh interval of 15000 ms.
 * The day comes from the base bundle's keyDate string, parsed with FeedSession's date format, and
 * becomes a today=MM/DD/YYYY query with a fresh auth token. matchesFeed treats a request as this
 * feed when the id is 7 and both keyDates fall on the same calendar day, or when neither side has
 * a bundle.
 */
package syvavo.nhl.feed;

import android.os.Bundle;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

import valrarix._datafeed.DataFeed;

public class ScoresSource extends DataFeed {
	/**
	 * calendar serves fetchData; the other two serve matchesFeed's day comparison.
	 */
	private final Calendar calendar = Calendar.getInstance();
	private final Calendar argCalendar = Calendar.getInstance();
	private final Calendar currentCalendar = Calendar.getInstance();

	@Override
	public String fetchData() {

		// Without a bundle or a parsable keyDate there is no day to ask for, so null is returned
		// and no request is made.
		if(baseBundle == null) {
			return null;
		}

		Date date = null;
		try {
			date = FeedSession.dateFormat.parse(baseBundle.getString("keyDate"));
		} catch(Exception e) {}

		if(date == null) {
			return null;
		}

		calendar.setTimeInMillis(date.getTime());

		URI uri = null;
		try {
		    // Calendar.MONTH counts from 0, hence the +1, so the query carries months 01 to 12.
		    uri = new URI("http", null, "www.nhl.com",
		            -1, "/feed/nhl/gamedata/scores.json",
		            String.format(Locale.US, "today=%02d/%02d/%04d&auth=%s", 
		            		calendar.get(Calendar.MONTH) + 1,
		            		calendar.get(Calendar.DATE),
		            		calendar.get(Calendar.YEAR),
		            		FeedSession.generateToken()),
		            null);
		} catch (URISyntaxException e) {
			return null;
		}
		
		HttpClient httpclient = new DefaultHttpClient();
		HttpGet request = new HttpGet(uri);
		ResponseHandler<String> handler = new BasicResponseHandler();
		try {
			// BasicResponseHandler throws for a status of 300 or above, so such replies also set
			// the error flag and return null.
			return httpclient.execute(request, handler);
		} catch(Exception e) {
			setError(true);
		} finally {
			// A client is created per fetch, and its connection manager is shut down on every
			// path.
			httpclient.getConnectionManager().shutdown();
		}
		
		return null;
	}
	
	@Override
	public boolean matchesFeed(int aFeedId, Bundle aFeedRequestBundle) {
		if(!(aFeedId == getFeedId())) {
			return false;
		}
		else if(aFeedRequestBundle != null && baseBundle != null) {
			Date argDate = null;
			try {
				argDate = FeedSession.dateFormat.parse(aFeedRequestBundle.getString("keyDate"));
			} catch(Exception e) {}

			Date curDate = null;
			try {
				curDate = FeedSession.dateFormat.parse(baseBundle.getString("keyDate"));
			} catch(Exception e) {}

			if(argDate != null && curDate != null) {
				argCalendar.setTimeInMillis(argDate.getTime());
				currentCalendar.setTimeInMillis(curDate.getTime());
				if(!(argCalendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR) &&
						argCalendar.get(Calendar.MONTH) == currentCalendar.get(Calendar.MONTH) &&
						argCalendar.get(Calendar.DATE) == currentCalendar.get(Calendar.DATE))) {
					return false;
				}
			}
			else {
				return false;
			}
		}
		else if(!(aFeedRequestBundle == null && baseBundle == null)) {
			return false;
		}
		
		return true;
	}

	@Override
	protected int getFeedId() {
		return 7;
	}

	@Override
	protected long getRefreshInterval() {
		return 15000L;
	}
}
