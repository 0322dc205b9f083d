/*
 * Immutable wrapper for one failure; getError returns the throwable exactly as it was given.
 */
package state;

/**
 * Event carrying an error; BoundQuery.observe fails its future with it.
 */
public final class ValueChange implements StateEvent {
    private final Throwable error;

    public ValueChange(Throwable error) {
        this.error = error;
    }

    public Throwable getError() {
        return error;
    }
}
