package syvavo.nhl;

/**
 * Told when an AnnouncerPlayer has finished or stopped what it was saying.
 */
public interface ResultCallback {
	public void onResult(AnnouncerPlayer player);
}
