/*
 * Holds the fixed table of machine models that Machine and MachineState select by array index,
 * each giving an entry-wheel order, reflector specs, specs for the three stepping positions and
 * fourth-rotor specs. A null reflector list with fourth rotors present makes the fourth rotor
 * serve as the reflector. A null fourth-rotor list gives a three-rotor machine with a plain
 * reflector, and having both gives a fixed reflector behind a fourth rotor.
 */
package enigma;

public class MachineModel {

    /**
     * The position of each entry is the model number stored in MachineState and checked by
     * Machine.getModelIndex, which scans only the first four entries, so reordering changes what
     * saved model numbers mean. A new Machine takes reflector 0, fourth rotor 0 and rotors 0, 1
     * and 2 of its entry.
     */
    public static MachineModel[] models = {

        new MachineModel("M3 1939",
                "ABCDEFGHIJKLMNOPQRSTUVWXYZ",
                new ReflectorSpec[]{
                    new ReflectorSpec("A", "EJMZALYXVBWFCRQUONTSPIKHGD"),
                    new ReflectorSpec("B", "YRUHQSLDPXNGOKMIEBFZCWVJAT"),
                    new ReflectorSpec("C", "FVPJIAOYEDRZXWGCTKUQSBNMHL")
                },
                new RotorSpec[]{
                    new RotorSpec("I", "EKMFLGDQVZNTOWYHXUSPAIBRCJ", "Q"),
                    new RotorSpec("II", "AJDKSIRUXBLHWTMCQGZNPYFVOE", "E"),
                    new RotorSpec("III", "BDFHJLCPRTXVZNYEIWGAKMUSQO", "V"),
                    new RotorSpec("IV", "ESOVPZJAYQUIRHXLNFTGKDCMWB", "J"),
                    new RotorSpec("V", "VZBRGITYUPSDNHLXAWMJQOFECK", "Z"),
                    new RotorSpec("VI", "JPGVOUMFYQBENHZRDKASXLICTW", "MZ"),
                    new RotorSpec("VII", "NZJHGRCXMYSWBOUFAIVLPEKQDT", "MZ"),
                    new RotorSpec("VIII", "FKQHTLXOCBJSPDZRAMEWNIUYGV", "MZ")
                },
                null
        ),
        new MachineModel("M4 1942",
                "ABCDEFGHIJKLMNOPQRSTUVWXYZ",
                new ReflectorSpec[]{
                    new ReflectorSpec("Thin B", "ENKQAUYWJICOPBLMDXZVFTHRGS"),
                    new ReflectorSpec("Thin C", "RDOBJNTKVEHMLFCWZAXGYIPSUQ")
                },
                new RotorSpec[]{
                    new RotorSpec("I", "EKMFLGDQVZNTOWYHXUSPAIBRCJ", "Q"),
                    new RotorSpec("II", "AJDKSIRUXBLHWTMCQGZNPYFVOE", "E"),
                    new RotorSpec("III", "BDFHJLCPRTXVZNYEIWGAKMUSQO", "V"),
                    new RotorSpec("IV", "ESOVPZJAYQUIRHXLNFTGKDCMWB", "J"),
                    new RotorSpec("V", "VZBRGITYUPSDNHLXAWMJQOFECK", "Z"),
                    new RotorSpec("VI", "JPGVOUMFYQBENHZRDKASXLICTW", "MZ"),
                    new RotorSpec("VII", "NZJHGRCXMYSWBOUFAIVLPEKQDT", "MZ"),
                    new RotorSpec("VIII", "FKQHTLXOCBJSPDZRAMEWNIUYGV", "MZ")
                },
                new RotorSpec[]{
                    new RotorSpec("\u03b2", "LEYJVCNIXWPBQMDRTAKZGFUHOS", ""),
                    new RotorSpec("\u03b3", "FSOKANUERHMBTIYCWLQPZXVGJD", "")
                }
        ),
        new MachineModel("K Railway",
                "QWERTZUIOASDFGHJKPYXCVBNML",
                null,
                new RotorSpec[]{
                    new RotorSpec("I", "JGDQOXUSCAMIFRVTPNEWKBLZYH", "N"),
                    new RotorSpec("II", "NTZPSFBOKMWRCJDIVLAEYUXHGQ", "E"),
                    new RotorSpec("III", "JVIUBHTCDYAKEQZPOSGXNRMWFL", "Y")
                },
                new RotorSpec[]{
                    new RotorSpec("", "QYHOGNECVPUZTFDJAXWMKISRBL", "")
                }
        ),
        new MachineModel("T 1943",
                "KZROUQHYAIGBLWVSTDXFPNMCJE",
                null,
                new RotorSpec[]{
                    new RotorSpec("I", "KPTYUELOCVGRFQDANJMBSWHZXI", "EKQWZ"),
                    new RotorSpec("II", "UPHZLWEQMTDJXCAKSOIGVBYFNR", "FLRWZ"),
                    new RotorSpec("III", "QUDLYRFEKONVZAXWHMGPJBSICT", "EKQWZ"),
                    new RotorSpec("IV", "CIWTBKXNRESPFLYDAGVHQUOJZM", "FLRWZ"),
                    new RotorSpec("V", "UAXGISNJBVERDYLFZWTPCKOHMQ", "CFKRY"),
                    new RotorSpec("VI", "XFUZGALVHCNYSEWQTDMRBKPIOJ", "EIMQX"),
                    new RotorSpec("VII", "BJVFTXPLNAYOZIKWGDQERUCHSM", "CFKRY"),
                    new RotorSpec("VIII", "YMTPNZHWKODAJXELUQVGCBISFR", "EIMQX")},
                new RotorSpec[]{
                    new RotorSpec("", "GEKPBTAUMOCNILJDXZYFHWVQSR", "")
                }
        )

    };

    public final String name;

    /**
     * Letter order of the entry wheel; Machine.encipher maps a letter to its index here and back,
     * so the plain alphabet leaves letters unchanged.
     */
    public final String entryWiring;

    /**
     * Index in this list is the reflector number saved in MachineState; it is null on models whose
     * fourth rotor is the reflector.
     */
    public final ReflectorSpec[] reflectors;

    /**
     * Index in this list is the wheel number saved for the three stepping positions; saveState
     * compares each notch string with Rotor.notchLetters text, which is alphabetical, so notch
     * letters must be listed in that order to match.
     */
    public final RotorSpec[] rotors;

    /**
     * Wheel numbers for the fourth position; these specs have no notches, and Machine never steps
     * that rotor.
     */
    public final RotorSpec[] fourthRotors;

    MachineModel(String name, String entryWiring, ReflectorSpec[] reflectors, RotorSpec[] rotors, RotorSpec[] fourthRotors) {
        this.name = name;
        this.entryWiring = entryWiring;
        this.reflectors = reflectors;
        this.rotors = rotors;
        this.fourthRotors = fourthRotors;
    }

}
