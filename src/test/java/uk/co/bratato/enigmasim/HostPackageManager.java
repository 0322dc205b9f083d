/*
 * Robolectric shadow that replaces ApplicationPackageManager's getPackageGids, so the lookup
 * succeeds only for a package that the test has installed.
 */
package uk.co.bratato.enigmasim;

import android.content.pm.PackageManager.NameNotFoundException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * The host's part, named in robolectric.properties: Robolectric answers getPackageGids for any
 * package, where Android refuses one that is not installed, as App's device-manager check expects.
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class HostPackageManager extends ShadowApplicationPackageManager {
	@Implementation
	protected int[] getPackageGids(String packageName) throws NameNotFoundException {
		// getPackageInfo throws NameNotFoundException for an unknown package, and this passes it
		// on; for an installed package it returns that package's gids.
		return getPackageInfo(packageName, 0).gids;
	}
}
