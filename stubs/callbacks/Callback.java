// Stand-in for the ad SDK's initialisation listener; it declares nothing.
package callbacks;

public interface Callback {
}
