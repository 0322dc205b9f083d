// Stand-in for the billing library's purchase params builder: d() and b() make a purchases query
// (in-app), e(token) and a() an acknowledgement.
package com.android.billingclient.api;

public final class a_2 {
	private String type;
	private String token;

	public void d() {
		type = "inapp";
	}

	public PurchaseQuery b() {
		return new PurchaseQuery(type);
	}

	public void e(String token) {
		this.token = token;
	}

	public Acknowledge a() {
		return new Acknowledge(token);
	}

	public static final class PurchaseQuery {
		final String type;

		PurchaseQuery(String type) {
			this.type = type;
		}
	}

	public static final class Acknowledge {
		final String token;

		Acknowledge(String token) {
			this.token = token;
		}
	}
}
