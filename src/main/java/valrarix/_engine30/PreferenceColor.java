/*
 * Holds one ARGB colour for a settings screen. setColor is the one path that changes it: it
 * updates the field, writes the store and redraws the row, and both the first load and a restore
 * after recreation go through it.
 */
package valrarix._engine30;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * A preference holding one colour as an ARGB int. The colour is kept through the activity's saved
 * state as well as the store.
 */
public class PreferenceColor extends Preference {
	/**
	 * Opaque white to start; it doubles as the fallback when no stored value or XML default is
	 * found.
	 */
	protected int color = 0xFFFFFFFF;

	public PreferenceColor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setColor(int color) {
		this.color = color;
		persistInt(color);
		notifyChanged();
	}

	@Override
	protected Object onGetDefaultValue(TypedArray array, int index) {
		// Without the attribute this returns the current colour, which is white on a new
		// preference.
		return array.getInt(index, color);
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		// Either branch ends in setColor, so the starting value is also written back to the store.
		setColor(restoreValue ? getPersistedInt(color) : (Integer) defaultValue);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.color = color;
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// The cast holds only for the object this class returned from onSaveInstanceState.
		SavedState saved = (SavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		setColor(saved.color);
	}

	static class SavedState extends BaseSavedState {
		public static final Parcelable.Creator<SavedState> CREATOR = new ColorSavedStateCreator();

		int color;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in) {
			super(in);
			color = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(color);
		}
	}
}
