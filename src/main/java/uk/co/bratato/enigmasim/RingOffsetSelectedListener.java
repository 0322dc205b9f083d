package uk.co.bratato.enigmasim;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listener for offset selection
 */
public final class RingOffsetSelectedListener implements AdapterView.OnItemSelectedListener {

	private int ringIndex;
	final Settings settings;

	/**
	 * Constructor
	 * @param settings - global reference to the enclosing settings activity
	 * @param ringIndex - which rotor/ring is being selected
	 */
	RingOffsetSelectedListener(Settings settings, int ringIndex) {
		this.settings = settings;
		this.ringIndex = ringIndex;
	}

	/**
	 * Record the currently selected rotor position against the selected ring
	 */
	@Override
	public final void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		// The spinner index is stored unchanged, so the spinner entries must be in ring-position
		// order starting at 0.
		settings.ringPositions[ringIndex] = position;
	}

	/**
	 * Leaves the last stored offset unchanged.
	 */
	@Override
	public final void onNothingSelected(AdapterView<?> v) {
		// do nothing -- required by interface
	}
}
