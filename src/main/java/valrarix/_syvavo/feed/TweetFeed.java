package valrarix._syvavo.feed;

import android.os.Bundle;
import android.os.Messenger;
import android.text.TextUtils;

import java.io.IOException;
import java.net.URI;

import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

import valrarix._datafeed.DataFeed;
import valrarix._syvavo.twitter.Authenticator;

/**
 * A team's tweets as the RSS timeline of its screen name, sent as "[team]" followed by the RSS,
 * the form RssFeedParser reads. The team is the request's "team", else getDefaultTeam.
 */
public abstract class TweetFeed extends DataFeed {
	protected String team;

	protected abstract String getDefaultTeam();

	protected String toScreenName(String aTeamName) {
		return aTeamName;
	}

	/**
	 * Without credentials the public timeline is read. aRefreshFlag asks for a new token.
	 */
	protected Authenticator getCredentials(boolean aRefreshFlag) {
		return null;
	}

	@Override
	public void setReplyTarget(Messenger aReplyTarget, Bundle aBaseBundle) {
		super.setReplyTarget(aReplyTarget, aBaseBundle);
		team = baseBundle != null ? baseBundle.getString("team") : null;
		if(TextUtils.isEmpty(team)) {
			team = getDefaultTeam();
		}
	}

	private String fetchTimeline(URI anUri, Authenticator aCredentials) throws IOException {
		HttpGet request = new HttpGet(anUri);
		String token = aCredentials != null ? aCredentials.getToken() : null;
		if(token != null) {
			request.setHeader("Authorization", "Bearer " + token);
		}
		return new DefaultHttpClient().execute(request, new BasicResponseHandler());
	}

	@Override
	public String fetchData() {
		String screenName = toScreenName(team);
		if(TextUtils.isEmpty(screenName)) {
			return null;
		}

		try {
			URI uri = new URI("http", null, "api.twitter.com", -1, "/1.1/statuses/user_timeline.rss",
					"screen_name=" + screenName, null);
			String data;
			try {
				data = fetchTimeline(uri, getCredentials(false));
			}
			catch(HttpResponseException e) {
				// A refused token, e.g. one the service has forgotten, is replaced once.
				if(e.getStatusCode() != 401) {
					throw e;
				}
				data = fetchTimeline(uri, getCredentials(true));
			}
			return "[" + team + "]" + data;
		}
		catch(Exception e) {
			setError(true);
		}
		return null;
	}

	@Override
	protected int getFeedId() {
		return 3;
	}

	@Override
	protected long getRefreshInterval() {
		// 600000 ms is 10 minutes, as for the news.
		return 600000L;
	}
}
