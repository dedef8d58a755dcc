package syvavo.nhl.market;

import android.content.Context;

import com.syvavo.ads.BillingHelper;

/**
 * The teams the market lists, by the team keys of syvavo.nhl.NhlTeams (the league entry "nhl"
 * first), and the extra list entry that stands for buying every team at once.
 */
public class TeamCatalog {
	static final String[] TEAMS = {
		"nhl", "ducks", "bruins", "sabres", "flames", "hurricanes", "blackhawks", "avalanche",
		"bluejackets", "stars", "redwings", "oilers", "panthers", "kings", "wild", "canadiens",
		"predators", "devils", "islanders", "rangers", "senators", "flyers", "coyotes", "penguins",
		"sharks", "blues", "lightning", "mapleleafs", "canucks", "capitals", "jets" };

	/** The league entry costs nothing, so it is available in every mode. */
	static final String FREE_TEAM = "nhl";

	static final String UNLOCK_ALL = "unlock_all";

	public static boolean isUnlockAll(String id) {
		return UNLOCK_ALL.equals(id);
	}

	/**
	 * Where the store cannot sell, the locked features cannot be unlocked, so the settings explain
	 * that instead of opening the team picker.
	 */
	public static boolean isFeatureDisabled(Context context) {
		return !BillingHelper.isBillingSupported(context);
	}
}
