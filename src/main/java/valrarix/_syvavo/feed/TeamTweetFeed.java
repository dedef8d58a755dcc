package valrarix._syvavo.feed;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Tweets of the team a request names: one feed per team.
 */
public abstract class TeamTweetFeed extends TweetFeed {
	@Override
	protected String getDefaultTeam() {
		return "nhl";
	}

	@Override
	public boolean matchesFeed(int aFeedId, Bundle aFeedRequestBundle) {
		return aFeedId == getFeedId() && ((aFeedRequestBundle != null && baseBundle != null &&
				TextUtils.equals(aFeedRequestBundle.getString("team"), baseBundle.getString("team"))) ||
				(aFeedRequestBundle == null && baseBundle == null));
	}
}
