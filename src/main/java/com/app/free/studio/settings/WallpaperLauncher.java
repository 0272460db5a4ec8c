/*
 * Runnable that moves from IosWallpaper to WallpaperSetings through LockscreenUtils.launchActivity
 * with true, so the navigation can be posted to a Handler.
 */
package com.app.free.studio.settings;

import com.app.free.studio.lockscreen.LockscreenUtils;

final class WallpaperLauncher implements Runnable {
    private IosWallpaper wallpaper;

    WallpaperLauncher(IosWallpaper wallpaper) {

        this.wallpaper = wallpaper;
    }

    @Override
    public final void run() {
        LockscreenUtils.launchActivity(wallpaper, WallpaperSetings.class, true);
    }
}
