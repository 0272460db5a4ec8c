/*
 * Click handler that ignores which view was clicked and opens LockScreenSettings from
 * LockStyleSelect through LockscreenUtils.launchActivity, passing true as its third argument.
 */
package com.app.free.studio.settings;

import android.view.View;

import com.app.free.studio.lockscreen.LockscreenUtils;

final class LockStyleClickListener implements View.OnClickListener {
    private LockStyleSelect select;

    LockStyleClickListener(LockStyleSelect select) {

        this.select = select;
    }

    @Override
    public final void onClick(View v) {
        LockscreenUtils.launchActivity(select, LockScreenSettings.class, true);
    }
}
