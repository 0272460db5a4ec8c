/*
 * Runnable that moves from PasswordSettings to LockScreenSettings through
 * LockscreenUtils.launchActivity, so the navigation can be scheduled on a Handler instead of run
 * inline.
 */
package com.app.free.studio.settings;

import com.app.free.studio.lockscreen.LockscreenUtils;

final class PasswordSettingsLauncher implements Runnable {
    private PasswordSettings settings;


    PasswordSettingsLauncher(PasswordSettings settings) {

        this.settings = settings;
    }

    @Override
    public final void run() {
        LockscreenUtils.launchActivity(settings, LockScreenSettings.class, true);
    }
}
