package com.app.free.studio.view;

import java.util.List;

/** Receives the events of a {@link LockPatternView}. */
public interface PatternListener {
    /** The user touched the first cell of a new pattern. */
    void onPatternStart();

    /** The user lifted the finger; the pattern is a list of Integer cells (row*3+column). */
    void onPatternDetected(List pattern);

    /** A new touch started outside any cell, so the pattern was cleared. */
    void onPatternCleared();
}
