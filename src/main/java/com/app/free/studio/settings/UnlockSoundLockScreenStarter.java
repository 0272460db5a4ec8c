package com.app.free.studio.settings;

import com.app.free.studio.lockscreen.LockscreenUtils;

/**
 * Runnable that launches LockScreenSettings from the UnlockSoundSettings it holds, passing true to
 * LockscreenUtils.launchActivity.
 */
final class UnlockSoundLockScreenStarter implements Runnable {

   private UnlockSoundSettings settings;

   UnlockSoundLockScreenStarter (UnlockSoundSettings setting) {
      this.settings = setting;
   }

   public final void run() {
      LockscreenUtils.launchActivity(this.settings, LockScreenSettings.class, true);
   }
}
