/*
 * Callback that AdSpot.open consults first; returning true stops the spot opening its URL.
 */
package syvavo.nhl.billboard;

import android.content.Context;

public interface AdClickListener {
	public boolean onAdClick(Context context, AdSpot ad);
}
