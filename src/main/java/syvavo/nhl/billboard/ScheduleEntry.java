package syvavo.nhl.billboard;

import java.util.Date;

/**
 * Same shape as GameEvent. Its strings and date start null.
 */
public class ScheduleEntry {
	public Date date;
	public String title;
    public String subtitle;
    public String venue;

	public ScheduleEntry() {

	}
}
