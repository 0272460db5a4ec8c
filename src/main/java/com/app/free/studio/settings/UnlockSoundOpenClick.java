/*
 * Click listener that launches LockScreenSettings from the UnlockSoundSettings screen through
 * LockscreenUtils.launchActivity, passing the same true flag as the other settings handlers.
 */
package com.app.free.studio.settings;

import android.view.View;

import com.app.free.studio.lockscreen.LockscreenUtils;

/**
 * Click handler that opens the lock screen settings.
 */
final class UnlockSoundOpenClick implements View.OnClickListener {
    private UnlockSoundSettings unlockSound;

    UnlockSoundOpenClick(UnlockSoundSettings unlockSound) {
        this.unlockSound = unlockSound;
    }

    @Override
    public final void onClick(View v) {
        LockscreenUtils.launchActivity(unlockSound, LockScreenSettings.class, true);
    }
}
