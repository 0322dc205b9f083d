/*
 * Plain holder for one wheel's name, wiring string and notch string, built only inside the enigma
 * package.
 */
package enigma;

/**
 * A listed wheel: its name, its wiring as a permutation of A to Z, and its notch letters.
 */
public final class RotorSpec {
    public String name;

    String wiring;

    String notches;

    RotorSpec(String name, String wiring, String notches) {
        this.name = name;
        this.wiring = wiring;
        this.notches = notches;
    }

}
