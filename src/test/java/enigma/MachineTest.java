/*
 * Unit tests of the cipher machine. Each test restores a Machine from a MachineState built from
 * lenient JSON, types letters one at a time, and compares the output and rotor positions with
 * expected strings. The tests cover the four models, ring and plug settings, the double step, the
 * fourth rotor, saving and restoring state, and the refusal of bad input.
 */
package enigma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public final class MachineTest {

	private static String type(Machine machine, String text) {
		StringBuilder out = new StringBuilder();
		// Each encipher call also steps the rotors, so repeating one letter gives changing output,
		// as AAAAA giving BDZGO shows.
		for (char letter : text.toCharArray()) out.append(machine.encipher(letter));
		return out.toString();
	}

	/** A machine restored from a state given in lenient JSON; lists are left to right. */
	private static Machine machine(int model, int reflector, String wheels, String rings, String start, String plugs) {
		// With reflector 1, wheels 0,1,2 and start A,A,A this gives
		// {model:0,reflector:1,wheel:[0,1,2],offset:[0,0,0],indicator:[A,A,A],plug_pairs:''}; the
		// unquoted keys and letters need a lenient parser.
		MachineState state = MachineState.fromJson(String.format("{model:%d,reflector:%d,wheel:[%s],offset:[%s],indicator:[%s],plug_pairs:'%s'}",
				model, reflector, wheels, rings, start, plugs));
		// The machine is built for the same model first, because restoring a state from another
		// model is refused.
		Machine machine = new Machine(model);
		machine.restoreState(state);
		return machine;
	}

	/** Each model enciphers from its default start, and its output typed again from that start gives the input back. */
	@Test
	public void enciphersEachModel() {
		String[] hello = {"KCUBR", "ILBDA", "JWZZD", "UJQCE"};
		String text = "THEQUICKBROWNFOXJUMPSOVERTHELAZYDOG";
		for (int model = 0; model < 4; model++) {
			assertEquals(hello[model], type(new Machine(model), "HELLO"));
			// From a given start, enciphering undoes itself, so typing the ciphertext on a fresh
			// machine gives the plaintext back.
			assertEquals(text, type(new Machine(model), type(new Machine(model), text)));
		}
	}

	/** Reflector choice, ring settings, plugboard on both sides and the middle rotor's double step (published M3 vectors). */
	@Test
	public void m3Rules() {
		assertEquals("BDZGO", type(machine(0, 1, "0,1,2", "0,0,0", "A,A,A", ""), "AAAAA"));
		// Moving every ring by one changes the output from BDZGO to EWTYX.
		assertEquals("EWTYX", type(machine(0, 1, "0,1,2", "1,1,1", "A,A,A", ""), "AAAAA"));
		// Operation Barbarossa, 1941: wheels II IV V, rings BUL, ten plugs, start BLA
		assertEquals("AUFKLXABTEILUNGXVONXKURTI", type(machine(0, 1, "1,3,4", "1,20,11", "B,L,A",
				"AV BS CG DL FU HZ IN KM OW RX"), "EDPUDNRGYSZRCXNUYTPOMRMBO"));
		// Unplugged, the first A gives B: plugs Z-A and Y-B turn Z into Y
		Machine plugged = machine(0, 1, "0,1,2", "0,0,0", "A,A,A", "ZA YB");
		// The plug turns Z into A, the machine turns A into B, and the Y-B plug turns B into Y.
		assertEquals("YT", type(plugged, "ZA"));
		// Each pair is stored with its letters in order, and the pairs are listed by their first
		// letter.
		assertEquals("AZ BY", plugged.saveState().getPlugPairs());
		Machine machine = machine(0, 1, "0,1,2", "0,0,0", "A,D,U", "");
		// From ADU the first key gives ADV, and the second carries the middle rotor to E. At E the
		// middle rotor steps again and takes the left rotor with it, which gives BFX.
		for (String positions : new String[]{"ADV", "AEW", "BFX"}) {
			machine.encipher('A');
			assertEquals(positions, new String(machine.getPositions()));
		}
	}

	/** The M4's fourth rotor turns the signal before its thin reflector and never steps; K and T reflect through their fourth rotor. */
	@Test
	public void fourthRotor() {
		// Beta at A with thin B acts as reflector B, gamma with thin C as C
		assertEquals("BDZGO", type(new Machine(1), "AAAAA"));
		assertEquals("PJBUZ", type(machine(1, 1, "1,0,1,2", "0,0,0,0", "A,A,A,A", ""), "AAAAA"));
		Machine m4 = machine(1, 0, "0,0,1,2", "0,0,0,0", "B,A,A,A", "");
		assertEquals("SZOWU", type(m4, "AAAAA"));
		// Over five letters only the right rotor moved, from A to F; the fourth rotor stays at B.
		assertEquals("BAAF", new String(m4.getPositions()));
		assertEquals("UISIM", type(machine(2, 0, "0,0,1,2", "0,0,0,0", "B,A,A,A", ""), "HELLO"));
	}

	/** A saved state restores the same positions and encipherment; sameAs, clone and the JSON round trip. */
	@Test
	public void savesAndRestoresState() {
		Machine machine = machine(1, 1, "1,4,0,2", "3,4,5,6", "G,Q,E,V", "BA DC");
		MachineState saved = machine.saveState();
		String text = type(machine, "ENIGMAMACHINE");
		// Typing moved the rotors, so the state saved earlier no longer matches.
		assertFalse(saved.sameAs(machine.saveState()));
		machine.restoreState(saved);
		assertEquals("GQEV", new String(machine.getPositions()));
		assertTrue(saved.sameAs(machine.saveState()));
		assertEquals(text, type(machine, "ENIGMAMACHINE"));
		assertTrue(MachineState.fromJson(saved.toJson(1)).sameAs(saved));
		// The clone is independent: changing its indicator leaves the original at G.
		MachineState copy = saved.clone();
		assertTrue(copy.sameAs(saved));
		copy.indicator[0] = 'Z';
		assertFalse(copy.sameAs(saved));
		assertEquals('G', saved.indicator[0]);
	}

	/** Bad plugs, missing JSON keys, a model mismatch, an unknown wheel and bad wirings are refused. */
	@Test
	public void refusesBadInput() {
		MachineState state = new Machine(0).saveState();
		// Refused in turn: an odd length, lone letters, a letter in two pairs, a letter paired
		// with itself, and a non-letter.
		for (String pairs : new String[]{"ABC", "A B", "AB BC", "AA", "A1"}) {
			assertThrows(pairs, IllegalArgumentException.class, () -> state.setPlugPairs(pairs));
		}
		// Each refused setPlugPairs left the pairs empty, as they were before.
		assertEquals("", state.getPlugPairs());
		assertThrows(IllegalArgumentException.class, () -> MachineState.fromJson("{model:0,reflector:0}"));
		assertThrows(IllegalArgumentException.class, () -> new Machine(1).restoreState(state));
		state.setWheels(new int[]{0, 1, 8});
		// Wheel 8 is beyond the model's list of wheels and fails as an array index.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> new Machine(0).restoreState(state));
		// C maps to itself; Y is missing
		assertThrows(IllegalArgumentException.class, () -> new Wiring(2, "BACDEFGHIJKLMNOPQRSTUVWXYZ"));
		assertThrows(IllegalArgumentException.class, () -> new Wiring(2, "BADCFEHGJILKNMPORQTSVUXWZZ"));
		assertThrows(IllegalArgumentException.class, () -> new Rotor("ABCDEFGHIJKLMNOPQRSTUVWXYY", ""));
	}
}
