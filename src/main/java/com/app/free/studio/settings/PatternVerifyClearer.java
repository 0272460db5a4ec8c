/*
 * Runnable that wipes the pattern drawn on PatternVerify's pattern view, so the wipe can be posted
 * with a delay.
 */
package com.app.free.studio.settings;

final class PatternVerifyClearer implements Runnable {
    private PatternVerify verify;

    PatternVerifyClearer(PatternVerify verify) {

        this.verify = verify;
    }

    @Override
    public final void run() {
        verify.patternView.clearPattern();
    }
}
