/*
 * Hands the bound service's KeyguardService to NotificationService when the binder is a
 * KeyguardBinder, and clears it on disconnect. Callers null-check keyguardService because it stays
 * empty until binding completes.
 */
package com.app.free.studio.notifycation;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.app.free.studio.lockscreen.KeyguardBinder;

/**
 * A connection to the <code>KeyguardService</code>.
 */
final class KeyguardConnection implements ServiceConnection {

    private NotificationService service;

    KeyguardConnection(NotificationService service) {
        this.service = service;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder iservice) {

        // Any other binder type is ignored and leaves the field unchanged.
        if (iservice instanceof KeyguardBinder) {
            KeyguardBinder lockBinder = (KeyguardBinder) iservice;
            service.keyguardService = lockBinder.getService();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service.keyguardService = null;
    }

}
