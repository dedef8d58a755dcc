/*
 * HTTP feed of a team's news with a refresh interval of 600000 ms. The team key comes from the
 * base bundle's team entry, defaulting to "nhl", and picks the URL through NhlTeams. parseResponse
 * prefixes the body with "[team]" so RssFeedParser can recover the key.
 */
package syvavo.nhl.feed;

import android.os.Bundle;
import android.os.Messenger;
import android.text.TextUtils;

import syvavo.nhl.NhlTeams;

import java.net.URI;
import java.net.URISyntaxException;

import valrarix._datafeed.HttpDataFeed;

public class TeamFeed extends HttpDataFeed {
	protected String team = "nhl";

	@Override
	protected String parseResponse(String aResponse) {
		if(aResponse != null) {
			aResponse = "[" + team + "]" + aResponse;
		}

		return aResponse;
	}

	@Override
	public void setReplyTarget(Messenger aReplyTarget, Bundle aBaseBundle) {
		super.setReplyTarget(aReplyTarget, aBaseBundle);

		if(baseBundle != null) {
			// Read after super.setReplyTarget; a missing or empty team falls back to "nhl".
			team = baseBundle.getString("team");
			if(TextUtils.isEmpty(team)) {
				team = "nhl";
			}
		}
	}

	@Override
	public boolean matchesFeed(int aFeedId, Bundle aFeedRequestBundle) {
		// Matches on the same feed id plus equal team strings (TextUtils.equals treats two nulls
		// as equal), or when neither side has a bundle.
		return aFeedId == getFeedId() && ((aFeedRequestBundle != null && baseBundle != null &&
				TextUtils.equals(aFeedRequestBundle.getString("team"), baseBundle.getString("team"))) ||
				aFeedRequestBundle == null && baseBundle == null);
	}

	@Override
	protected int getFeedId() {
		return 4;
	}

	@Override
	protected long getRefreshInterval() {
		return 600000L;
	}

	@Override
	protected URI getUri() throws URISyntaxException {
		// A team without a feed of its own ("BLANK") reads the league's news.
		String url = NhlTeams.getNewsFeedUrl(team);
		return new URI(url == null || url.equals("BLANK") ? NhlTeams.getNewsFeedUrl("nhl") : url);
	}
}
