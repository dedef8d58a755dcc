package syvavo.nhl.feed;

import java.util.ArrayList;

import syvavo.nhl.billboard.GameHeader;
import valrarix._datafeed.DataListener;

/**
 * Interface used to notify others of schedule updates
 */
public interface ScheduleListener extends DataListener {
	/**
	 * aTeam comes from the spliced "cf_team" member, or is empty. someSchedule holds the games
	 * parsed before any error and may be empty.
	 */
	void onSchedule(String aTeam, ArrayList<GameHeader> someSchedule);
}
