/*
 * Parcelable.Creator that rebuilds PreferenceSlider.SavedState from a parcel; the raw interface
 * methods delegate to typed helpers, and newArray returns a real SavedState[] typed as Object[].
 */
package valrarix._engine30;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("rawtypes")
class SliderSavedStateCreator implements Parcelable.Creator {
    public PreferenceSlider.SavedState createState(Parcel in) {
        return new PreferenceSlider.SavedState(in);
    }

    public PreferenceSlider.SavedState[] createStateArray(int size) {
        return new PreferenceSlider.SavedState[size];
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return createState(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createStateArray(size);
    }
}
