package syvavo.nhl;

/**
 * Listener for events that support ticking.
 *
 */
public interface TickListener {

	/**
	 * Called on every tick.
	 */
	public void onTick();
	
}
