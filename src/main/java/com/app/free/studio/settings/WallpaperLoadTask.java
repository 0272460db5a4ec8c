/*
 * Decodes one full-size IosWallpaper image off the UI thread and shows it in the screen's
 * switcher. doInBackground takes the wallpaper index, opens the matching raw resource and decodes
 * it. onPostExecute then frees the previous bitmap, hands the new one to the shared imageCache
 * drawable and clears the screen's load task reference. cancelDecode flags the decode options and
 * also cancels the task.
 */
package com.app.free.studio.settings;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

final class WallpaperLoadTask extends AsyncTask {

    private IosWallpaper wallpaper;

    private BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    WallpaperLoadTask(IosWallpaper wallpaper) {

        this.wallpaper = wallpaper;
        decodeOptions.inDither = false;
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
    }

    final void cancelDecode() {
        decodeOptions.requestCancelDecode();
        super.cancel(true);
    }

    private Bitmap decodeWallpaper(Integer... position) {
        Bitmap bm = null;
        if (!isCancelled()) {
            InputStream is = null;
            try {
                is = wallpaper.getResources().openRawResource(IosWallpaper.wallpapers[position[0].intValue()].intValue());
                bm = BitmapFactory.decodeStream(is);
            } catch (OutOfMemoryError e) {
                System.gc();
                Log.i("test", "OutOfMemoryError");
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bm;
    }

    @Override
    protected final Object doInBackground(Object... wallpapers) {
        return decodeWallpaper((Integer[]) wallpapers);
    }

    @Override
    protected final void onPostExecute(Object result) {
        final Bitmap bitmap = (Bitmap) result;
        if (bitmap != null) {
            // A bitmap that arrives after cancellation is recycled instead of displayed.
            if ((isCancelled() == false) && (decodeOptions.mCancel == false)) {
                if (wallpaper.currentBitmap != null) {
                    // The old bitmap is recycled and its reference cleared before the new one is
                    // installed, so its memory is released first.
                    wallpaper.currentBitmap.recycle();
                    IosWallpaper.clearCurrentBitmap(wallpaper, null);
                    System.gc();
                }
                wallpaper.imageCache.setBitmap(bitmap, wallpaper);
                wallpaper.switcher.setImageDrawable(wallpaper.imageCache);
                IosWallpaper.clearLoadTask(wallpaper, null);
            } else {
                bitmap.recycle();
            }
        }
    }
}
