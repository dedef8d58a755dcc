/*
 * Robolectric tests of the wallpaper settings screen. Each test opens the screen through open(),
 * taps preference rows by key, then checks the stored values, the activity started next and the
 * analytics hits gathered on the screen's tracker. The tests read the "WallpaperPrefs" file
 * directly, so they depend on the screen storing its values there. The photo test writes a real
 * PNG, returns it as the chooser's result and saves it through the crop editor; native graphics
 * mode is needed to encode and decode those bitmaps.
 */
package syvavo.nhl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import airborne.nhlwp.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import syvavo.nhl.market.RingtonePickerActivity;
import syvavo.nhl.market.TeamPickerActivity;
import valrarix._engine30.ImageEditorDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperSettingsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private SharedPreferences prefs() {
		return context.getSharedPreferences("WallpaperPrefs", Context.MODE_PRIVATE);
	}

	private static WallpaperSettings open(Intent intent) {
		WallpaperSettings settings = Robolectric.buildActivity(WallpaperSettings.class, intent).setup().get();
		// Runs what the screen queued on the main looper during setup, so activity starts and
		// stored values are in place before any assert.
		ShadowLooper.idleMainLooper();
		return settings;
	}

	/** A tap on the preference's row, as the list hands it to the screen. */
	private static void click(WallpaperSettings settings, String key) {
		// Fails with the key when the list has no row for it, instead of letting the test go on
		// without the tap.
		assertTrue("no row " + key, WallpaperStart.tap(settings, key));
	}

	private static Intent nextStarted(Activity activity) {
		// Takes the oldest recorded activity start off the queue, so each call consumes one start
		// and returns null once none are left.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void screenShowsItsPreferencesAndEachChangeOrClickIsHandled() {
		WallpaperSettings settings = open(new Intent(context, WallpaperSettings.class));
		// Counts the list adapter's items, so the number changes whenever a row or category is
		// added to or removed from the screen.
		assertEquals(28, settings.getListView().getAdapter().getCount());

		click(settings, "pref_weather");
		// The default passed is true, so the assert passes only if false was actually stored.
		assertFalse(prefs().getBoolean("pref_weather", true));
		assertTrue(settings.tracker.hits.contains("event SETTINGS_INTERACTION / Display Settings / Weather: disable / 0"));

		click(settings, "pref_terms");
		// Starts are queued in order, so each read must match the row just tapped; a stray start
		// from an earlier tap would make the next check fail.
		Intent terms = nextStarted(settings);
		assertEquals(Intent.ACTION_VIEW, terms.getAction());
		assertEquals("http://www.nhl.com/terms", terms.getDataString());
		click(settings, "pref_team_picker");
		assertEquals(TeamPickerActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
		click(settings, "pref_ringtones");
		assertEquals(RingtonePickerActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
		click(settings, "pref_new_features");
		assertEquals(TutorialActivity.class.getName(), nextStarted(settings).getComponent().getClassName());

		// The rate row shows an AlertDialog; its negative button is the refusal, which is tracked
		// as "no thanks".
		click(settings, "pref_rate");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
		// Lets queued main-looper work run, so the hit from the dialog button is recorded before
		// it is checked.
		ShadowLooper.idleMainLooper();
		assertTrue(settings.tracker.hits.contains("event SETTINGS_INTERACTION / Rate / no thanks / 0"));
	}

	@Test
	public void lockedRowsShowTheirUpsellAndLaunchExtrasOpenThePicker() {
		WallpaperSettings settings = open(new Intent(context, WallpaperSettings.class));
		// Unpaid: the fireworks row keeps its value and opens the picker with its toast flag.
		click(settings, "pref_fireworks");
		// The default passed is false, so the assert fails if the tap stored true.
		assertFalse(prefs().getBoolean("pref_fireworks", false));
		Intent picker = nextStarted(settings);
		assertEquals(TeamPickerActivity.class.getName(), picker.getComponent().getClassName());
		assertTrue(picker.getBooleanExtra("show_fireworks_toast", false));
		// The photo row is locked while the photo billboard is off, and says how to turn it on.
		click(settings, "pref_custombillboard_image");
		assertEquals(context.getString(R.string.pref_custombillboard_help), ShadowToast.getTextOfLatestToast());

		// A fresh screen whose launch extra makes it start the team picker with no tap.
		settings = open(new Intent(context, WallpaperSettings.class).putExtra("launch_team_picker", true));
		assertEquals(TeamPickerActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
		// Without the unlock purchase, this extra only starts an activity flagged to show the
		// custom-billboard toast and leaves the photo billboard off.
		settings = open(new Intent(context, WallpaperSettings.class).putExtra("launch_custom_image_picker", true));
		assertTrue(nextStarted(settings).getBooleanExtra("show_custom_billboard_toast", false));
		assertFalse(prefs().getBoolean("pref_usecustombillboard", false));
	}

	/**
	 * Writes a 400x100 ARGB_8888 bitmap as a lossless PNG into the cache directory, so the picked
	 * image has a known size for the crop check.
	 */
	private File photo(String name) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888);
		File file = new File(context.getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** The chooser's answer, then the crop editor (loaded on a worker thread) saved. */
	private void pick(WallpaperSettings settings, File file) throws Exception {
		// The picker is started for a result; its intent must be a chooser, and the result sent
		// back carries the file's URI as its data.
		ShadowActivity.IntentForResult chooser = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		shadowOf(settings).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		// Polls up to 500 times, 10 ms apart (about 5 seconds), idling the main looper each time,
		// until the latest dialog is a showing ImageEditorDialog.
		for (int i = 0; i < 500 && !(ShadowDialog.getLatestDialog() instanceof ImageEditorDialog && ShadowDialog.getLatestDialog().isShowing()); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		ShadowDialog.getLatestDialog().findViewById(R.id.image_editor_save).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void boughtPhotoPickGoesThroughTheCropEditorAndAlternatesItsKey() throws Exception {
		// commit() writes synchronously, so the screen opened next already sees the purchase.
		prefs().edit().putBoolean("pref_unlock_all_purchased", true).commit();
		WallpaperSettings settings = open(new Intent(context, WallpaperSettings.class).putExtra("launch_custom_image_picker", true));
		// Once the purchase is stored, the same launch extra also switches the photo billboard on.
		assertTrue(prefs().getBoolean("pref_usecustombillboard", false));

		pick(settings, photo("first.png"));
		String key = prefs().getString("pref_custombillboard_image", "");
		// The first pick uses the _cstalt key; the stored value is also the name of the file in
		// app-private storage.
		assertEquals("pref_custombillboard_image_cstalt", key);
		// The 400x100 photo is cropped to the preference's 2:1 frame at full height.
		Bitmap stored = BitmapFactory.decodeStream(context.openFileInput(key));
		assertNotNull(stored);
		// A 2:1 frame at the full height of 100 gives a width of 2 * 100 = 200.
		assertEquals(200, stored.getWidth());
		assertEquals(100, stored.getHeight());
		assertTrue(settings.tracker.hits.contains("event SETTINGS_INTERACTION / Ticker and Billboard Settings / Tap here to select an imageClicked? / 0"));

		// The next photo goes back to the plain key, and the one before is cleared.
		click(settings, "pref_custombillboard_image");
		// The row tap starts the chooser again, and pick() reads it as the next start-for-result.
		pick(settings, photo("second.png"));
		assertEquals("pref_custombillboard_image", prefs().getString("pref_custombillboard_image", ""));
		assertTrue(context.getFileStreamPath("pref_custombillboard_image").exists());
		// The earlier alt file is deleted, so only one stored photo remains after the switch.
		assertFalse(context.getFileStreamPath("pref_custombillboard_image_cstalt").exists());
	}
}
