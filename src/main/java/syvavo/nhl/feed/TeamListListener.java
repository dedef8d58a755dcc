package syvavo.nhl.feed;

import java.util.ArrayList;

import syvavo.nhl.billboard.ScheduleEntry;
import valrarix._datafeed.DataListener;

/**
 * Interface used to notify others of news and tweet items
 */
public interface TeamListListener extends DataListener {
	/**
	 * someItems holds the feed's items without those carrying wide characters, and may be empty.
	 */
	void onItemsLoaded(ArrayList<ScheduleEntry> someItems);
}
