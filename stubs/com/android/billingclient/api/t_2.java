// Stand-in for the billing library's purchase: a() the product ids, b() the token, c() whether
// it is acknowledged.
package com.android.billingclient.api;

import java.util.ArrayList;

public class t_2 {
	private final String productId;
	private final String token;
	boolean acknowledged;

	public t_2(String productId, String token, boolean acknowledged) {
		this.productId = productId;
		this.token = token;
		this.acknowledged = acknowledged;
	}

	public ArrayList<String> a() {
		ArrayList<String> ids = new ArrayList<>();
		ids.add(productId);
		return ids;
	}

	public String b() {
		return token;
	}

	public boolean c() {
		return acknowledged;
	}
}
