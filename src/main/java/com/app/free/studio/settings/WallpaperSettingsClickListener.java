package com.app.free.studio.settings;

import android.view.View;

/**
 * Click listener that passes its WallpaperSetings to the static openLockScreenSettings and ignores
 * the clicked view.
 */
final class WallpaperSettingsClickListener implements View.OnClickListener {

    private WallpaperSetings settings;

    WallpaperSettingsClickListener (WallpaperSetings settings) {
        this.settings = settings;
    }

    public final void onClick(View view) {
        WallpaperSetings.openLockScreenSettings(this.settings);
    }
}
