// Stand-in for the billing library's acknowledge listener: b() gets the acknowledgement result.
package com.android.billingclient.api;

public interface b_2 {
	void b(m_2 result);
}
