// Stand-in for the billing library's BillingClient: the purchase flow; d_2 is the client itself.
package com.android.billingclient.api;

import android.app.Activity;

public abstract class BillingClient {
	public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);
}
