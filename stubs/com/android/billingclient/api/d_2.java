// Stand-in for the billing library's client: it connects, but holds no products or purchases
// except those a test adds (static, shared by all clients), and cannot launch a purchase flow.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

public final class d_2 extends BillingClient {
	private static final ArrayList<r_2> products = new ArrayList<>();
	private static final ArrayList<t_2> purchases = new ArrayList<>();
	/** The client that connected last; purchase() tells its listener. */
	private static d_2 connected;

	private final u_2 listener;

	d_2(u_2 listener) {
		this.listener = listener;
	}

	public static c_2 c(Context context) {
		return new c_2();
	}

	/** Starts the connection; it always succeeds. */
	public void f(f_2 setupListener) {
		connected = this;
		setupListener.a(ok());
	}

	/** Answers the held products that the query names. */
	public void d(p.Query query, s_2 detailsListener) {
		ArrayList<r_2> found = new ArrayList<>();
		for (r_2 product : products) {
			for (Object entry : query.entries) {
				if (product.b().equals(((h.Entry)entry).id)) {
					found.add(product);
					break;
				}
			}
		}
		detailsListener.d(ok(), found);
	}

	/** Answers the held purchases. */
	public void e(a_2.PurchaseQuery query, u_2 purchasesListener) {
		purchasesListener.f(ok(), new ArrayList<>(purchases));
	}

	/** Marks the held purchase with the token acknowledged. */
	public void a(a_2.Acknowledge params, b_2 ackListener) {
		for (t_2 purchase : purchases) {
			if (purchase.b().equals(params.token)) {
				purchase.acknowledged = true;
				ackListener.b(ok());
				return;
			}
		}
		ackListener.b(new m_2(6, "no purchase with this token"));
	}

	@Override
	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		// The billing library opens Play's purchase screen here; this always returns response code
		// 3 and shows nothing.
		return new m_2(3, "billing unavailable");
	}

	private static m_2 ok() {
		return new m_2(0, "");
	}

	// Test hooks

	public static void addProduct(r_2 product) {
		products.add(product);
	}

	public static void addPurchase(t_2 purchase) {
		purchases.add(purchase);
	}

	/** Adds a new purchase and tells the last connected client's purchases-updated listener. */
	public static void purchase(t_2 purchase) {
		purchases.add(purchase);
		if (connected != null && connected.listener != null) {
			ArrayList<t_2> list = new ArrayList<>();
			list.add(purchase);
			connected.listener.e(ok(), list);
		}
	}

	/** Forgets all products, purchases and the connected client. */
	public static void reset() {
		products.clear();
		purchases.clear();
		connected = null;
	}
}
