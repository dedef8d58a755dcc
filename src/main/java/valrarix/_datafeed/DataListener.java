package valrarix._datafeed;

/**
 * Marks a receiver of parsed feed data. Each DataParser hands its result only to the listener
 * kinds it knows, so one list may hold listeners of several feeds.
 */
public interface DataListener {
}
