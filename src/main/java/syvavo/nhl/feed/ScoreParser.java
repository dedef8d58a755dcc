/*
 * Parses a scores JSON string into GameDetails and hands the list to each ScoreListener. For each
 * game it maps team abbreviations to keys, reads the start time, derives a status from the
 * gameId's type digits plus gameState and period, splits the clock, and totals goals over the
 * periods. Fields that fail to parse keep their defaults; a JSON error on a required object ends
 * the loop, and listeners get the games built before it.
 */
package syvavo.nhl.feed;

import syvavo.nhl.NhlTeams;
import syvavo.nhl.billboard.GameDetails;
import syvavo.nhl.billboard.GameStatus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import valrarix._datafeed.DataListener;
import valrarix._datafeed.DataParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreParser extends DataParser {
	/**
	 * Same layout as ScheduleParser's: day, month, time, numeric zone and year in US English.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.US);

	@Override
	public void parseFeed(String aScores, ArrayList<DataListener> aListeners) {
		if(aScores == null) {
			return;
		}

		ArrayList<GameDetails> scores = new ArrayList<GameDetails>();

		try {
			JSONObject responseObj = new JSONObject(aScores);
			JSONArray gamesObj = responseObj.getJSONArray("games");
			for(int i = 0; i < gamesObj.length(); i++) {
				JSONObject curGame = gamesObj.getJSONObject(i);
				GameDetails game = new GameDetails();
				game.name = FeedSession.optString(curGame, "gameId", "");

				// A game without homeTeam or awayTeam throws here, ending the loop for it and
				// every later game.
				JSONObject homeTeam = curGame.getJSONObject("homeTeam");
				JSONObject awayTeam = curGame.getJSONObject("awayTeam");

				if(homeTeam != null) {
					game.homeTeam = NhlTeams.getTeamKey(FeedSession.optString(homeTeam, "abbr", ""));
				}
				if(awayTeam != null) {
					game.awayTeam = NhlTeams.getTeamKey(FeedSession.optString(awayTeam, "abbr", ""));
				}
				try {
					game.date = dateFormat.parse(FeedSession.optString(curGame, "easternStartTime", ""));
				}
				catch (Exception e) {}

				// Deconstruct status fields into specific game status code
				int gameType = 0;
				// Only a 10-character gameId yields a game type: "2013020123".substring(4, 6) gives
				// "02", parsed as 2. Other lengths leave 0.
				if(game.name.length() == 10) {
					try {
						gameType = Integer.parseInt(game.name.substring(4, 6));
					} catch(Exception e) {}
				}
				
				// gameState and period arrive as strings; non-numeric values fall back to 0 before
				// fromCodes combines the three codes.
				int gameState = 0;
				try {
					gameState = Integer.parseInt(FeedSession.optString(curGame, "gameState", "0"));
				} catch(Exception e) {}
				
				int period = 0;
				try {
					period = Integer.parseInt(FeedSession.optString(curGame, "period", "0"));
				} catch(Exception e) {}
								
				game.status = GameStatus.fromCodes(gameType, gameState, period);

				// Split time remaining into its two clock parts
				String timeRemaining = FeedSession.optString(curGame, "timeRemaining", "");
				// Only the first space-separated token is split on ':'. For example, "12:34 2nd"
				// gives clockMinutes 12 and clockSeconds 34. Text without ':' leaves both fields
				// untouched.
				String[] clockToks = timeRemaining.split(" ");
				if(clockToks != null && clockToks.length > 1) {
					clockToks = clockToks[0].split(":");
				}
				else {
					clockToks = timeRemaining.split(":");
				}
				if(clockToks.length > 1) {
					try {
						game.clockMinutes = Integer.parseInt(clockToks[0]);
						game.clockSeconds = Integer.parseInt(clockToks[1]);
					} catch(Exception e) {}
				}

				// Scores are summed from per-period goals rather than read directly, so they start
				// from zero.
				game.homeScore = 0;
				game.awayScore = 0;
				try {
					// periods may be an array of per-period objects or, when getJSONArray throws,
					// a single object. For [{"h":"1","a":"0"},{"h":"2","a":"1"}] the totals are
					// home 3 and away 1.
					JSONArray periods = curGame.getJSONArray("periods");
					if(periods != null) {
						for(int p = 0; p < periods.length(); p++) {
							JSONObject periodObj = periods.getJSONObject(p);
							if(periodObj == null) {
								continue;
							}
							int homeScored = 0;
							int awayScored = 0;
							try {
								// If h parses but a does not, the home goals still count and away
								// adds 0 for that period.
								homeScored = Integer.parseInt(FeedSession.optString(periodObj, "h", "0"));
								awayScored = Integer.parseInt(FeedSession.optString(periodObj, "a", "0"));
							} catch(Exception e) {}
							game.homeScore += homeScored;
							game.awayScore += awayScored;
						}
					}
				} catch(JSONException e) {
					try {
						// With no periods key at all both scores stay 0 and the game is still
						// added.
						JSONObject periods = curGame.getJSONObject("periods");
						if(periods != null) {
							int homeScored = 0;
							int awayScored = 0;
							try {
								homeScored = Integer.parseInt(FeedSession.optString(periods, "h", "0"));
								awayScored = Integer.parseInt(FeedSession.optString(periods, "a", "0"));
							} catch(Exception ee) {}
							game.homeScore += homeScored;
							game.awayScore += awayScored;
						}
					} catch(JSONException ee) {
					}
				}
				
				scores.add(game);
			}
		}
		catch (Exception pe) {
			pe.printStackTrace();
		}

		if(aListeners != null) {

			for(DataListener aListener : aListeners) {
				if(aListener == null || !(aListener instanceof ScoreListener)) {
					continue;
				}

				((ScoreListener) aListener).onScores(scores);
			}
		}
	}
}
