/*
 * Delayed check posted by NotificationService after a window change. If no watched package came to
 * the front meanwhile, it shows the lock overlay and narrows events back to notifications. Either
 * way it clears both shared flags so the next window change can start a new cycle.
 */
package com.app.free.studio.notifycation;

import android.view.accessibility.AccessibilityEvent;

/**
 * Runs shortly after a window change when no watched app is in front.
 */
final class DelayedHideTask implements Runnable {

    private NotificationService service;

    DelayedHideTask(NotificationService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (!service.watchedAppActive) {

            if (service.keyguardService != null) {
                service.keyguardService.showLockOverlay();
            }

            service.setEventTypes(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
        }
        service.checkScheduled = false;
        service.watchedAppActive = false;
    }

}
