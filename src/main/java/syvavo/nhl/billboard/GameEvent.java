/*
 * Plain holder for an event's date, title, subtitle and venue; all fields start null.
 */
package syvavo.nhl.billboard;

import java.util.Date;

public class GameEvent {
	public Date date;
	public String title;
    public String subtitle;
    public String venue;

	public GameEvent() {

	}
}
