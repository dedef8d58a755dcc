package valrarix._engine30;

/**
 * The type of ThingManager's listener field; nothing in the engine calls it yet.
 */
public interface ThingListener {
}
