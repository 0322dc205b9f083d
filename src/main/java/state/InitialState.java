/*
 * Shares one constant StateEvent, compared by identity, as the starting event.
 */
package state;

/**
 * Holds the event every operation state starts with.
 */
public interface InitialState {
    StateEvent INITIAL = new StateEvent() {
    };
}
