/*
 * Resets PasswordVerify's PIN entry: it sets the entered-digit count to zero, empties the pin
 * buffer and sets every progress dot back to its off image.
 */
package com.app.free.studio.settings;

import android.widget.ImageView;

import com.app.free.studio.spring.locker.R;

import java.util.ArrayList;

final class PasswordVerifyResetter implements Runnable {
    private PasswordVerify verify;

    PasswordVerifyResetter(PasswordVerify verify) {

        this.verify = verify;
    }

    @Override
    public final void run() {
        PasswordVerify.setEnteredCount(verify, 0);
        // Clears the existing buffer in place instead of replacing it.
        verify.pin.delete(0, verify.pin.length());
        for (ImageView dot : (ArrayList<ImageView>) verify.pinDots) {
            dot.setImageResource(R.drawable.pin_step_off);
        }
    }
}
