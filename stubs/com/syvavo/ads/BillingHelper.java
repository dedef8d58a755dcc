package com.syvavo.ads;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the maker's ads and billing library. No store is reached: the store counts as
 * reachable, but every product answers unpaid, and a purchase started here never completes.
 * Only {@link #owned}, which nothing but a test's own call fills, makes a product count as
 * bought. Reported purchases are kept in {@link #reported} and started ones in {@link #requested}
 * so a run can print them.
 */
public class BillingHelper {
	public static final List<String> reported = new ArrayList<String>();
	public static final List<String> requested = new ArrayList<String>();
	public static final Set<String> owned = new HashSet<String>();

	public static void reportPurchase(Context context, String type) {
		reported.add(type);
	}

	public static boolean isBillingSupported(Context context) {
		return true;
	}

	public static boolean isPurchased(Context context, String productId) {
		return owned.contains(productId);
	}

	/**
	 * Starts buying a product and answers whether it is now owned.
	 */
	public static boolean purchase(Activity activity, String productId) {
		requested.add(productId);
		return owned.contains(productId);
	}
}
