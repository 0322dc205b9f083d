// Stand-in for the billing library's product entry builder: d() names the app's one product,
// e() its type (in-app), b() builds the entry.
package com.android.billingclient.api;

public final class h {
	private String id;
	private String type;

	public void d() {
		id = "remove_ads";
	}

	public void e() {
		type = "inapp";
	}

	public Entry b() {
		return new Entry(id, type);
	}

	/** One product to look up. */
	public static final class Entry {
		final String id;
		final String type;

		Entry(String id, String type) {
			this.id = id;
			this.type = type;
		}
	}
}
