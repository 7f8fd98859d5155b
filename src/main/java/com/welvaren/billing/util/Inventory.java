package com.welvaren.billing.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The purchases the store holds for this user and has not consumed.
 */
public class Inventory {
	final List<Purchase> purchases = new ArrayList<Purchase>();

	public List<Purchase> getPurchases() {
		return new ArrayList<Purchase>(purchases);
	}

	void addPurchase(Purchase p) {
		purchases.add(p);
	}
}
