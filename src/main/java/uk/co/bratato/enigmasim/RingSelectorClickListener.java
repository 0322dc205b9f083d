package uk.co.bratato.enigmasim;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;

/**
 * Opens a dialog of 26 ring positions for one rotor; the chosen index goes into
 * settings.ringPositions[ringIndex].
 */
public final class RingSelectorClickListener implements View.OnClickListener {

	private int ringIndex;
	final Settings settings;

	RingSelectorClickListener(Settings settings, int ringIndex) {
		this.settings = settings;
		this.ringIndex = ringIndex;
	}

	@Override
	public final void onClick(View button) {
		LayoutInflater inflater = settings.getLayoutInflater();
		// With no parent given, the root layout params from XML are not applied; the dialog
		// supplies the parent.
		View selector = inflater.inflate(R.layout.ring_selector, null);
		AlertDialog.Builder builderDialogue = new AlertDialog.Builder(settings);
		builderDialogue.setView(selector);
		builderDialogue.setTitle(R.string.settings_offsets);
		AlertDialog dialog = builderDialogue.create();
		// The selector only gets a parent chain once the dialog is shown, so the padding and width
		// steps below must come after show().
		dialog.show();
		
		ViewParent selector_innerparents = selector.getParent();
		// Remove padding from outer embedded views
		if (selector_innerparents!=null && selector_innerparents instanceof View)
			((View) selector_innerparents).setPadding(0, 0, 0, 0);
		// Stretch the ring selector to fill the dialogue
		while (selector_innerparents!=null && selector_innerparents instanceof View) {
			((View) selector_innerparents).measure(0,0);
			((View) selector_innerparents).getLayoutParams().width =
				((View) selector_innerparents).getMeasuredWidth();
			// The walk ends at the first parent that is not a View, such as the window root.
			// measure(0,0) gives each ancestor its unconstrained natural width.
			selector_innerparents = selector_innerparents.getParent();
		}
		// Set buttons up for each ring position, one per letter
		for (int position = 0; position < 26; position++) {
			// ROTOR_SWITCH_IDS needs at least 26 entries, each present in ring_selector, or this
			// returns null and the next line throws.
			View ring_option = dialog.findViewById(Settings.ROTOR_SWITCH_IDS[position]);
			ring_option.setOnClickListener(new RingPositionClickListener(
						settings, (Button) button, dialog, ringIndex, position));
			// Set correct focus to ensure "hidden" cursor indicates the current ring position
			if (settings.ringPositions[ringIndex] == position) {
				// ringPositions values are compared as 0..25 positions, so only the current one gets
				// focus.
				ring_option.setFocusableInTouchMode(true);
				ring_option.requestFocus();
				ring_option.setOnFocusChangeListener(new ResetTouchFocusListener());
			}
		}
	}
}
