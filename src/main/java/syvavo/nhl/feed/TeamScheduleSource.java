/*
 * Fetches one club's schedule JSON over HTTP, with a refresh interval of 86400000 ms, one day. The
 * team comes from the base bundle; no request is made for a missing team or the league key "nhl".
 * Before returning, the team key is spliced into the top-level JSON object as cf_team, which
 * ScheduleParser reads back.
 */
package syvavo.nhl.feed;

import android.os.Bundle;
import android.os.Messenger;
import android.text.TextUtils;

import syvavo.nhl.NhlTeams;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

import valrarix._datafeed.DataFeed;

public class TeamScheduleSource extends DataFeed {

	@Override
	public String fetchData() {
		String data = null;

		if(baseBundle == null) {
			return data;
		}

		String team = baseBundle.getString("team");

		if(TextUtils.isEmpty(team) || TextUtils.equals("nhl", team)) {
			return data;
		}

		URI uri = null;
		try {
			// The query sends the team's abbreviation from NhlTeams and a fresh FeedSession token.
			uri = new URI("http", null, "www.nhl.com",
					-1, "/feed/nhl/club/schedule.json",
					"team=" + NhlTeams.getAbbreviation(team) + "&auth=" + FeedSession.generateToken(),
					null);
		} catch (URISyntaxException e) {
			return data;
		}

		HttpClient httpclient = new DefaultHttpClient();
		HttpGet request = new HttpGet(uri);
		ResponseHandler<String> handler = new BasicResponseHandler();
		try {
			data = httpclient.execute(request, handler);
			
			// Add team name to the JSON response
			if(data.trim().startsWith("{")) {
				data = "{\"cf_team\":\"" + team + "\"," + data.trim().substring(1);
			}
		} catch(Exception e) {
			// Any failure, including an error status from BasicResponseHandler, sets the error
			// flag and returns null.
			setError(true);
			data = null;
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

		return data;
	}

	@Override
	public void setReplyTarget(Messenger aReplyTarget, Bundle aBaseBundle) {
		// Only delegates; nothing is cached from the bundle, since fetchData reads team on each
		// call.
		super.setReplyTarget(aReplyTarget, aBaseBundle);
	}

	@Override
	public boolean matchesFeed(int aFeedId, Bundle aFeedRequestBundle) {
		// Same matching rule as TeamFeed: equal team strings, or no bundle on either side.
		return aFeedId == getFeedId() && ((aFeedRequestBundle != null && baseBundle != null &&
				TextUtils.equals(aFeedRequestBundle.getString("team"), baseBundle.getString("team"))) ||
				(aFeedRequestBundle == null && baseBundle == null));
	}

	@Override
	protected int getFeedId() {
		return 6;
	}

	@Override
	protected long getRefreshInterval() {
		return 86400000L;
	}
}
