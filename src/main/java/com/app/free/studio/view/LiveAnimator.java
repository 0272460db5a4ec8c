/*
 * Draws count copies of one pre-rendered glow bitmap, at positions kept as fractions of the canvas
 * so they fit any canvas size. The constructor renders the glow and seeds each circle's position,
 * drift and scale. draw moves the circles only when redraw is true, then paints them all. release
 * frees the bitmap, and after that draw does nothing.
 */
package com.app.free.studio.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import java.util.Random;

/**
 * The live animation: a few soft glowing circles drifting over the screen.
 */
final class LiveAnimator {
    private float[] x;
    private float[] y;
    private float[] dx;
    private float[] dy;
    private float[] scale;
    private Bitmap glow;

    LiveAnimator(Context context, int count) {
        float density = context.getResources().getDisplayMetrics().density;
        // 64 dp in pixels, for example 128 px at density 2.
        int size = (int) (64 * density);
        glow = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new RadialGradient(size / 2, size / 2, size / 2, 0x66FFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
        new Canvas(glow).drawCircle(size / 2, size / 2, size / 2, paint);

        Random random = new Random();
        x = new float[count];
        y = new float[count];
        dx = new float[count];
        dy = new float[count];
        scale = new float[count];
        for (int i = 0; i < count; i++) {
            x[i] = random.nextFloat();
            y[i] = random.nextFloat();
            // Sideways drift is up to 0.002 of the width per step in either direction. dy is
            // always negative, from 0.001 to 0.004 of the height, so the circles rise.
            dx[i] = (random.nextFloat() - 0.5F) * 0.004F;
            dy[i] = -(0.001F + random.nextFloat() * 0.003F);
            scale[i] = 0.5F + random.nextFloat();
        }
    }

    final int getFrameDelay() {
        return 40;
    }

    /**
     * Draws the circles, moving them a step first when a redraw is due.
     */
    final void draw(Canvas canvas, boolean redraw, Paint paint) {
        if (glow == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        for (int i = 0; i < x.length; i++) {
            if (redraw) {
                // Adding 1 before % 1 keeps the result in [0, 1), because Java's % keeps the sign
                // of the dividend: y 0.001 with dy -0.003 wraps to 0.998.
                x[i] = (x[i] + dx[i] + 1F) % 1F;
                y[i] = (y[i] + dy[i] + 1F) % 1F;
            }
            canvas.save();
            canvas.translate(x[i] * width, y[i] * height);
            canvas.scale(scale[i], scale[i]);
            canvas.drawBitmap(glow, -glow.getWidth() / 2, -glow.getHeight() / 2, paint);
            canvas.restore();
        }
    }

    final void release() {
        if (glow != null) {
            glow.recycle();
            glow = null;
        }
    }
}
