package com.syvavo.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's ads and billing library. No store is reached: every product answers
 * unpaid. Reported purchases are kept in {@link #reported} so a run can print them.
 */
public class BillingHelper {
	public static final List<String> reported = new ArrayList<String>();

	public static void reportPurchase(Context context, String type) {
		reported.add(type);
	}
}
