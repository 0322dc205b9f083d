// Stand-in for the billing library's ProductDetails: a product on sale; r_2 gives it its id.
package com.android.billingclient.api;

public abstract class ProductDetails {
}
