/*
 * Darkens three backgrounds with one shared black colour. Its alpha rises 0.05 per run up to 0.6,
 * and the runnable reposts itself every 10 ms until it gets there. Setting stopped ends it at the
 * next run.
 */
package com.app.free.studio.view;

import android.graphics.Color;
import android.view.View;

import com.app.free.studio.spring.locker.R;

/**
 * Finishes the dimming of the passcode page, the lock screen and the status
 * bar, a step each 10 ms.
 */
final class FadeRunnable implements Runnable {
    boolean stopped;
    float alpha;
    private LockManagerView view;

    FadeRunnable(LockManagerView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        if (stopped) {
            return;
        }
        alpha = Math.min(0.6F, alpha + 0.05F);
        // At the 0.6 cap the colour alpha is 153 of 255.
        int color = Color.argb((int) (255.0F * alpha), 0, 0, 0);
        ((View) view.pages.get(LockManagerView.passwordPage)).findViewById(R.id.ios7_pin_password).setBackgroundColor(color);
        ((View) view.pages.get(1)).findViewById(R.id.backgroud).setBackgroundColor(color);
        view.findViewById(R.id.staus_bar).setBackgroundColor(color);
        if (alpha < 0.6F) {
            view.handler.postDelayed(this, 10L);
        }
    }
}
