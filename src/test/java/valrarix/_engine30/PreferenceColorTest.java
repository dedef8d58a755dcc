/*
 * Checks that a PreferenceColor and a PreferenceSlider can share one Bundle under different keys.
 * After the Bundle passes through a Parcel, each value is restored into a fresh instance that has
 * the same key.
 */
package valrarix._engine30;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceColorTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/** The activity's saved state goes through a Parcel, so each SavedState is rebuilt by its creator. */
	private static Bundle throughParcel(Bundle state) {
		Parcel parcel = Parcel.obtain();
		parcel.writeBundle(state);
		// Rewinding to the start is needed because writing leaves the position at the end, and
		// readBundle would then find no data.
		parcel.setDataPosition(0);
		// The loader of the app's classes is given so that the unparcelled Bundle can rebuild the
		// preferences' SavedState objects when the restore reads them.
		Bundle restored = parcel.readBundle(PreferenceColor.class.getClassLoader());
		parcel.recycle();
		return restored;
	}

	@Test
	public void colourAndSliderKeepTheirValueThroughASavedState() {
		PreferenceColor color = new PreferenceColor(context, null);
		color.setKey("pref_color");
		color.setColor(0xFF336699);
		PreferenceSlider slider = new PreferenceSlider(context, null);
		slider.setKey("pref_slider");
		slider.setValue(42);
		Bundle state = new Bundle();
		// Both preferences save into the same Bundle; only their keys keep the two entries apart.
		color.saveHierarchyState(state);
		slider.saveHierarchyState(state);

		state = throughParcel(state);
		PreferenceColor restoredColor = new PreferenceColor(context, null);
		// The fresh instance gets the key of the instance that was saved, before it restores.
		restoredColor.setKey("pref_color");
		restoredColor.restoreHierarchyState(state);
		PreferenceSlider restoredSlider = new PreferenceSlider(context, null);
		restoredSlider.setKey("pref_slider");
		restoredSlider.restoreHierarchyState(state);
		// 0xFF336699 is a negative int, and it must come back unchanged, alpha byte included.
		assertEquals(0xFF336699, restoredColor.color);
		assertEquals(42, restoredSlider.value);
	}
}
