/*
 * Orders Subscription objects ascending by their order field, so that SubscriptionList can sort
 * its entries.
 */
package com.dranovo.music.gslib.comp.subscription;

import java.util.Comparator;

class SubscriptionComparator implements Comparator {
	final SubscriptionList owner;


	SubscriptionComparator(SubscriptionList owner) {
		this.owner = owner;
	}

	public int compareByOrder(Subscription first, Subscription second)
	{
		// The result is negative when first comes earlier; for example, orders 2 and 5 give -3.
		return first.order - second.order;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareByOrder((Subscription) o1, (Subscription) o2);
	}
}
