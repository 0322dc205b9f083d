/*
 * Models one rotor as a permutation stored as relative shifts, with a current position, a ring
 * setting and notch letters. Machine calls step and atNotch to turn the wheels, and encodeForward
 * or encodeBackward to pass a 0–25 contact index through in either direction.
 */
package enigma;

final class Rotor {

    private int[] forward;

    private int[] backward;

    private boolean notches[];

    private int ringSetting;

    private char position;

    Rotor(String wiring, String notchPositions) {

        if (wiring.length() != 26) {
            throw new IllegalArgumentException("Rotor wiring requires 26 connections");
        }

        for (char letter = 'A'; letter <= 'Z'; letter++) {
            if (wiring.indexOf(letter) < 0) {
                throw new IllegalArgumentException("Rotor wiring must permute A to Z inclusive");
            }
        }

        forward = new int[26];
        backward = new int[26];

        for (int i = 0; i < 26; i++) {

            int out = wiring.charAt(i) - 'A';

            // forward[i] is how far contact i moves the signal; backward[out] is the reverse
            // shift, so the two tables undo each other.
            forward[i] = (out + 26 - i) % 26;
            backward[out] = (i + 26 - out) % 26;

        }

        notches = new boolean[26];

        // An empty notch string gives a rotor that never carries the next one; a letter given
        // twice or outside A–Z is rejected.
        for (int i = 0; i < notchPositions.length(); i++) {
            int notch = notchPositions.charAt(i);
            if (notch >= 'A' && notch <= 'Z') {

                notch -= 'A';
                if (notches[notch] == false) {
                    notches[notch] = true;
                } else {
                    throw new IllegalArgumentException("Notch at repeated position!");
                }
            } else {
                throw new IllegalArgumentException("Notches must be between A to Z inclusive");
            }
        }

        ringSetting = 0;

        position = 'A';

    }

    final boolean atNotch() {
        return notches[position - 'A'];
    }

    final char getPosition() {
        return position;
    }

    /**
     * Letters come out alphabetically, whatever order the constructor received them in.
     */
    public final String notchLetters() {

        StringBuffer bufferOut = new StringBuffer();

        for (int i = 0; i < 26; i++) {
            if (notches[i]) {
                bufferOut.append((char) (i + 'A'));
            }
        }

        return bufferOut.toString();

    }

    final int getRingSetting() {
        return ringSetting;
    }

    public final String wiringText() {

        char[] wiringOut = new char[26];

        for (int i = 0; i < 26; i++) {
            wiringOut[i] = (char) ((forward[i] + 26 + i) % 26 + 'A');
        }

        return new String(wiringOut);

    }

    final int encodeForward(int i) {

        if (i >= 0 && i <= 25) {
            // Adds the position and subtracts the ring setting to find the contact facing the
            // input, then shifts back out. Example: with position B, ring 0 and wiring starting
            // EK, input 0 lands on contact 1 (K, 10) and returns 10 - 1 = 9. Results stay in 0–25
            // while the ring setting is within 0–25.
            i = ((position - 'A' + (26 + i) - ringSetting) % 26);
            return (26 + i + forward[i] + ringSetting - (position - 'A')) % 26;
        }

        throw new IllegalArgumentException("Value out of range");
    }

    final int encodeBackward(int i) {

        if (i >= 0 && i <= 25) {
            i = ((position - 'A' + (26 + i) - ringSetting) % 26);
            return (26 + i + backward[i] + ringSetting - (position - 'A')) % 26;
        }

        throw new IllegalArgumentException("Value out of range");
    }

    final void setPosition(char letter) {
        if (letter < 'A' || letter > 'Z') {
            throw new IllegalArgumentException("Out of range");
        }

        position = letter;
    }

    final void setRingSetting(int i) {
        ringSetting = i;
    }

    final void step() {
        if (++position > 'Z') {
            position = 'A';
        }
    }

}
