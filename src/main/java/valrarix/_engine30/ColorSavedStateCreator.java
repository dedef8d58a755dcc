/*
 * Builds PreferenceColor.SavedState objects from a Parcel and allocates arrays of them for
 * Android's unparceling.
 */
package valrarix._engine30;

import android.os.Parcel;
import android.os.Parcelable;

class ColorSavedStateCreator implements Parcelable.Creator<PreferenceColor.SavedState> {

	@Override
	public PreferenceColor.SavedState createFromParcel(Parcel in) {
		return new PreferenceColor.SavedState(in);
	}

	@Override
	public PreferenceColor.SavedState[] newArray(int size) {
		return new PreferenceColor.SavedState[size];
	}
}
