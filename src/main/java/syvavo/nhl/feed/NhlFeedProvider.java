/*
 * Team tweet feed that hands out the shared FeedSession authenticator with its refresh flag set
 * from each call, turns team names into hashtags for screen names, and reports feed id 5.
 */
package syvavo.nhl.feed;

import syvavo.nhl.NhlTeams;

import valrarix._syvavo.twitter.Authenticator;
import valrarix._syvavo.feed.TeamTweetFeed;

public class NhlFeedProvider extends TeamTweetFeed {
	@Override
	protected Authenticator getCredentials(boolean aRefreshFlag) {
		FeedSession.authenticator.setRefresh(aRefreshFlag);
		return FeedSession.authenticator;
	}

	@Override
	protected String toScreenName(String aTeamName) {
		return NhlTeams.getHashtag(aTeamName);
	}
	
	@Override
	protected int getFeedId() {
		return 5;
	}
}
