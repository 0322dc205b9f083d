// Stand-in for the billing library's result under its short name: c() the code, b() the message.
package com.android.billingclient.api;

public class m_2 extends BillingResult {
	m_2(int responseCode, String debugMessage) {
		super(responseCode, debugMessage);
	}

	public int c() {
		return getResponseCode();
	}

	public String b() {
		return getDebugMessage();
	}
}
