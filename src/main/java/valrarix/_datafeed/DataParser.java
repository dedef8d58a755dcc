package valrarix._datafeed;

import java.util.ArrayList;

/**
 * Turns the whole data of one feed reply into objects for the listeners. A failed fetch is
 * delivered as null data.
 */
public abstract class DataParser {
	public abstract void parseFeed(String aData, ArrayList<DataListener> aListeners);
}
