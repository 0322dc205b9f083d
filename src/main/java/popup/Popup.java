/*
 * Builds one padded black-text tip on a light background inside a wrap-content PopupWindow, then
 * shows it as a drop-down below the anchor view and hides it on dismiss. The same window object is
 * reused for every show and dismiss.
 */
package popup;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The intro tip, shown below the logo until the options menu has been opened.
 */
public final class Popup {
	private final PopupWindow window;

	public Popup(Activity activity) {
		TextView tip = new TextView(activity);
		tip.setText("Touch the logo for the menu");
		tip.setTextColor(Color.BLACK);
		tip.setBackgroundColor(Color.rgb(255, 255, 204));
		tip.setPadding(16, 16, 16, 16);
		window = new PopupWindow(tip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public final void show(View anchor) {
		window.showAsDropDown(anchor);
	}

	public final void dismiss() {
		window.dismiss();
	}
}
