// Stand-in for the billing library's product details listener: d() gets the products found.
package com.android.billingclient.api;

import java.util.ArrayList;

public interface s_2 {
	void d(m_2 result, ArrayList<r_2> details);
}
