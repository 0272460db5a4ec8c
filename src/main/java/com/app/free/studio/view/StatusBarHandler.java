package com.app.free.studio.view;

import android.os.Handler;
import android.os.Message;
import android.telephony.SignalStrength;

/**
 * Forwards status updates to the status bar view.
 */
final class StatusBarHandler extends Handler {
    /** Reference to the view that we constructed. */
    private StatusBarView statusBarView;

    /**
     * Constructs this handler.
     * 
     * @param statusBarView The view that we are associated with.
     */
    StatusBarHandler(StatusBarView statusBarView) {
        this.statusBarView = statusBarView;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Senders must use what 100 with battery values in arg1 and arg2, or 101 with a
        // SignalStrength in obj. Other codes are ignored.
        switch (msg.what) {
            case 100:
                StatusBarView.showBattery(statusBarView, msg.arg1, msg.arg2);
                break;
            case 101:

                // The message carries the new signal strength.
                StatusBarView.showSignal(statusBarView, (SignalStrength) msg.obj);
                break;
            default:
                break;
        }
    }
}
