/*
 * Simulates a rotor cipher machine built from one MachineModel table entry: a plugboard, an entry
 * wheel, three stepping rotors and a reflector, which on four-rotor models also passes through a
 * non-stepping fourth rotor. encipher steps the rotors, then runs one letter through every part
 * and back. saveState and restoreState convert the setup to and from a MachineState of table
 * indices. Internally rotors[0] is the fastest wheel, while the positions, wheels and offsets
 * arrays passed in or out list the leftmost wheel first.
 */
package enigma;

public final class Machine {

    private MachineModel model;

    private Wiring plugboard;

    private Wiring entry;

    Rotor[] rotors;

    private Wiring reflector;

    public Machine(int model) {

        this.model = MachineModel.models[model];

        plugboard = new Wiring();
        entry = new Wiring(0, this.model.entryWiring);

        if (this.model.fourthRotors == null) {

            rotors = new Rotor[3];
            reflector = new Wiring(2, this.model.reflectors[0].wiring);

        } else {

            rotors = new Rotor[4];
            // The fourth rotor must exist before Reflector(this) below, which copies its wiring.
            rotors[3] = new Rotor(this.model.fourthRotors[0].wiring, "");

            if (this.model.reflectors == null) {
                reflector = new Reflector(this);
            } else {
                reflector = new Reflector(this, this.model.reflectors[0].wiring);

            }
        }

        // Reverses the table order: model rotor 0 becomes rotors[2], the leftmost, and model rotor
        // 2 becomes rotors[0].
        for (int i = 0; i < 3; i++) {
            rotors[2 - i] = new Rotor(this.model.rotors[i].wiring, this.model.rotors[i].notches);
        }

    }

    public final char[] getPositions() {

        char[] returnArray = new char[rotors.length];

        for (int i = 0; i < rotors.length; i++) {
            returnArray[rotors.length - i - 1] = rotors[i].getPosition();
        }

        return returnArray;

    }

    public final int getModelIndex() {

        int model = -1;

        for (int i = 0; i < 4; i++) {
            if (this.model == MachineModel.models[i]) {
                model = i;
            }
        }

        return model;

    }

    public final MachineState saveState() {

        MachineState state = new MachineState(getModelIndex());

        // Reflector index -1 means the current wiring matches no listed spec; models without a
        // reflector list always save 0.
        if (model.reflectors != null) {
            state.setReflector(-1);
            for (int i = 0; i < model.reflectors.length; i++) {
                if (reflector.wiringText().equals(model.reflectors[i].wiring)) {
                    state.setReflector(i);
                    break;
                }
            }
        } else {
            state.setReflector(0);
        }

        int[] wheels = new int[rotors.length];
        for (int i = 0; i < rotors.length; i++) {

            RotorSpec[] rotorList;
            if (i > 2) {
                rotorList = model.fourthRotors;
            } else {
                rotorList = model.rotors;
            }

            // A rotor counts as a listed wheel only when both its wiring and its notch letters
            // match; otherwise -1 is stored.
            wheels[wheels.length - i - 1] = -1;
            for (int j = 0; j < rotorList.length; j++) {
                if (rotors[i].wiringText().equals(rotorList[j].wiring)) {
                    if (rotors[i].notchLetters().equals(rotorList[j].notches)) {
                        wheels[wheels.length - i - 1] = j;
                        break;
                    }
                }
            }
        }

        state.setWheels(wheels);

        int[] offsets = new int[rotors.length];

        for (int i = 0; i < offsets.length; i++) {
            offsets[offsets.length - i - 1] = rotors[i].getRingSetting();
        }

        state.setOffsets(offsets);
        state.indicator = getPositions().clone();
        state.setPlugPairs(plugboard.pairsText());

        return state;
    }

    public final char encipher(char c) {
        // Double stepping: a middle rotor resting on a notch turns itself and the left rotor, and
        // otherwise a fast rotor on a notch carries the middle one. The fast rotor always moves,
        // and all of this happens before encoding.
        if (rotors[1].atNotch()) {
            rotors[2].step();
            rotors[1].step();

        } else if (rotors[0].atNotch()) {
            rotors[1].step();
        }

        rotors[0].step();

        // The order is plugboard, entry wheel, rotors 0 to 2, reflector, rotors 2 to 0, entry
        // wheel, plugboard.
        return plugboard.mapLetter(entry.letterAt(rotors[0].encodeBackward(rotors[1].encodeBackward(rotors[2].encodeBackward(reflector.mapIndex(rotors[2].encodeForward(rotors[1].encodeForward(rotors[0].encodeForward(entry.indexOfLetter(plugboard.mapLetter(c)))))))))));

    }

    /**
     * Letters are given leftmost first and fill from rotors[length-1] down, so three letters on a
     * four-rotor machine set only the stepping rotors.
     */
    public final void setPositions(char... wheelPositions) {
        for (int i = 0; i < wheelPositions.length; i++) {
            rotors[wheelPositions.length - i - 1].setPosition(wheelPositions[i]);
        }
    }

    public final void restoreState(MachineState state) {
        if (state.getModel() != getModelIndex()) {
            throw new IllegalArgumentException("Enigma machine model mismatch");
        }

        int ref = state.getReflector();

        // With no reflector list, the mode-1 Reflector is kept; it reads rotors[3] on each call,
        // so it follows the new fourth rotor.
        if (model.fourthRotors == null) {
            reflector = new Wiring(2, model.reflectors[ref].wiring);
        } else {
            if (model.reflectors != null) {
                reflector = new Reflector(this, model.reflectors[ref].wiring);
            }
        }

        int[] w = state.getWheels();
        for (int i = 0; i < w.length; i++) {
            int j = w.length - i - 1;
            RotorSpec[] rotorList;
            if (j == 3) {
                rotorList = model.fourthRotors;
            } else {
                rotorList = model.rotors;
            }

            // New rotors start at ring setting 0 and position A, so offsets and positions must be
            // applied after this loop.
            rotors[j] = new Rotor(rotorList[w[i]].wiring, rotorList[w[i]].notches);
        }

        int[] offsets = state.getOffsets();
        for (int i = 0; i < offsets.length; i++) {
            rotors[offsets.length - i - 1].setRingSetting(offsets[i]);
        }

        setPositions(state.indicator.clone());

        plugboard.setPairs(state.getPlugPairs());
    }

}
