// Stand-in for the ad SDK's MobileAds: initialisation and the global request configuration.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
	private static RequestConfiguration configuration = new RequestConfiguration();

	private MobileAds() {
	}

	/** Initialises; there is nothing to set up, and the listener is not called. */
	public static void initialize(Context context, OnInitializationCompleteListener listener) {
	}

	public static RequestConfiguration getRequestConfiguration() {
		return configuration;
	}

	public static void setRequestConfiguration(RequestConfiguration configuration) {
		MobileAds.configuration = configuration;
	}
}
