package syvavo.nhl.widgetron;

/**
 * The widget's colour sets: Day and Night while a game is shown, Countdown and CountdownNight
 * otherwise. The value names the theme's background art, "widgetron_<team>_<value>".
 */
public enum ClockTheme {
	Day("day"),
	Night("night"),
	Countdown("countdown"),
	CountdownNight("countdownnight");

	private final String value;

	private ClockTheme(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
