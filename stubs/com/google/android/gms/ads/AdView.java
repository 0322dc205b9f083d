// Stand-in for the ad SDK's AdView: a grey placeholder box saying "Ad"; it loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.DKGRAY);
		setGravity(Gravity.CENTER);
		setText("Ad");
	}

	/** The box takes at least the size's dp dimensions. */
	public void setAdSize(AdSize size) {
		float density = getResources().getDisplayMetrics().density;
		setMinWidth(Math.round(size.getWidth() * density));
		setMinHeight(Math.round(size.getHeight() * density));
	}

	/**
	 * The unit id is ignored here, while the SDK's AdView keeps it for loading ads.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	/** Nothing is loaded. */
	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
