package syvavo.nhl.feed;

import java.util.ArrayList;

import syvavo.nhl.billboard.GameDetails;
import valrarix._datafeed.DataListener;

public interface ScoreListener extends DataListener {
	/**
	 * Receives the games parsed before any error, so the list may be empty.
	 */
	void onScores(ArrayList<GameDetails> aScores);
}
