/*
 * Reads the chosen app-private file through FileSelector's performAction and returns its contents
 * as the "state" extra with RESULT_OK.
 */
package uk.co.bratato.enigmasim;

import android.content.Intent;
import android.os.Bundle;

import java.io.FileInputStream;
import java.io.IOException;

import uk.co.bratato.widget.FileSelector;

public class Load extends FileSelector {
	@Override
	protected final boolean performAction(String filename) throws IOException {
		FileInputStream fis = openFileInput(filename);
		StringBuffer s = new StringBuffer();
		int c;
		while ((c = fis.read()) != -1) {
			// Each byte becomes the char of the same value, so the text is not decoded as UTF-8.
			s.append((char)c);
		}
		fis.close();

		Intent data = new Intent();
		data.putExtra("state", s.toString());
		setResult(RESULT_OK, data);
		return true;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		actionName = "Load";
		super.onCreate(savedInstanceState);
	}
}
