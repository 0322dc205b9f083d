// Stand-in for the billing library's purchase listeners: e() gets new purchases, f() the answer
// to a purchases query.
package com.android.billingclient.api;

import java.util.List;

public interface u_2 {
	void e(m_2 result, List<t_2> purchases);

	void f(m_2 result, List<t_2> purchases);
}
