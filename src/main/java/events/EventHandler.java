package events;

/**
 * The callback an Entity holds.
 */
public interface EventHandler {
}
