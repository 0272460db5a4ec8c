/*
 * Opens LockScreenSettings when a view on the SecuritySettings screen is clicked, passing that
 * screen and a true flag to LockscreenUtils.launchActivity.
 */
package com.app.free.studio.settings;

import android.view.View;

import com.app.free.studio.lockscreen.LockscreenUtils;

/**
 * Click handler that opens the lock screen settings.
 */
final class SecurityOpenLockClick implements View.OnClickListener {
    private SecuritySettings settings;

    SecurityOpenLockClick(SecuritySettings settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View v) {
        LockscreenUtils.launchActivity(settings, LockScreenSettings.class, true);
    }
}
