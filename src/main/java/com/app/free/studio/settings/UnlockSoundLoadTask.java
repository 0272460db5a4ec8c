/*
 * Loads each LockScreenSettings.ringIds resource into the screen's SoundPool and keeps the
 * returned sound ID at the same index of soundIds.
 */
package com.app.free.studio.settings;

/**
 * Task to load the unlock sounds into the SoundPool
 */
final class UnlockSoundLoadTask implements Runnable {
    private UnlockSoundSettings unlockSound;

    UnlockSoundLoadTask(UnlockSoundSettings unlockSound) {
        this.unlockSound = unlockSound;
    }

    @Override
    public final void run() {
        for (int i = 0; i < LockScreenSettings.ringIds.length; i++) {
            // soundIds needs at least ringIds.length slots, or this throws partway through the
            // loop.
            unlockSound.soundIds[i] = unlockSound.soundPool.load(unlockSound, LockScreenSettings.ringIds[i], 1);
        }
    }
}
