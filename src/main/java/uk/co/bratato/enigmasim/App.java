/*
 * Creates the shared Options preferences at process start and keeps them in a static field, next
 * to the static billing fields that About reads. When show_ads is true or unset and a package
 * named com.bn.devicemanager is found, it stores show_ads false and got_transactions true, so
 * later starts skip the check.
 */
package uk.co.bratato.enigmasim;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.d_2;

public class App extends Application {
	public static SharedPreferences prefs;

	static d_2
			billingClient;

	static ProductDetails product;

	public static boolean billingAvailable;

	@Override
	public final void onCreate() {
		super.onCreate();
		prefs = getSharedPreferences("Options", MODE_PRIVATE);
		if (prefs.getBoolean("show_ads", true)) {
			boolean hasDeviceManager;
			try {
				getPackageManager().getPackageGids(
						"com.bn.devicemanager");
				hasDeviceManager = true;
			} catch (PackageManager.NameNotFoundException e) {
				hasDeviceManager = false;
			}
			if (hasDeviceManager) {
				SharedPreferences.Editor prefsEditor = prefs.edit();
				prefsEditor.putBoolean("show_ads", false);
				prefsEditor.putBoolean("got_transactions", true);
				prefsEditor.commit();
			}
		}
	}
}
