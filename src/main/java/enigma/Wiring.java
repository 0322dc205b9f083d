/*
 * One class serves three wiring kinds, chosen by the constructor's type number and remembered only
 * through the runtime class of the wiring field: a plugboard of paired letters, a reflector of
 * paired 0–25 indices, or an entry-wheel letter order. Each lookup method casts the field to the
 * kind it expects, so calling a method meant for another kind throws ClassCastException. Machine
 * uses mapLetter at both ends, indexOfLetter and letterAt around the rotors, and mapIndex at the
 * turnaround.
 */
package enigma;

import java.io.Serializable;

class Wiring {
    // StringBuffer for a plugboard, int[] for a reflector, String for a commutator
    private Serializable wiring;



    /**
     * An identity plugboard with every letter plugged to itself, so pairsText gives an empty
     * string.
     */
    public Wiring() {
        this(1, "ABCDEFGHIJKLMNOPQRSTUVWXYZ");
    }

    final String pairsText() {

        StringBuffer bufferOut = new StringBuffer();

        char code = 'A';
        for (int i = 0; i < 26; i++) {

            char wire = ((StringBuffer) wiring).charAt(i);

            // Each pair is printed once, from its lower letter; with A and C swapped and B and Z
            // swapped, the result is AC BZ.
            if (wire > code) {
                if (bufferOut.length() > 0) {
                    bufferOut.append(' ');
                }
                bufferOut.append(code);
                bufferOut.append(wire);
            }

            code++;

        }

        return bufferOut.toString();

    }

    /**
     * Rebuilds the reflector text the constructor was given.
     */
    public final String wiringText() {

        char[] wiringOut = new char[26];

        for (int i = 0; i < 26; i++) {
            // Turns the stored 0-25 index back into 'A'-'Z'.
            wiringOut[i] = (char) (((int[]) wiring)[i] + 'A');
        }

        return new String(wiringOut);
    }

    final char mapLetter(char letter) {
        if (letter < 'A' || letter > 'Z') {
            throw new IllegalArgumentException("Letters 'A' to 'Z' only");
        }

        return ((StringBuffer) wiring).charAt(letter - 'A');
    }

    int mapIndex(int value) {
        if (value < 0 || value > 25) {
            throw new IllegalArgumentException("Value out of range");
        }

        return ((int[]) wiring)[value];
    }

    /**
     * Entry-wheel lookup: for the order QWERTZ..., Q gives 0 and W gives 1, and letterAt below
     * does the reverse.
     */
    final int indexOfLetter(char letter) {

        int i = ((String) wiring).indexOf(letter);

        if (i >= 0) {
            return i;
        } else {
            throw new IllegalArgumentException("Char out of range");
        }

    }

    final char letterAt(int i) {

        if (i >= 0 && i <= 25) {
            return ((String) wiring).charAt(i);
        }

        throw new IllegalArgumentException("Value out of range");

    }

    public final void setPairs(String text) {

        // Starts from the identity, so each call replaces all earlier pairs; if a check fails, the
        // pairs read before it stay in place.
        wiring = new StringBuffer("ABCDEFGHIJKLMNOPQRSTUVWXYZ");

        int last = text.length();

        for (int i = 0; i < last; i++) {

            char letter1 = text.charAt(i);

            // Whitespace between pairs is skipped, but the two letters of a pair must be adjacent:
            // AB CD and ABCD both give two pairs, while A B fails.
            if (!Character.isWhitespace(letter1)) {

                if (++i == last) {
                    throw new IllegalArgumentException("Odd number of letters used");
                }

                char letter2 = text.charAt(i);

                if (Character.isWhitespace(letter2)) {
                    throw new IllegalArgumentException("Odd number of letters used");
                }

                if (letter1 < 'A' || letter1 > 'Z' || letter2 < 'A' || letter2 > 'Z') {
                    throw new IllegalArgumentException("Letters 'A' to 'Z' only");
                }

                // A letter already plugged no longer maps to itself, so AB BC fails here; AA
                // passes this check and is caught by the next one.
                if (!(((StringBuffer) wiring).charAt(letter1 - 'A') == letter1 && ((StringBuffer) wiring).charAt(letter2 - 'A') == letter2)) {
                    throw new IllegalArgumentException("Plugboard socket used twice");
                } else {
                    if (letter1 == letter2) {
                        throw new IllegalArgumentException("Letter repeated in pair");
                    }
                }

                ((StringBuffer) wiring).setCharAt(letter1 - 'A', letter2);
                ((StringBuffer) wiring).setCharAt(letter2 - 'A', letter1);

            }

        }

    }

    public Wiring(int type, String text) {
        switch (type) {
            case 1: // plugboard
                if (text.length() != 26) {
                    throw new IllegalArgumentException("Plugboard requires 26 connections");
                }

                for (char letter = 'A'; letter <= 'Z'; letter++) {
                    if (text.indexOf(letter) < 0) {
                        throw new IllegalArgumentException("Plugboard must permute A to Z inclusive");
                    }
                }

                wiring = new StringBuffer(text);

                for (char letter = 'A'; letter <= 'Z'; letter++) {
                    // Requires symmetric plugging: if A maps to C, then C must map back to A.
                    if (mapLetter(mapLetter(letter)) != letter) {
                        throw new IllegalArgumentException("Plugboard wiring must be self or paired");
                    }
                }
                break;

            case 2: // reflector

                if (text.length() != 26) {
                    throw new IllegalArgumentException("Reflector wiring requires 26 connections");
                }

                for (char letter = 'A'; letter <= 'Z'; letter++) {
                    if (text.indexOf(letter) < 0) {
                        throw new IllegalArgumentException("Reflector wiring must permute A to Z inclusive");
                    }
                }

                wiring = new int[26];

                for (int i = 0; i < 26; i++) {
                    ((int[]) wiring)[i] = text.charAt(i) - 'A';
                }

                for (int i = 0; i < 26; i++) {
                    // Each index needs a partner other than itself that points back, so no letter
                    // reflects to itself.
                    if (((int[]) wiring)[i] == i || ((int[]) wiring)[((int[]) wiring)[i]] != i) {
                        throw new IllegalArgumentException("Reflector wiring must be paired");
                    }
                }
                break;

            default: // commutator (entry wheel)
                if (text.length() != 26) {
                    throw new IllegalArgumentException("Commutator requires 26 connections");
                }

                for (char letter = 'A'; letter <= 'Z'; letter++) {
                    if (text.indexOf(letter) < 0) {
                        throw new IllegalArgumentException("Commutator must permute A to Z inclusive");
                    }
                }

                // Stored as given; indexOfLetter and letterAt use the string directly.
                wiring = text;

                break;
        }
    }

}
