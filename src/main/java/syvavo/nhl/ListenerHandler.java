package syvavo.nhl;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * A simple handler which passes along every message as a TickListener.onTick call, if this handler has any listeners
 * associated with it.
 *
 */
public class ListenerHandler extends Handler {

	protected final ArrayList<TickListener> listeners;

	public ListenerHandler() {
		listeners = new ArrayList<TickListener>();
	}
	
	/**
	 * Null and duplicate listeners are ignored, so each listener gets one onTick per message.
	 */
	public void addListener(TickListener tickListener) {
		if (tickListener != null && !listeners.contains(tickListener)) {
			listeners.add(tickListener);
		}
	}
	
	public void removeListener(TickListener tickListener) {
		if (tickListener != null && listeners.contains(tickListener)) {
			listeners.remove(tickListener);
		}
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Every message, whatever its content, ticks each listener; listeners must not change the
		// list from onTick, or the iteration throws.
		for (TickListener tickListener: listeners) {
			if (tickListener != null) {
				tickListener.onTick();
			}
		}
	}
	


}
