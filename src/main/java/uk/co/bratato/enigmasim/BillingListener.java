package uk.co.bratato.enigmasim;

import com.android.billingclient.api.m_2;

/**
 * A new instance is made for each call: setup results arrive at a(), acknowledgement results at
 * b().
 */
final class BillingListener implements com.android.billingclient.api.f_2, com.android.billingclient.api.b_2 {
    final BillingManager manager;

    public BillingListener(
      final BillingManager manager
    ) {
        super();
        this.manager = manager;
    }

    // In-app billing setup finished: if the preference is set, query the
    // details of the ad-removal product
    @Override
    public final void a(final m_2 result) {
        final int response = result.c();
        // Only a zero response code counts as success; any other is only logged.
        if (response == 0) {
            final BillingManager billing = manager;

            // Product details are requested only while ads are still on; the
            // response goes back to the manager.
            if ((Boolean)billing.activity.settings.adsOn.value) {
                final com.android.billingclient.api.d_2 client = billing.billingClient;

                final com.android.billingclient.api.p paramsBuilder = new com.android.billingclient.api.p();
                final com.android.billingclient.api.h builder = new com.android.billingclient.api.h();
                builder.d();
                builder.e();
                paramsBuilder.b(java.util.List.of(
                  builder.b()
                ));
                client.d(paramsBuilder.a(), billing.listener);
            }
        } else {
            android.util.Log.w(
              "BillingImpl",
              "setup finished response code " + response
            );
        }
    }

    // Result of acknowledging a purchase
    @Override
    public final void b(final m_2 result) {
        final int response = result.c();
        if (response == 0) {
            android.util.Log.i("BillingImpl", "Purchase acknowledged");
        } else {
            android.util.Log.w("BillingImpl", "Purchase acknowledgement failed");
            // The result's message text is logged as an error.
            android.util.Log.e("BillingImpl", result.b());
        }
    }
}
