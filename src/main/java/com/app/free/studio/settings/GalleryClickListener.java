/*
 * Click handler that passes the Gallery's currently selected position to
 * IosWallpaper.setWallpaper, so the wallpaper used is whichever item the Gallery reports as
 * selected when clicked, not the clicked view.
 */
package com.app.free.studio.settings;

import android.view.View;
import android.widget.Gallery;

final class GalleryClickListener implements View.OnClickListener {
    private IosWallpaper wallpaper;
    private final Gallery gallery;

    GalleryClickListener(IosWallpaper wallpaper, Gallery gallery) {

        this.wallpaper = wallpaper;
        this.gallery = gallery;
    }

    @Override
    public final void onClick(View v) {
        IosWallpaper.setWallpaper(wallpaper, gallery.getSelectedItemPosition());
    }
}
