package com.app.free.studio.notifycation;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

/**
 * An observer for the accessibility settings.
 */
public abstract class AccessibilityObserver extends ContentObserver {

    /**
     * Creates a new instance.
     *
     * @param handler - the handler for the underlying {@link ContentObserver}
     */
    public AccessibilityObserver(Handler handler) {
        super(handler);
    }

    /**
     * Registers this with the <code>ContentResolver</code>, watching the accessibility settings.
     * @param resolver - the resolver to be used.
     */
    public final void registerSettingsObserver(ContentResolver resolver) {
        // notifyForDescendants is false, so only these two exact URIs trigger onChange: the master
        // switch and the list of enabled services.
        resolver.registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.ACCESSIBILITY_ENABLED), false, this);
        resolver.registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES), false, this);
    }

    /**
     * Unregisters this observer.
     * 
     * @param resolver - the resolver to be used.
     */
    public final void unregisterSettingsObserver(ContentResolver resolver) {
        // One call removes both registrations, since both use this same observer.
        resolver.unregisterContentObserver(this);
    }

}
