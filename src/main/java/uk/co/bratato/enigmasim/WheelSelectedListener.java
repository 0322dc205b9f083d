/*
 * One listener per rotor slot writes the position chosen in a spinner into the settings screen's
 * shared rotorOrder array at that slot. Each slot's spinner therefore needs its own instance with
 * its own index.
 */
package uk.co.bratato.enigmasim;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listener for wheel selection
 */
public final class WheelSelectedListener implements AdapterView.OnItemSelectedListener {

	/**
	 * Index into rotorOrder; for example, index 0 with spinner position 4 stores rotorOrder[0] =
	 * 4.
	 */
	private int ringIndex;
	final Settings settings;

	/**
	 * Constructor
	 * @param settings - global reference to the enclosing settings activity
	 * @param ringIndex - which rotor/ring is being selected
	 */
	WheelSelectedListener(Settings settings, int ringIndex) {
		this.settings = settings;
		this.ringIndex = ringIndex;
	}

	/**
	 * Record the currently selected wheel against the selected rotor
	 */
	@Override
	public final void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		// The spinner index is stored unchanged, so the spinner entries must be in the model's
		// wheel order starting at 0.
		settings.rotorOrder[ringIndex] = position;
	}

	/**
	 * Leaves the last stored wheel unchanged.
	 */
	@Override
	public final void onNothingSelected(AdapterView<?> v) {
		// do nothing -- required by interface
	}
}
