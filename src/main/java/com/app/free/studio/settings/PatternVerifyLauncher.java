/*
 * Runnable that leaves PatternVerify for LockScreenSettings through LockscreenUtils.launchActivity
 * with true, so the navigation can be posted to a Handler.
 */
package com.app.free.studio.settings;

import com.app.free.studio.lockscreen.LockscreenUtils;

final class PatternVerifyLauncher implements Runnable {
    private PatternVerify verify;


    PatternVerifyLauncher(PatternVerify verify) {

        this.verify = verify;
    }

    @Override
    public final void run() {
        LockscreenUtils.launchActivity(verify, LockScreenSettings.class, true);
    }
}
