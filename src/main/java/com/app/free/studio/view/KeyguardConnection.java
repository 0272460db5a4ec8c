/*
 * Hands the bound service to the lock manager view and clears it on disconnect, so code using
 * keyguardService must check it for null.
 */
package com.app.free.studio.view;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.app.free.studio.lockscreen.KeyguardBinder;
import com.app.free.studio.lockscreen.LockscreenUtils;

/**
 * A connection of the lock screen to the KeyguardService, which plays the unlock sound.
 */
final class KeyguardConnection implements ServiceConnection {
    private LockManagerView view;

    KeyguardConnection(LockManagerView view) {
        this.view = view;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // Any other binder type is ignored, and keyguardService stays as it was.
        if (binder instanceof KeyguardBinder) {
            view.keyguardService = ((KeyguardBinder) binder).getService();
            // The saved sound choice is passed only while hasUnlockSound is set.
            if (view.hasUnlockSound) {
                view.keyguardService.setSound(LockscreenUtils.getUnlockSound(view.context));
            }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        view.keyguardService = null;
    }
}
