package com.app.free.studio.view;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.View;

final class SlideTextAnimator implements Runnable {
    private SlideText slideText;

    SlideTextAnimator(SlideText slideText) {
        this.slideText = slideText;
    }

    @Override
    public final void run() {
        try {

            // One pass covers animIndex from -4 up to length.
            final int length = slideText.text.length();

            // Reset index if we have completed a pass
            if (slideText.animIndex == length) {
                // Starting at -4 lets the five-character highlight slide in from the left; at -4
                // only the last span touches character 0.
                slideText.animIndex = -4;
            }

            // Initialize the SpannableString if it is currently null.
            if (slideText.animText == null) {
                // Build the spannable that will be used to animate the text.
                slideText.animText = new SpannableString(slideText.text);

                // Create one color span per animated character.
                for (int count = 1; count < 6; count++) {
                    // Five spans, indices 0 to 4, one per highlighted character; built only once,
                    // so they are reused on every pass.
                    slideText.colorSpans.add(new ForegroundColorSpan(SlideText.shimmerColor(slideText, count)));
                }
            }

            // Used to get the current ForegroundColorSpan
            CharacterStyle span;

            // color each character appropriately
            if (slideText.animIndex >= 0 && slideText.animIndex < length) {
                // Each span is placed at animIndex plus its index, and only where that position is
                // inside the text. setSpan on a span already attached moves it, so no old colours
                // pile up.
                span = slideText.colorSpans.get(0);
                slideText.animText.setSpan(span, slideText.animIndex, slideText.animIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (slideText.animIndex >= -1 && slideText.animIndex < length - 1) {
                span = slideText.colorSpans.get(1);
                slideText.animText.setSpan(span, slideText.animIndex + 1, slideText.animIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (slideText.animIndex >= -2 && slideText.animIndex < length - 2) {
                span = slideText.colorSpans.get(2);
                slideText.animText.setSpan(span, slideText.animIndex + 2, slideText.animIndex + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (slideText.animIndex >= -3 && slideText.animIndex < length - 3) {
                span = slideText.colorSpans.get(3);
                slideText.animText.setSpan(span, slideText.animIndex + 3, slideText.animIndex + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (slideText.animIndex >= -4 && slideText.animIndex < length - 4) {
                span = slideText.colorSpans.get(4);
                slideText.animText.setSpan(span, slideText.animIndex + 4, slideText.animIndex + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Set the text
            slideText.textView.setText(slideText.animText);

            // Increment our index
            slideText.animIndex++;

            // Schedule the next step; wait longer after a completed pass
            if (slideText.getVisibility() == View.VISIBLE && slideText.running && slideText.powerManager.isScreenOn()) {
                // For a text of length 10, the index runs -4 to 9. After the step that reaches 10,
                // the wait is 1000 ms, then the next run restarts at -4. Scheduling stops while
                // hidden, stopped or with the screen off.
                slideText.handler.postDelayed(this, slideText.animIndex == length ? 1000 : 30);
            }
        } catch (Exception e) {
            // Any failure ends the animation loop, because no further step is posted.
            e.printStackTrace();
        }
    }
}
