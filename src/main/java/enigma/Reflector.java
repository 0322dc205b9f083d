/*
 * Lets a four-rotor machine route the signal through its fourth rotor around the reflection,
 * reading rotors[3] from the machine on each call.
 */
package enigma;

final class Reflector extends Wiring {

    // 0: fixed reflector behind the fourth rotor, 1: the fourth rotor acts as the reflector
    public final int mode;

    final Machine machine;

    public Reflector(Machine parent) {
        super(2, parent.rotors[3].wiringText());
        mode = 1;
        machine = parent;
    }

    @Override
    final int mapIndex(int i) {

        // Mode 0 goes through the fourth rotor, the fixed wiring, then back; mode 1 uses only the
        // forward path.
        switch (mode) {
            case 0:
                return machine.rotors[3].encodeBackward(super.mapIndex(machine.rotors[3].encodeForward(i)));

            default:
                return machine.rotors[3].encodeForward(i);
        }

    }

    public Reflector(Machine parent, String text) {
        super(2, text);
        mode = 0;
        machine = parent;
    }
}
