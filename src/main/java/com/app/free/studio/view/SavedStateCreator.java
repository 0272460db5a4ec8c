/*
 * Rebuilds SavedState objects during Parcelable unmarshalling: createFromParcel reads one from the
 * parcel, and newArray allocates an array whose slots start out null.
 */
package com.app.free.studio.view;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new SavedState(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SavedState[size];
    }
}
