package com.app.free.studio.view;

/**
 * What the passcode page does once a code has been checked.
 */
interface PasswordListener {
    /**
     * The entered code or pattern was right.
     */
    void onPassed();

    /**
     * The entered code or pattern was wrong.
     */
    void onFailed();

    /**
     * Clears the entry for a new try.
     */
    void onReset();
}
