/*
 * Parses a club schedule JSON string, as fetched by TeamScheduleSource with a cf_team field
 * spliced in, into GameHeader entries and passes the team and list to each ScheduleListener. For
 * an away game the opponent goes in subtitle and the team in venue; otherwise the two swap. A JSON
 * error ends the loop, yet listeners still receive the games parsed so far, with an empty team if
 * "games" was missing.
 */
package syvavo.nhl.feed;

import android.text.TextUtils;

import syvavo.nhl.NhlTeams;
import syvavo.nhl.billboard.GameHeader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import valrarix._datafeed.DataListener;
import valrarix._datafeed.DataParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Schedule response parser
 */
public class ScheduleParser extends DataParser {
	/**
	 * Day name, month name, day, time, numeric zone and year, in US English.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.US);

	@Override
	public void parseFeed(String aSchedule, ArrayList<DataListener> aListeners) {
		if(aSchedule == null) {
			return;
		}

		ArrayList<GameHeader> schedule = new ArrayList<GameHeader>();

		String team = "";

		try {
			JSONObject responseObj = new JSONObject(aSchedule);
			JSONArray gamesObj = responseObj.getJSONArray("games");
			team = FeedSession.optString(responseObj, "cf_team", "");

			for(int i = 0; i < gamesObj.length(); i++) {
				JSONObject curGame = gamesObj.getJSONObject(i);
				GameHeader game = new GameHeader();

				game.title = FeedSession.optString(curGame, "gameId", "");
				// A game without a location is treated as a home game.
				String location = FeedSession.optString(curGame, "location", "home");
				if(TextUtils.equals(location, "away")) {
					game.subtitle = NhlTeams.getTeamKey(FeedSession.optString(curGame, "abbreviation", ""));
					game.venue = team;
				}
				else {
					game.subtitle = team;
					game.venue = NhlTeams.getTeamKey(FeedSession.optString(curGame, "abbreviation", ""));
				}
				try {
					// A missing or malformed date leaves game.date unset, but the game is still
					// added.
					game.date = dateFormat.parse(FeedSession.optString(curGame, "date", ""));
				}
				catch (Exception e) {}

				schedule.add(game);
			}
		}
		catch (Exception pe) {
			pe.printStackTrace();
		}

		if(aListeners != null) {

			for(DataListener aListener : aListeners) {
				if(aListener == null || !(aListener instanceof ScheduleListener)) {
					continue;
				}

				((ScheduleListener) aListener).onSchedule(team, schedule);
			}
		}
	}
}
