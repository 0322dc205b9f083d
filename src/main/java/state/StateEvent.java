package state;

/**
 * An event that BoundQuery.observe passes on to its holder.
 */
public interface StateEvent {
}
