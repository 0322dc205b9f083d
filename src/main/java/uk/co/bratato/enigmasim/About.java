/*
 * Runs the about screen: it shows the app title with the installed version name and handles four
 * buttons for closing, buying, following a link and opening the user guide. onCreate loads Prefs
 * from App.prefs and wires the buy button only while ads are still on. Every path that calls
 * finish sets finished, and after that onClick ignores any further taps that arrive before the
 * activity goes away.
 */
package uk.co.bratato.enigmasim;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;

import prefs.Prefs;

public class About extends Activity implements View.OnClickListener {
	private Prefs settings = new Prefs();

	boolean finished = false;

	@Override
	public final void finish() {
		finished = true;
		super.finish();
	}

	@Override
	public void onClick(View v) {
		if (finished) {
			return;
		}
		switch (v.getId()) {
		case R.id.ABOUT_OK:
			finish();
			break;
		case R.id.BUY_BUTTON:
			// Without billing, a dialog explains this and the screen stays open.
			if (App.billingAvailable) {
				BillingResult res = App.billingClient.launchBillingFlow(this,
						BillingFlowParams.newBuilder().setProductDetailsParamsList(java.util.List.of(
								BillingFlowParams.ProductDetailsParams.newBuilder()
										.setProductDetails(App.product)
										.build())).build());
				final int response = res.getResponseCode();
				// A response code of 0 counts as success and closes the screen; any other code is
				// only logged, and the screen stays open for another try.
				if (response != 0) {
					Log.e("About", "billingResult " + res.getDebugMessage());
				} else {
					finish();
				}
			} else {
				new AlertDialog.Builder(this).setTitle("Billing Not Available")
						.setMessage(
								"Google Play billing is not available for this app on this device")
						.setNeutralButton("OK", null).create().show();
			}
			break;
		case R.id.FOLLOW_BUTTON:
			startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri
					.parse(getString(R.string.link_fh))));
			finish();
			break;
		case R.id.USER_GUIDE:
			// Records the first guide opening in both the in-memory Prefs and the stored key,
			// using commit so the write completes before the link opens.
			if (!settings.guideOpened.value) {
				SharedPreferences.Editor prefsEditor = App.prefs.edit();
				settings.guideOpened.value = Boolean.TRUE;
				prefsEditor.putBoolean(settings.guideOpened.key, true).commit();
			}
			startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(getString(R.string.link_enigma))));
			finish();
			break;
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_new);

		String title = getString(R.string.title);
		// If the package lookup fails, the title is shown without a version.
		try {
			title = title
					+ " "
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		((TextView)findViewById(R.id.ABOUT_VERSION)).setText(title);

		// Settings must be loaded before adsOn is read.
		settings.load(App.prefs);
		// With ads still on, the thanks text is hidden and the button wired; otherwise the button is
		// hidden, keeping its space, and gets no listener.
		if ((Boolean)settings.adsOn.value) {
			findViewById(R.id.ABOUT_THANKS).setVisibility(View.INVISIBLE);
			findViewById(R.id.BUY_BUTTON).setOnClickListener(this);
		} else {
			findViewById(R.id.BUY_BUTTON).setVisibility(View.INVISIBLE);
		}

		findViewById(R.id.ABOUT_OK).setOnClickListener(this);
		findViewById(R.id.USER_GUIDE).setOnClickListener(this);
		findViewById(R.id.FOLLOW_BUTTON).setOnClickListener(this);
	}
}
