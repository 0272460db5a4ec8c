/*
 * Runnable that calls LockScreenSettings.updateNotificationState on the held screen, so that call
 * can be posted to a Handler.
 */
package com.app.free.studio.settings;

final class LockScreenLauncher implements Runnable {
    private LockScreenSettings settings;



    LockScreenLauncher(LockScreenSettings main) {

        this.settings = main;
    }

    @Override
    public final void run() {
        LockScreenSettings.updateNotificationState(settings);
    }
}
