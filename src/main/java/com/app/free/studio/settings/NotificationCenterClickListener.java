/*
 * Click handler on NotificationCenter that ignores which view was clicked and always opens
 * LockScreenSettings through LockscreenUtils.launchActivity with true as the flag.
 */
package com.app.free.studio.settings;

import android.view.View;

import com.app.free.studio.lockscreen.LockscreenUtils;

final class NotificationCenterClickListener implements View.OnClickListener {
    private NotificationCenter center;


    NotificationCenterClickListener(NotificationCenter center) {

        this.center = center;
    }

    @Override
    public final void onClick(View v) {
        LockscreenUtils.launchActivity(center, LockScreenSettings.class, true);
    }
}
