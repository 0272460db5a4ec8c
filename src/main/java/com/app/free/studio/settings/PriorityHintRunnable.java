/*
 * Runnable that shows a dialog on LockScreenSettings with the high_priority string, which is
 * resolved through getString each time it runs.
 */
package com.app.free.studio.settings;

import com.app.free.studio.spring.locker.R;

final class PriorityHintRunnable implements Runnable {
    private LockScreenSettings settings;


    PriorityHintRunnable(LockScreenSettings main) {
        this.settings = main;
    }

    @Override
    public final void run() {
        settings.showDialog(settings.getString(R.string.high_priority));
    }
}
