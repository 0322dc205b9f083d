/*
 * Handles a tap on one ring-position option: it stores its position in settings.ringPositions at
 * ringIndex, relabels the button from the ring_positions text array, and dismisses the dialog.
 */
package uk.co.bratato.enigmasim;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;

public final class RingPositionClickListener implements View.OnClickListener {

	private int ringIndex;
	Button button;
	Dialog dialog;
	private int position;
	final Settings settings;

	RingPositionClickListener(Settings settings, Button button, AlertDialog dialog,
			int ringIndex, int position) {
		this.settings = settings;
		this.button = button;
		this.dialog = dialog;
		this.ringIndex = ringIndex;
		this.position = position;
	}

	@Override
	public final void onClick(View ring_option) {
		settings.ringPositions[ringIndex] = position;
        CharSequence[] ringpos = settings.getResources().getTextArray(R.array.ring_positions);
		// Reads back the stored value, so the label index is the position just set; it must lie
		// within the array's bounds.
		button.setText(ringpos[settings.ringPositions[ringIndex]]);
		dialog.dismiss();
	}
}
