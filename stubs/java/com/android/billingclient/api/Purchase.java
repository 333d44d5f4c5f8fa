// Stand-in for Play Billing's Purchase (library code, not this app's): a purchase of one or more products.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Arrays;

public final class Purchase {
	public static final int PURCHASED = 1;
	public static final int PENDING = 2;

	private final ArrayList<String> products;
	private final String purchaseToken;
	private final int purchaseState;
	private final boolean acknowledged;

	/**
	 * The real Purchase is built from JSON and a signature instead.
	 */
	public Purchase(String purchaseToken, int purchaseState, boolean acknowledged, String... products) {
		this.products = new ArrayList<>(Arrays.asList(products));
		this.purchaseToken = purchaseToken;
		this.purchaseState = purchaseState;
		this.acknowledged = acknowledged;
	}

	// the purchased product ids
	public ArrayList<String> a() {
		return new ArrayList<>(products);
	}

	public ArrayList<String> getProducts() {
		return a();
	}

	public String getPurchaseToken() {
		return purchaseToken;
	}

	public int getPurchaseState() {
		return purchaseState;
	}

	public boolean isAcknowledged() {
		return acknowledged;
	}

	@Override
	public String toString() {
		return "Purchase{" + products + ", state " + purchaseState + ", acknowledged " + acknowledged + "}";
	}
}
