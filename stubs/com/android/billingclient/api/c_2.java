// Stand-in for the billing library's client builder: c() sets the purchases-updated listener,
// b() enables pending purchases (no effect here), a() builds the client.
package com.android.billingclient.api;

public final class c_2 {
	private u_2 listener;

	c_2() {
	}

	public void c(u_2 listener) {
		this.listener = listener;
	}

	public void b() {
	}

	public d_2 a() {
		return new d_2(listener);
	}
}
