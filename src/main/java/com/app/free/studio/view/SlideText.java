/*
 * Shows the lock text, taken from the key_lock_text preference or else a default string, in one
 * TextView, and runs the shimmer animator on its own handler. startAnimation removes any pending
 * run before posting, so repeated calls from attach and screen-on do not queue duplicate runs.
 * Detaching clears running and removes the pending run.
 */
package com.app.free.studio.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.PowerManager;
import android.text.SpannableString;
import android.text.style.CharacterStyle;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.free.studio.lockscreen.LockscreenUtils;

import java.util.ArrayList;

/**
 * The "slide to unlock" text, with a shimmer running over it.
 */
public class SlideText extends FrameLayout {

    String text;
    int animIndex;
    SpannableString animText;
    ArrayList<CharacterStyle> colorSpans = new ArrayList<CharacterStyle>();
    TextView textView;
    boolean running;
    PowerManager powerManager;
    Handler handler = new Handler();
    private Runnable animator = new SlideTextAnimator(this);

    public SlideText(Context context, AttributeSet attrs) {
        super(context, attrs);
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        text = LockscreenUtils.getStringPref(context, "key_lock_text",
                context.getString(LockscreenUtils.getSlideTextResId(context)));
        textView = new TextView(context);
        textView.setTypeface(LockscreenUtils.getSlideTypeface(context));
        textView.setTextSize(22);
        // Count 0 is outside the shimmer, so the text starts in its plain colour.
        textView.setTextColor(shimmerColor(this, 0));
        textView.setText(text);
        addView(textView);
    }

    /**
     * The colour of the shimmer's characters 1 to 5, brightest in the middle;
     * any other count gives the text's own colour.
     */
    static int shimmerColor(SlideText view, int count) {
        if (count < 1 || count > 5) {
            // Semi-transparent white for every character outside the shimmer.
            return 0x99FFFFFF;
        }
        // Alpha falls by 50 per step away from the middle: count 3 gives 255, counts 2 and 4 give
        // 205, and counts 1 and 5 give 155.
        return Color.argb(255 - Math.abs(3 - count) * 50, 255, 255, 255);
    }

    final void startAnimation() {
        running = true;
        handler.removeCallbacks(animator);
        handler.post(animator);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        running = false;
        handler.removeCallbacks(animator);
    }
}
