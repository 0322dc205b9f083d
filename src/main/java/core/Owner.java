package core;

/**
 * The target an Entity points at.
 */
public interface Owner {
}
