package com.app.free.studio.view;

/** How a {@link LockPatternView} draws the current pattern. */
public enum PatternDisplayMode {
    /**
     * SavedState stores the ordinal, so new values must go at the end.
     */
    Correct, Wrong
}
