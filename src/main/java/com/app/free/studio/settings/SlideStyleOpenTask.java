/*
 * Runnable counterpart of SlideStyleOpenClick: each run launches LockScreenSettings from the
 * SlideStyleSelect screen, so the launch can be posted instead of tied to a click.
 */
package com.app.free.studio.settings;

import com.app.free.studio.lockscreen.LockscreenUtils;

final class SlideStyleOpenTask implements Runnable {
    private SlideStyleSelect slideStyle;

    SlideStyleOpenTask(SlideStyleSelect slideStyle) {
        this.slideStyle = slideStyle;
    }

    /**
     * Opens the lock screen settings.
     */
    @Override
    public final void run() {
        LockscreenUtils.launchActivity(slideStyle, LockScreenSettings.class, true);
    }
}
