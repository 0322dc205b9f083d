// Stand-in for the billing library's product details under their short name: b() the product id.
package com.android.billingclient.api;

public class r_2 extends ProductDetails {
	private final String id;

	public r_2(String id) {
		this.id = id;
	}

	public String b() {
		return id;
	}
}
