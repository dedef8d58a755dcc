/*
 * Holds one integer slider position for a settings screen. setValue is the one path that changes
 * it, updating the field, the store and the row, and the first load and a restore both end there.
 */
package valrarix._engine30;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * A preference holding one slider position as an int. The position is kept through the
 * activity's saved state as well as the store.
 */
public class PreferenceSlider extends Preference {
	/**
	 * Zero to start; it is also the fallback when no stored value or XML default exists.
	 */
	protected int value = 0;

	public PreferenceSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The field is set before notifyChanged so a redrawn row shows the new position.
	 */
	public void setValue(int value) {
		this.value = value;
		persistInt(value);
		notifyChanged();
	}

	@Override
	protected Object onGetDefaultValue(TypedArray array, int index) {
		return array.getInt(index, value);
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		// Both branches go through setValue, so the starting value is persisted too.
		setValue(restoreValue ? getPersistedInt(value) : (Integer) defaultValue);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.value = value;
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		SavedState saved = (SavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		setValue(saved.value);
	}

	static class SavedState extends BaseSavedState {
		@SuppressWarnings("unchecked")
		public static final Parcelable.Creator<SavedState> CREATOR = new SliderSavedStateCreator();

		int value;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in) {
			super(in);
			value = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			// The parent's fields go first and the value after, the order the Parcel constructor
			// reads them back in.
			super.writeToParcel(out, flags);
			out.writeInt(value);
		}
	}
}
