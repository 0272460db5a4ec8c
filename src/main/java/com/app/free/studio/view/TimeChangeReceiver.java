/*
 * Time broadcasts make the clock tick at once through its handler. A time-zone change first swaps
 * in a new calendar, which Calendar.getInstance builds in the new default zone.
 */
package com.app.free.studio.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Updates the clock when the time passes or changes.
 */
final class TimeChangeReceiver extends BroadcastReceiver {
    private DigitalClock clock;

    TimeChangeReceiver(DigitalClock clock) {
        this.clock = clock;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
            clock.calendar = Calendar.getInstance();
        }
        clock.handler.post(clock.tickRunnable);
    }
}
