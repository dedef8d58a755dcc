/*
 * Tests the ringtone picker: which owned ringtones it lists as installed, installing, not
 * installed or not owned, and how an install runs. An install downloads the ringtone from the fake
 * order server, stores it in the public ringtones folder and sets it as the phone's ringtone. The
 * outcome is checked through the toast, the stored file, the install marks in WallpaperPreferences
 * and the list's sections. The store's purchase sets, the preferences and the ringtones folder are
 * shared by all tests, so each test sets up the state it needs before it starts the activity.
 */
package syvavo.nhl.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.os.Environment;
import android.provider.Settings;

import com.syvavo.ads.BillingHelper;

import example.orders.OrderServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import syvavo.nhl.preference.WallpaperPreferences;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ToastViewShadow.class)
public class RingtonePickerActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The public ringtones folder: the download is stored here, and the listing checks it for
	 * installed files.
	 */
	private final File ringtones = Environment.getExternalStoragePublicDirectory("ringtones");

	@After
	public void forgetPurchases() {
		// The purchase sets are static, so they are cleared after each test to keep one test's
		// purchases out of the next.
		BillingHelper.owned.clear();
		BillingHelper.requested.clear();
		// Puts back the catalog entry that the refused-order test removes, so later tests can
		// order it again.
		OrderServer.catalog.add(5102);
	}

	private RingtonePickerActivity start() {
		// setup() takes the activity through create, start and resume, so the list is built before
		// the test reads it.
		return Robolectric.buildActivity(RingtonePickerActivity.class).setup().get();
	}

	/** Clicks the team's row, then the given button of the dialog that opens. */
	private void choose(RingtonePickerActivity activity, String id, int button) {
		// The picker is a TeamPickerActivity, so the team picker test's row click is reused here.
		TeamPickerActivityTest.click(activity, id);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		// Runs the work the button handler posted to the main looper, so its preference changes
		// are visible on return.
		ShadowLooper.idleMainLooper();
	}

	/** Waits for the download task to finish and show its toast. */
	private String awaitToast() throws InterruptedException {
		// Polls at most 200 times 50 ms, about 10 s, and idles the main looper each time so the
		// download's result, posted back to it, can show its toast.
		for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void listsInstalledInstallingNotInstalledAndNotOwned() throws Exception {
		BillingHelper.owned.add("bruins_ringtone");
		BillingHelper.owned.add("sabres_ringtone");
		BillingHelper.owned.add("flames_bundle2013");
		BillingHelper.owned.add("stars_ringtone");
		WallpaperPreferences prefs = new WallpaperPreferences(context);
		// The install marks are strings of ids, each between bars.
		prefs.setRingtonesInstalling("|sabres|");
		// Flames is marked installed and its file is there; Stars is marked but its file is gone.
		prefs.setRingtonesInstalled("|flames||stars|");
		ringtones.mkdirs();
		// An empty file is enough to count as installed.
		new FileOutputStream(new File(ringtones, "NHL - Calgary Flames.mp3")).close();

		RingtonePickerActivity activity = start();
		String listed = TeamPickerActivityTest.sections(activity);
		// Sections from the shared helper, e.g. Sabres stays under Installing because of its mark,
		// and Stars falls back to Not installed because its file is missing.
		assertTrue(listed, listed.startsWith("| Installed: flames | Installing: sabres | Not installed: nhl bruins stars "
				+ "| Not owned: unlock_all ducks "));
		// Building the list also rewrites the installed mark: Stars, whose file is gone, is
		// dropped.
		assertEquals("|flames|", prefs.getRingtonesInstalled());
	}

	@Test
	public void installDownloadsFromTheOrderServerAndSetsTheRingtone() throws Exception {
		OrderServer.start();
		// Marks the device as having telephony before the activity starts.
		shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		BillingHelper.owned.add("bruins_ringtone");
		RingtonePickerActivity activity = start();
		// The positive button of the dialog that opens on an owned, not yet installed ringtone
		// starts the download.
		choose(activity, "bruins", DialogInterface.BUTTON_POSITIVE);

		assertEquals("NHL - Boston Bruins is now your ringtone.", awaitToast());
		File stored = new File(ringtones, "NHL - Boston Bruins.mp3");
		assertTrue(stored.exists());
		assertTrue(stored.length() > 44);
		WallpaperPreferences prefs = new WallpaperPreferences(context);
		assertEquals("|bruins|", prefs.getRingtonesInstalled());
		// A finished install moves the team from the installing mark to the installed mark.
		assertEquals("", prefs.getRingtonesInstalling());
		// The system's ringtone setting holds a value after the install.
		assertTrue(Settings.System.getString(context.getContentResolver(), Settings.System.RINGTONE) != null);
		assertTrue(TeamPickerActivityTest.sections(activity).startsWith("| Installed: bruins |"));
	}

	@Test
	public void refusedOrderShowsTheFailureAndClearsTheInstallingMark() throws Exception {
		OrderServer.start();
		// Removing this entry makes the order server refuse the order, so the download fails.
		OrderServer.catalog.remove(5102);
		BillingHelper.owned.add("bruins_ringtone");
		RingtonePickerActivity activity = start();
		choose(activity, "bruins", DialogInterface.BUTTON_POSITIVE);

		assertEquals("The NHL - Boston Bruins ringtone could not be installed.", awaitToast());
		WallpaperPreferences prefs = new WallpaperPreferences(context);
		assertEquals("", prefs.getRingtonesInstalling());
		assertEquals("", prefs.getRingtonesInstalled());
		assertFalse(new File(ringtones, "NHL - Boston Bruins.mp3").exists());
	}

	@Test
	public void aRingtoneThatCannotBeSetShowsTheFailure() throws Exception {
		OrderServer.start();
		shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		BillingHelper.owned.add("bruins_ringtone");
		// A file stands where the ringtones folder goes, so the download can't be stored there.
		ringtones.delete();
		new FileOutputStream(ringtones).close();
		RingtonePickerActivity activity = start();
		choose(activity, "bruins", DialogInterface.BUTTON_POSITIVE);

		assertEquals("The NHL - Boston Bruins ringtone could not be set.", awaitToast());
		WallpaperPreferences prefs = new WallpaperPreferences(context);
		assertEquals("", prefs.getRingtonesInstalled());
		assertEquals("", prefs.getRingtonesInstalling());
		// The failed install leaves nothing behind in the app's private files folder.
		assertEquals(0, activity.fileList().length);
	}

	@Test
	public void installingRingtoneCanBeCancelled() {
		BillingHelper.owned.add("bruins_ringtone");
		// Marking Bruins as installing before the start makes its dialog one for an install in
		// progress.
		new WallpaperPreferences(context).setRingtonesInstalling("|bruins|");
		RingtonePickerActivity activity = start();
		// On an install in progress the positive button cancels it, so the mark is cleared and
		// Bruins goes back to Not installed.
		choose(activity, "bruins", DialogInterface.BUTTON_POSITIVE);
		assertEquals("", new WallpaperPreferences(context).getRingtonesInstalling());
		assertTrue(TeamPickerActivityTest.sections(activity).contains("| Not installed: nhl bruins |"));
	}
}
