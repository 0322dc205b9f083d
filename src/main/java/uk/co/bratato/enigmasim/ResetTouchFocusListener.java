/*
 * On any focus change, gained or lost, turns off focus-in-touch-mode for the view.
 */
package uk.co.bratato.enigmasim;

import android.view.View;

final class ResetTouchFocusListener implements View.OnFocusChangeListener {

	@Override
	public final void onFocusChange(View itemView, boolean hasFocus) {
		itemView.setFocusableInTouchMode(false);
	}
}
