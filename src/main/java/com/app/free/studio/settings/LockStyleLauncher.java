/*
 * Runnable form of the LockStyleSelect to LockScreenSettings navigation, so the same
 * launchActivity call can be posted or delayed on a Handler.
 */
package com.app.free.studio.settings;

import com.app.free.studio.lockscreen.LockscreenUtils;

final class LockStyleLauncher implements Runnable {
    private LockStyleSelect select;


    LockStyleLauncher(LockStyleSelect select) {

        this.select = select;
    }

    @Override
    public final void run() {
        LockscreenUtils.launchActivity(select, LockScreenSettings.class, true);
    }
}
