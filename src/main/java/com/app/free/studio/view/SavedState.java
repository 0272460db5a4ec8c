package com.app.free.studio.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/** Saved state of a {@link LockPatternView}. */
final class SavedState extends View.BaseSavedState {
    /**
     * Parcelable needs this to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator CREATOR = new SavedStateCreator();

    /** The pattern as a string of cell digits. */
    final String pattern;
    /** Ordinal of the {@link PatternDisplayMode}. */
    final int displayMode;

    SavedState(Parcelable superState, String pattern, int displayMode) {
        super(superState);
        this.pattern = pattern;
        this.displayMode = displayMode;
    }

    SavedState(Parcel in) {
        super(in);
        // Read in the same order as writeToParcel writes: pattern, then mode.
        pattern = in.readString();
        displayMode = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Keep this order in step with SavedState(Parcel).
        dest.writeString(pattern);
        dest.writeInt(displayMode);
    }
}
