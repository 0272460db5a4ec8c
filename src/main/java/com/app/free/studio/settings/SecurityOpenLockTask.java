/*
 * Performs the same LockScreenSettings launch as SecurityOpenLockClick, but as a Runnable, so it
 * can be posted or run directly instead of being bound to a view.
 */
package com.app.free.studio.settings;

import com.app.free.studio.lockscreen.LockscreenUtils;

/**
 * Task that opens the lock screen settings.
 */
final class SecurityOpenLockTask implements Runnable {
    private SecuritySettings settings;

    SecurityOpenLockTask(SecuritySettings settings) {
        this.settings = settings;
    }

    @Override
    public final void run() {
        LockscreenUtils.launchActivity(settings, LockScreenSettings.class, true);
    }
}
