package com.app.free.studio.settings;

import com.app.free.studio.lockscreen.LockscreenUtils;

/**
 * Runnable that launches LockScreenSettings from the WidgetSettings it holds, passing true.
 */
final class WidgetLockScreenRunnable implements Runnable {

   private WidgetSettings settings;

   WidgetLockScreenRunnable (WidgetSettings settings) {
      this.settings = settings;
   }

   public final void run() {
      LockscreenUtils.launchActivity(this.settings, LockScreenSettings.class, true);
   }
}
