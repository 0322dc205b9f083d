package events;

/**
 * What a Listener is dispatched.
 */
public interface Event {
}
