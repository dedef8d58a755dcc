package syvavo.nhl;

/**
 * Clock modes receive their AnnouncerPlayer through setListener.
 */
public interface ClockMode {

	/**
	 * Sets the announcer player.
	 */
	public void setListener(AnnouncerPlayer listener);
	
}
