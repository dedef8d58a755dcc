/*
 * Tests the team picker list, which sorts teams into sections by what the store says is owned, and
 * what a click does on an owned team, on a locked team and on the unlock-all button. Purchases go
 * through the static sets of BillingHelper: owned decides what the store reports, requested
 * records each purchase attempt, and reported records each purchase that was reported. The static
 * helpers click and sections read the activity's ListView, and the ringtone picker tests use them
 * too. The sets are cleared before each test so purchases don't carry over.
 */
package syvavo.nhl.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.syvavo.ads.BillingHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import airborne.nhlwp.R;

import syvavo.nhl.preference.WallpaperPreferences;

@RunWith(RobolectricTestRunner.class)
public class TeamPickerActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void forgetPurchases() {
		BillingHelper.owned.clear();
		BillingHelper.requested.clear();
		BillingHelper.reported.clear();
	}

	private TeamPickerActivity start(Intent intent) {
		return Robolectric.buildActivity(TeamPickerActivity.class, intent).setup().get();
	}

	/** Clicks the list row that shows the team, as a tap on it would. */
	public static void click(TeamPickerActivity activity, String id) {
		// Searches the adapter for the Team row with this id; header rows are not Team objects and
		// are skipped.
		ListView list = (ListView) activity.findViewById(R.id.listView);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Team && ((Team) item).getId().equals(id)) {
				// Passes no view and uses the position as the row id; the main looper is then
				// idled so the click's posted work runs.
				list.performItemClick(null, i, i);
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		// Fails the test when no row has this id, e.g. a team filtered out of the list.
		throw new AssertionError(id + " not listed");
	}

	static String sections(TeamPickerActivity activity) {
		StringBuilder text = new StringBuilder();
		ListView list = (ListView) activity.findViewById(R.id.listView);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Team rows add their id and a space, and any other row, which is a section heading,
			// adds "| heading: ". For example, a heading Locked teams followed by ducks gives "|
			// Locked teams: ducks ".
			text.append(item instanceof Team ? ((Team) item).getId() + " " : "| " + item + ": ");
		}
		return text.toString();
	}

	@Test
	public void listsTeamsInSectionsAndSavesAnAvailableChoice() {
		BillingHelper.owned.add("bruins_wallpaper2013");
		TeamPickerActivity activity = start(new Intent(context, TeamPickerActivity.class));
		String listed = sections(activity);
		// Owning the Bruins wallpaper puts Bruins under Your teams; Ducks and Sabres, which are
		// not owned, are listed under Locked teams.
		assertTrue(listed, listed.startsWith("| Your teams: nhl bruins | Locked teams: unlock_all ducks sabres "));
		// The adapter holds one row for each catalog team plus three more rows, which here include
		// the two section headings.
		assertEquals(TeamCatalog.TEAMS.length + 1 + 2, activity.listAdapter.getCount());

		click(activity, "bruins");
		assertEquals("bruins", new WallpaperPreferences(context).getTeam());
		// A click on an available team saves it and closes the picker.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void widgetModeSavesTheWidgetTeamFromItsOwnPurchases() {
		BillingHelper.owned.add("jets_widget");
		BillingHelper.owned.add("ducks_wallpaper2013");
		// Mode 2 is the widget mode: only widget purchases count, and the choice is saved as the
		// widget team.
		TeamPickerActivity activity = start(new Intent(context, TeamPickerActivity.class).putExtra("mode", 2));
		assertTrue(sections(activity).startsWith("| Your teams: nhl jets | Locked"));

		click(activity, "jets");
		assertEquals("jets", new WallpaperPreferences(context).getWidgetTeam());
		// In widget mode the wallpaper team keeps its default.
		assertEquals("nhl", new WallpaperPreferences(context).getTeam());
	}

	@Test
	public void lockedTeamTriesAPurchaseThatStaysUnpaid() {
		TeamPickerActivity activity = start(new Intent(context, TeamPickerActivity.class));
		click(activity, "ducks");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.button_unlock_team).performClick();
		ShadowLooper.idleMainLooper();

		// Buying a locked team asks for its bundle product.
		assertEquals("[ducks_bundle2013]", BillingHelper.requested.toString());
		assertFalse(dialog.isShowing());
		assertFalse(new WallpaperPreferences(context).isTeamPurchased());
		// The store doesn't report Ducks as owned, so nothing is marked purchased or reported, and
		// Ducks stays locked.
		assertEquals("[]", BillingHelper.reported.toString());
		assertTrue(sections(activity).contains("Locked teams: unlock_all ducks "));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.button_unlock_all).getVisibility());
	}

	@Test
	public void unlockAllButtonBuysEveryTeamOnlyWhenTheStoreSaysSo() {
		TeamPickerActivity activity = start(new Intent(context, TeamPickerActivity.class));
		activity.findViewById(R.id.button_unlock_all).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_buy_unlock_all).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("[unlock_all_2013]", BillingHelper.requested.toString());
		// Only the request is recorded; the purchase is not treated as owned while the store
		// doesn't list it.
		assertFalse(activity.unlockAllOwned);

		// Owned in the store: buying again completes and is saved and reported.
		BillingHelper.owned.add("unlock_all_2013");
		activity.findViewById(R.id.button_unlock_all).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_buy_unlock_all).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(new WallpaperPreferences(context).isUnlockAllPurchased());
		assertEquals("[BILLING_INAPP]", BillingHelper.reported.toString());
		// After the unlock-all purchase no section is locked, and the unlock-all button is hidden.
		assertFalse(sections(activity).contains("Locked"));
		assertEquals(View.GONE, activity.findViewById(R.id.button_unlock_all).getVisibility());
	}

	@Test
	public void withoutTheStoreALockedTeamOnlyExplains() {
		TeamPickerActivity activity = start(new Intent(context, TeamPickerActivity.class));
		// Set after start, so the first click already sees the store as off.
		activity.purchasesEnabled = false;
		click(activity, "ducks");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("[]", BillingHelper.requested.toString());
		// Only the explaining dialog opens: nothing is bought or saved.
		assertEquals("nhl", new WallpaperPreferences(context).getTeam());
	}

	@Test
	public void toastExtraShowsItsToast() {
		start(new Intent(context, TeamPickerActivity.class).putExtra("show_fireworks_toast", true));
		assertEquals(context.getString(R.string.show_fireworks_toast), ShadowToast.getTextOfLatestToast());
	}
}
