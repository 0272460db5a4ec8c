package com.app.free.studio.view;

import android.database.ContentObserver;

/**
 * Updates the clock when the system settings change, such as 12/24-hour time.
 */
final class SettingsObserver extends ContentObserver {
    private DigitalClock clock;

    SettingsObserver(DigitalClock clock) {
        // Uses the clock's handler, so onChange runs on that handler's thread.
        super(clock.handler);
        this.clock = clock;
    }

    @Override
    public final void onChange(boolean selfChange) {
        clock.updateTime();
    }
}
