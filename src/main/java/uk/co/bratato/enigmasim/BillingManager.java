/*
 * Drives the billing flow for the single "remove_ads" product. connect builds a client from the
 * application context and starts it with a BillingListener. When that setup result code is 0 and
 * ads are still on, BillingListener sends a product request, and its response comes back to d
 * through listener. d records a matching product in App and sends a purchases request, again with
 * listener. e and f both scan purchases for "remove_ads", turn ads off through the activity, and
 * send the purchase's b() value in a request whose outcome a new BillingListener only logs.
 */
package uk.co.bratato.enigmasim;

import com.android.billingclient.api.m_2;
import com.android.billingclient.api.r_2;
import com.android.billingclient.api.s_2;
import com.android.billingclient.api.t_2;
import com.android.billingclient.api.u_2;

import java.util.ArrayList;
import java.util.List;

public final class BillingManager implements s_2, u_2 {
    com.android.billingclient.api.d_2 billingClient;
    final Main activity;
    /**
     * Always this manager, set in the constructor; it is passed as the callback so responses to
     * requests made here and in BillingListener come back to this object.
     */
    BillingManager listener;

    public final void connect() {
        // Set up the billing client
        final com.android.billingclient.api.c_2 billingBuilder =
          com.android.billingclient.api.d_2.c(activity.getApplicationContext());

        billingBuilder.c(this);
        billingBuilder.b();
        billingClient = billingBuilder.a();

        // A fresh BillingListener receives the setup result; nothing else is requested until it
        // reports code 0.
        billingClient.f(new BillingListener(this));
    }

    // Product details response: if the 'remove_ads' product is offered,
    // remember it and query existing purchases
    public final void d(
      final m_2 result,
      final ArrayList details
    ) {
        final int response = result.c();
        if (response == 0) {
            // Only a product whose b() equals "remove_ads" is acted on, and the loop keeps going
            // after a match.
            for (final r_2 product : (ArrayList<r_2>)details) {
                if (product.b().equals("remove_ads")) {
                    App.billingAvailable = true;
                    App.product = product;

                    // App gets the same client that holds the product record.
                    final com.android.billingclient.api.d_2 client = App.billingClient = billingClient;

                    final com.android.billingclient.api.a_2 paramsBuilder = new com.android.billingclient.api.a_2();
                    paramsBuilder.d();
                    client.e(paramsBuilder.b(), listener);
                }
            }
        } else {
            android.util.Log.w("BillingImpl", "product details response code " + response);
        }
    }

    // Purchases updated: remove ads and acknowledge the new purchase
    public final void e(final m_2 result, final List purchases) {
        final int response = result.c();
        if (response == 0) {
            for (final t_2 purchase : (List<t_2>)purchases) {
                // purchase.a() is read as a list of strings, and a match on any entry turns ads
                // off.
                for (final String sku : (ArrayList<String>)purchase.a()) {
                    if (sku.equals("remove_ads")) {
                        activity.disableAds();
                        android.util.Log.i("BillingImpl", "Ads removed for new purchase");

                        final com.android.billingclient.api.a_2 paramsBuilder = new com.android.billingclient.api.a_2();
                        // Unlike f, every matching purchase here is sent on, whatever its c()
                        // value.
                        paramsBuilder.e(purchase.b());
                        billingClient.a(
                          paramsBuilder.a(),
                          new BillingListener(this)
                        );
                    }
                }
            }
        } else {
            android.util.Log.w("BillingImpl", "purchases updated response code " + response);
        }
    }

    // Existing purchases response
    public final void f(final m_2 result, final List history) {
        int response = result.c();
        if (response == 0) {
            for (final t_2 purchase : (List<t_2>)history) {
                for (final String sku : (ArrayList<String>)purchase.a()) {
                    if (sku.equals("remove_ads")) {
                        // Paying customers don't see adverts
                        activity.disableAds();
                        android.util.Log.i("BillingImpl", "Ads removed based on previous purchase");

                        // Only purchases whose c() is false are sent on; the others are used only
                        // to turn ads off.
                        if (!purchase.c()) { // unacknowledged
                            android.util.Log.w("BillingImpl", "Unacknowledged purchase");

                            final com.android.billingclient.api.a_2 paramsBuilder = new com.android.billingclient.api.a_2();
                            paramsBuilder.e(purchase.b());
                            billingClient.a(
                              paramsBuilder.a(),
                              new BillingListener(this)
                            );
                        }
                    }
                }
            }
        } else {
            android.util.Log.w("BillingImpl", "purchases response code " + response);
        }
    }

    public BillingManager(
      final Main activity
    ) {
        super();
        this.activity = activity;
        this.listener = this;
    }
}
