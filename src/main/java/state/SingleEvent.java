/*
 * Immutable wrapper for one result value of any type, which may be null.
 */
package state;

/**
 * Event carrying a value; BoundQuery.observe completes its future with this event.
 */
public final class SingleEvent implements StateEvent {
    public final Object value;

    public SingleEvent(Object value) {
        this.value = value;
    }
}
