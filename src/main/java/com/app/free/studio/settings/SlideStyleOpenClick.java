/*
 * Click listener that launches LockScreenSettings from the SlideStyleSelect screen through
 * LockscreenUtils.launchActivity, with the same true flag that the security screen's handlers
 * pass.
 */
package com.app.free.studio.settings;

import android.view.View;

import com.app.free.studio.lockscreen.LockscreenUtils;

/**
 * Click handler that opens the lock screen settings.
 */
final class SlideStyleOpenClick implements View.OnClickListener {
    private SlideStyleSelect slideStyle;

    SlideStyleOpenClick(SlideStyleSelect slideStyle) {
        this.slideStyle = slideStyle;
    }

    @Override
    public final void onClick(View v) {
        LockscreenUtils.launchActivity(slideStyle, LockScreenSettings.class, true);
    }
}
