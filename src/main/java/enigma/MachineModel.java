package enigma;

/**
 * Describes one supported machine. A machine or state refers to it by its index in models.
 */
public class MachineModel {

    /**
     * Indexes 0-3 are stored in saved JSON and matched by getModelIndex, so entries must keep
     * their order. A null reflector list makes the fourth rotor the reflector. A null fourth-rotor
     * list means three rotors with a fixed reflector.
     */
    public static MachineModel[] models = {

        new MachineModel("M3 1939",
                "ABCDEFGHIJKLMNOPQRSTUVWXYZ",
                new ReflectorSpec[]{
                    new ReflectorSpec("A", "EJMZALYXVBWFCRQUONTSPIKHGD"),
                    new ReflectorSpec("B", "YRUHQSLDPXNGOKMIEBFZCWVJAT"),
                    new ReflectorSpec("C", "FVPJIAOYEDRZXWGCTKUQSBNMHL")
                },
                new Rotor2[]{
                    new Rotor2("I", "EKMFLGDQVZNTOWYHXUSPAIBRCJ", "Q"),
                    new Rotor2("II", "AJDKSIRUXBLHWTMCQGZNPYFVOE", "E"),
                    new Rotor2("III", "BDFHJLCPRTXVZNYEIWGAKMUSQO", "V"),
                    new Rotor2("IV", "ESOVPZJAYQUIRHXLNFTGKDCMWB", "J"),
                    new Rotor2("V", "VZBRGITYUPSDNHLXAWMJQOFECK", "Z"),
                    new Rotor2("VI", "JPGVOUMFYQBENHZRDKASXLICTW", "MZ"),
                    new Rotor2("VII", "NZJHGRCXMYSWBOUFAIVLPEKQDT", "MZ"),
                    new Rotor2("VIII", "FKQHTLXOCBJSPDZRAMEWNIUYGV", "MZ")
                },
                null
        ),
        new MachineModel("M4 1942",
                "ABCDEFGHIJKLMNOPQRSTUVWXYZ",
                new ReflectorSpec[]{
                    new ReflectorSpec("Thin B", "ENKQAUYWJICOPBLMDXZVFTHRGS"),
                    new ReflectorSpec("Thin C", "RDOBJNTKVEHMLFCWZAXGYIPSUQ")
                },
                new Rotor2[]{
                    new Rotor2("I", "EKMFLGDQVZNTOWYHXUSPAIBRCJ", "Q"),
                    new Rotor2("II", "AJDKSIRUXBLHWTMCQGZNPYFVOE", "E"),
                    new Rotor2("III", "BDFHJLCPRTXVZNYEIWGAKMUSQO", "V"),
                    new Rotor2("IV", "ESOVPZJAYQUIRHXLNFTGKDCMWB", "J"),
                    new Rotor2("V", "VZBRGITYUPSDNHLXAWMJQOFECK", "Z"),
                    new Rotor2("VI", "JPGVOUMFYQBENHZRDKASXLICTW", "MZ"),
                    new Rotor2("VII", "NZJHGRCXMYSWBOUFAIVLPEKQDT", "MZ"),
                    new Rotor2("VIII", "FKQHTLXOCBJSPDZRAMEWNIUYGV", "MZ")
                },
                new Rotor2[]{
                    new Rotor2("\u03b2", "LEYJVCNIXWPBQMDRTAKZGFUHOS", ""),
                    new Rotor2("\u03b3", "FSOKANUERHMBTIYCWLQPZXVGJD", "")
                }
        ),
        new MachineModel("K Railway",
                "QWERTZUIOASDFGHJKPYXCVBNML",
                null,
                new Rotor2[]{
                    new Rotor2("I", "JGDQOXUSCAMIFRVTPNEWKBLZYH", "N"),
                    new Rotor2("II", "NTZPSFBOKMWRCJDIVLAEYUXHGQ", "E"),
                    new Rotor2("III", "JVIUBHTCDYAKEQZPOSGXNRMWFL", "Y")
                },
                new Rotor2[]{
                    new Rotor2("", "QYHOGNECVPUZTFDJAXWMKISRBL", "")
                }
        ),
        new MachineModel("T 1943",
                "KZROUQHYAIGBLWVSTDXFPNMCJE",
                null,
                new Rotor2[]{
                    new Rotor2("I", "KPTYUELOCVGRFQDANJMBSWHZXI", "EKQWZ"),
                    new Rotor2("II", "UPHZLWEQMTDJXCAKSOIGVBYFNR", "FLRWZ"),
                    new Rotor2("III", "QUDLYRFEKONVZAXWHMGPJBSICT", "EKQWZ"),
                    new Rotor2("IV", "CIWTBKXNRESPFLYDAGVHQUOJZM", "FLRWZ"),
                    new Rotor2("V", "UAXGISNJBVERDYLFZWTPCKOHMQ", "CFKRY"),
                    new Rotor2("VI", "XFUZGALVHCNYSEWQTDMRBKPIOJ", "EIMQX"),
                    new Rotor2("VII", "BJVFTXPLNAYOZIKWGDQERUCHSM", "CFKRY"),
                    new Rotor2("VIII", "YMTPNZHWKODAJXELUQVGCBISFR", "EIMQX")},
                new Rotor2[]{
                    new Rotor2("", "GEKPBTAUMOCNILJDXZYFHWVQSR", "")
                }
        )

    };

    public final String name;

    /**
     * The commutator order of the 26 letters.
     */
    public final String entryWiring;

    /**
     * null only when fourthRotors is set; Machine builds the reflector from the fourth rotor.
     */
    public final ReflectorSpec[] reflectors;

    /**
     * At least three are needed; Machine starts with the first three.
     */
    public final Rotor2[] rotors;

    /**
     * null for three-rotor models. Fourth rotors carry no notches.
     */
    public final Rotor2[] fourthRotors;

    /**
     * Arrays are stored as given, not copied.
     */
    MachineModel(String name, String entryWiring, ReflectorSpec[] reflectors, Rotor2[] rotors, Rotor2[] fourthRotors) {
        this.name = name;
        this.entryWiring = entryWiring;
        this.reflectors = reflectors;
        this.rotors = rotors;
        this.fourthRotors = fourthRotors;
    }

}
