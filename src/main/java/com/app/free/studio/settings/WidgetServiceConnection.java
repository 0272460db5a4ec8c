package com.app.free.studio.settings;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.app.free.studio.lockscreen.KeyguardBinder;

/**
 * Keeps WidgetSettings' keyguardService and widgetHost fields in step with the service binding:
 * set on connect, nulled on disconnect.
 */
final class WidgetServiceConnection implements ServiceConnection {

    private WidgetSettings settings;

    WidgetServiceConnection(WidgetSettings settings) {
        this.settings = settings;
    }

    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // A binder of another type leaves both fields unchanged, so they may stay null.
        if (binder instanceof KeyguardBinder) {
            this.settings.keyguardService = ((KeyguardBinder) binder).getService();
            this.settings.widgetHost = this.settings.keyguardService.getWidgetHost();
        }

    }

    public final void onServiceDisconnected(ComponentName name) {
        this.settings.keyguardService = null;
        this.settings.widgetHost = null;
    }
}
