package com.app.free.studio.settings;

/**
 * Runnable that calls WallpaperSetings.openLockScreenSettings with the settings activity it was
 * given.
 */
final class WallpaperSettingsRunnable implements Runnable {

   private WallpaperSetings settings;

   WallpaperSettingsRunnable (WallpaperSetings settings) {
      this.settings = settings;
   }

   public final void run() {
      WallpaperSetings.openLockScreenSettings(this.settings);
   }
}
