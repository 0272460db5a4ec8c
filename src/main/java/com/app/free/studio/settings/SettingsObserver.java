/*
 * Observer that, on any change notification with or without a URI, reschedules LockScreenSettings'
 * notificationStateUpdater on that screen's main handler.
 */
package com.app.free.studio.settings;

import android.net.Uri;
import android.os.Handler;

import com.app.free.studio.notifycation.AccessibilityObserver;

final class SettingsObserver extends AccessibilityObserver {
    private LockScreenSettings settings;

    SettingsObserver(LockScreenSettings main, Handler handler) {
        super(handler);
        settings = main;
    }

    @Override
    public final void onChange(boolean selfChange) {
        // Removing the callback before posting it again collapses a burst of changes into one
        // pending run of the updater, instead of queuing one run per change.
        settings.mainHandler.removeCallbacks(settings.notificationStateUpdater);
        settings.mainHandler.post(settings.notificationStateUpdater);
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        settings.mainHandler.removeCallbacks(settings.notificationStateUpdater);
        settings.mainHandler.post(settings.notificationStateUpdater);
    }

}
