/*
 * Runs the clock's AM/PM label: it sets the given typeface, shows or hides the label, and sets its
 * text from AM and PM names that update caches. The constructor calls update, so setAm has both
 * strings before its first call.
 */
package com.app.free.studio.view;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.app.free.studio.spring.locker.R;

import java.text.DateFormatSymbols;

/**
 * The AM/PM label of the clock.
 */
final class ClockTicker {
    private TextView amPmView;
    private String amString;
    private String pmString;

    ClockTicker(DigitalClock clock, Typeface typeface) {
        amPmView = (TextView) clock.findViewById(R.id.am_pm);
        if (typeface != null) {
            amPmView.setTypeface(typeface);
        }
        update();
    }

    final void setShowAmPm(boolean show) {
        amPmView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    final void setAm(boolean am) {
        amPmView.setText(am ? amString : pmString);
    }

    /** Reads the AM/PM names of the current locale. */
    final void update() {
        String[] amPm = new DateFormatSymbols().getAmPmStrings();
        amString = amPm[0];
        pmString = amPm[1];
    }
}
