/*
 * Turns an RSS string, prefixed by TeamFeed with a bracketed team key, into ScheduleEntry items
 * and hands them to each TeamListListener among the listeners. The prefix is stripped first, the
 * rest goes through Xml.parse with RssItemHandler filling the list, and entries whose title or
 * subtitle holds a character above 0xFF are then dropped.
 */
package syvavo.nhl.feed;

import android.util.Xml;

import syvavo.nhl.billboard.ScheduleEntry;

import java.util.ArrayList;

import valrarix._datafeed.DataListener;
import valrarix._datafeed.DataParser;

public class RssFeedParser extends DataParser {

	/**
	 * Returns true if specified string contains characters above 0xFF
	 */
	private boolean hasWideChar(String aValue) {
		boolean found = false;
		
		if(aValue != null) {
			for(int i = 0; i < aValue.length(); i++) {
				if (aValue.charAt(i) > 0xFF) {
					found = true;
					break;
				}
			}
		}

		return found;
	}


	@Override
	public void parseFeed(String aRssData, ArrayList<DataListener> aListeners) {
		if(aRssData == null) {
			return;
		}
		
		ArrayList<ScheduleEntry> items = new ArrayList<ScheduleEntry>();
		ArrayList<ScheduleEntry> itemsToDiscard = new ArrayList<ScheduleEntry>();
		
		// Separate team name from rss data
		String teamKey = "";
		// For "[team]<rss..." the ']' is at index 5, so teamKey is "team" and parsing starts at
		// '<'. With "[]" the key stays empty; with no ']' the data is parsed unchanged.
		int endOfTeamSeparator = aRssData.indexOf("]");
		if(endOfTeamSeparator > -1) {
			if(endOfTeamSeparator > 1) {
				teamKey = aRssData.substring(1, endOfTeamSeparator);
			}
			aRssData = aRssData.substring(endOfTeamSeparator + 1);
		}
		
		try {
			RssItemHandler rssItemHandler = new RssItemHandler(this, items, teamKey);
			// A parse error is swallowed, so listeners still receive the items completed before
			// it.
			Xml.parse(aRssData, rssItemHandler);
		}
		catch(Exception e) {
		}
		
		// Discard items whose title or subtitle contain characters above 0xFF
		for(ScheduleEntry entry : items) {
			if(entry == null) {
				continue;
			}
			else if(hasWideChar(entry.title)) {
				itemsToDiscard.add(entry);
			}
			else if(hasWideChar(entry.subtitle)) {
				itemsToDiscard.add(entry);
			}
		}
		// Removal happens in a second pass because removing from items while iterating it would
		// throw ConcurrentModificationException.
		for(ScheduleEntry entry : itemsToDiscard) {
			if(entry == null) {
				continue;
			}
			items.remove(entry);
		}
		
		if(aListeners != null) {
			for(DataListener aListener : aListeners) {
				if(aListener == null || !(aListener instanceof TeamListListener)) {
					continue;
				}
				
				((TeamListListener) aListener).onItemsLoaded(items);
			}
		}
	}
}
