package uk.co.bratato.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.FrameLayout;

public class ScaleFromHdpi
extends FrameLayout {

	/**
	 * Static, so it is read once per process and shared by all instances; 0 means not yet read.
	 */
	private static int screenDensity = 0;
	

	public ScaleFromHdpi(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (0==screenDensity
			&&  context instanceof Activity
			&&  !isInEditMode()) {
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().
				getDefaultDisplay().getMetrics(dm);
			screenDensity = dm.densityDpi;
		} else if (0==screenDensity && !isInEditMode())
			// A wrapper context has no window of its own; its resources give the same density.
			screenDensity = context.getResources().getDisplayMetrics().densityDpi;
		else if (0==screenDensity)
			screenDensity = DisplayMetrics.DENSITY_DEFAULT;
	}
	
	/** Scale the measured size from a 240 dpi base to the screen density */
	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Perform standard measurement
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Log.d("onMeasure", "before: " + getMeasuredWidth() + "x" + getMeasuredHeight());
		// Scale the view height and width, assuming base 240 dpi
		if (screenDensity != DisplayMetrics.DENSITY_HIGH)
			setMeasuredDimension(
				(getMeasuredWidth()*screenDensity)/DisplayMetrics.DENSITY_HIGH,
				(getMeasuredHeight()*screenDensity)/DisplayMetrics.DENSITY_HIGH);
		Log.d("onMeasure", "after: " + getMeasuredWidth() + "x" + getMeasuredHeight());
	}
}
