// Stand-in for the ad SDK's global settings (b0_2): initialisation and the request configuration.
package com.google.android.gms.ads.internal.client;

import android.content.Context;

import com.google.android.gms.ads.RequestConfiguration;

public final class b0_2 {
	private static final b0_2 INSTANCE = new b0_2();

	private RequestConfiguration configuration = new RequestConfiguration();

	private b0_2() {
	}

	/** The one instance. */
	public static b0_2 e() {
		return INSTANCE;
	}

	/** Initialises; there is nothing to set up, and the callback is not called. */
	public void j(Context context, callbacks.Callback callback) {
	}

	/** The request configuration. */
	public RequestConfiguration b() {
		return configuration;
	}

	/** Sets the request configuration. */
	public void m(RequestConfiguration configuration) {
		this.configuration = configuration;
	}
}
