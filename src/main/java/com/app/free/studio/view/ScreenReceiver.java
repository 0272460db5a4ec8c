package com.app.free.studio.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Gets the lock screen out of the way of a call, to lock again after it, and
 * goes on with the animations when the screen comes on.
 */
final class ScreenReceiver extends BroadcastReceiver {
    private LockManagerView view;

    ScreenReceiver(LockManagerView view) {
        this.view = view;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Restarts the live frames and the shimmer, which stop while the screen is off.
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            view.liveView.requestFrame();
            view.slideText.startAnimation();
        } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
            if (view.keyguardService != null) {
                // Asks the service to lock again later. This is skipped while it is not connected.
                view.keyguardService.setLockPending(true);
            }
            view.hasUnlockSound = false; // no unlock sound
            view.dismiss();
        }
    }
}
