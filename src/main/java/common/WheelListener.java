package common;

/**
 * Told when a rotor window is turned by hand.
 */
public interface WheelListener {
}
