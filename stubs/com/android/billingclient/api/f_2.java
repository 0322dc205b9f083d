// Stand-in for the billing library's setup listener: a() gets the connection result.
package com.android.billingclient.api;

public interface f_2 {
	void a(m_2 result);
}
