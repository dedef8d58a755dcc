/*
 * Holds one day's subscription record for DateSubscriptions: the day, how many holders have
 * acquired it, and whether the listener has already been told. Two reusable calendars let matches
 * compare days without allocating on each call.
 */
package syvavo.nhl.feed;

import java.util.Calendar;
import java.util.Date;

public  class DateEntry {
	final DateSubscriptions owner;
	private Calendar calendar;
	private Calendar otherCalendar;
	public boolean notified;
	public Date date;
	public int count;
	

	protected DateEntry(DateSubscriptions anOwner) {
		owner = anOwner;
		calendar = Calendar.getInstance();
		otherCalendar = Calendar.getInstance();
		notified = false;
		date = null;
		count = 0;
	}


	/**
	 * Compares year, month and day of month in the default time zone, ignoring time of day;
	 * returns false when either date is null.
	 */
	public boolean matches(Date aDate) {
		boolean result = false;
		if(date != null && aDate != null) {
			calendar.setTimeInMillis(date.getTime());
			otherCalendar.setTimeInMillis(aDate.getTime());
			result = (calendar.get(Calendar.YEAR) == otherCalendar.get(Calendar.YEAR) &&
					calendar.get(Calendar.MONTH) == otherCalendar.get(Calendar.MONTH) &&
					calendar.get(Calendar.DATE) == otherCalendar.get(Calendar.DATE));
		}

		return result;

	}
}
