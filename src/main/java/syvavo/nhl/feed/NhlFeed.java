/*
 * Tweet feed whose default team key is the league-wide value "nhl".
 */
package syvavo.nhl.feed;

import valrarix._syvavo.feed.TweetFeed;

public class NhlFeed extends TweetFeed {
	@Override
	protected String getDefaultTeam() {
		return "nhl";
	}
}
