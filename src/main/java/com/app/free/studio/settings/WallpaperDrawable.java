/*
 * Drawable that stretches one bitmap over a screen-sized rectangle. setBitmap keeps the bitmap,
 * reads the screen size only while width or height is still zero, and rebuilds the source
 * rectangle from the bitmap's own size. draw then scales the whole bitmap into that rectangle
 * using SRC transfer mode, which replaces the destination pixels instead of blending with them.
 */
package com.app.free.studio.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.app.free.studio.lockscreen.LockscreenUtils;

public final class WallpaperDrawable extends Drawable {
    private final Paint paint = new Paint();

    private Bitmap bitmap;

    private Rect srcRect;

    private Rect dstRect;

    private int width;

    private int height;

    WallpaperDrawable() {
    }

    public WallpaperDrawable(Bitmap b, Context context) {
        setBitmap(b, context);
    }

    public final void setBitmap(Bitmap b) {
        setBitmap(b, null);
    }

    final void setBitmap(Bitmap b, Context context) {
        bitmap = b;
        if (bitmap != null) {
            // The screen size is cached after the first non-null bitmap, so later bitmaps reuse
            // the same dstRect. For example, a 1080x1920 screen gives (0,0,1080,1920) for every
            // later bitmap, even one of a different size.
            if ((width == 0) || (height == 0)) {
                width = LockscreenUtils.getScreenWidth(context);
                height = LockscreenUtils.getScreenHeight(context);
                dstRect = new Rect(0, 0, width, height);
            }
            srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        }
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    /**
     * Alpha and color filter requests are ignored; drawing always uses the same paint.
     */
    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
    }
}
