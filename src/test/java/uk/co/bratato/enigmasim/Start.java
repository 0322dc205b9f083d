/*
 * main runs the nested Session class as a JUnit test so the Robolectric runner can host it. Any
 * failure traces go to standard error, and the process exits with 0 only on success. Session
 * builds Main once and feeds it standard input until end of file.
 */
package uk.co.bratato.enigmasim;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric is the host. App and Main are created as Android launches them; each
 * line read on standard input is pressed as hardware keys, and the paper tape is printed after it.
 */
public final class Start {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Session.class);
		for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
		// Robolectric leaves threads behind
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static final class Session {
		@Test
		public void run() throws IOException {
			Main main = Robolectric.buildActivity(Main.class).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			for (String line; (line = in.readLine()) != null; ) {
				// Letters map by offset from KEYCODE_A, so C gives KEYCODE_A + 2, and digits and
				// punctuation are skipped. A blank line presses nothing but still prints the tape.
				for (char ch : line.toUpperCase().toCharArray()) {
					int keyCode;
					if (ch == ' ') keyCode = KeyEvent.KEYCODE_SPACE;
					else if (ch >= 'A' && ch <= 'Z') keyCode = KeyEvent.KEYCODE_A + ch - 'A';
					else continue;
					main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
					main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
					// Idling after each key press lets Main's posted work finish before the next
					// press.
					shadowOf(Looper.getMainLooper()).idle();
				}
				System.out.println(main.paperTape.getText());
			}
		}
	}
}
