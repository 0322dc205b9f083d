/*
 * Declares a single callback through which an implementer receives an Event.
 */
package model;

import events.Event;

public interface Listener {
    void dispatch(Event event);
}
