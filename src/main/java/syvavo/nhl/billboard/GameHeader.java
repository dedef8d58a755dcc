/*
 * Plain holder for a header's date, title, subtitle and venue. The text fields start empty rather
 * than null, and the date starts null. The static date formatter works in UTC.
 */
package syvavo.nhl.billboard;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class GameHeader {
	private final static Calendar calendar = Calendar.getInstance();

	private final static Calendar tempCalendar = Calendar.getInstance();

	protected static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

	static {
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	public Date date;
	public String title = "";
	public String subtitle = "";
	public String venue = "";

	public GameHeader() {

	}
}
