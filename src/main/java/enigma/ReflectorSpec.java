/*
 * Pairs a reflector name with the 26-letter wiring text Machine builds it from.
 */
package enigma;

public final class ReflectorSpec {
    public String name;

    String wiring;

    ReflectorSpec(String name, String wiring) {
        this.name = name;
        this.wiring = wiring;
    }

}
