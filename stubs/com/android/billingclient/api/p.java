// Stand-in for the billing library's product query builder: b() sets the entries (built by h),
// a() builds the query.
package com.android.billingclient.api;

import java.util.List;

public final class p {
	private List<?> entries;

	public void b(List<?> entries) {
		this.entries = entries;
	}

	public Query a() {
		return new Query(entries);
	}

	/** The products to look up, as h.Entry items. */
	public static final class Query {
		final List<?> entries;

		Query(List<?> entries) {
			this.entries = entries;
		}
	}
}
