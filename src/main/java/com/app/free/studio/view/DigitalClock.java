package com.app.free.studio.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.free.studio.lockscreen.LockscreenUtils;
import com.app.free.studio.spring.locker.R;

import java.util.Calendar;

/**
 * Widget to display the current time in digital format.
 */
public class DigitalClock extends RelativeLayout {

    /**
     * Text view for the time display.
     */
    private TextView timeView;

    /**
     * Text view for the current date.
     */
    private TextView dateView;

    /**
     * Format string for the time.
     */
    private String format;

    /**
     * Calendar object that stores the current time.
     */
    Calendar calendar;

    /*
     * Helper that is updated along with the displayed time and its AM/PM state.
     */
    ClockTicker clockTicker;

    /**
     * Created on the thread that builds the view, normally the main thread, so posted ticks run
     * there.
     */
    final Handler handler = new Handler();
    /**
     * Reference to the context.
     */
    private Context context;

    /**
     * Observes changes to the system settings.
     */
    private ContentObserver settingsObserver;

    public DigitalClock(Context context) {
        this(context, null);
        this.context = context;
    }

    public DigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    Runnable tickRunnable = new ClockUpdateTask(this);

    /**
     * Receiver that is notified when the time changes or passes.
     */
    private final BroadcastReceiver timeReceiver = new TimeChangeReceiver(this);

    /**
     * Updates the format string depending upon the clock preference; the 12-hour format is "hh:mm",
     * in which case the ticker is told to show AM/PM.
     */
    final void updateFormat() {
        // Re-read on every update so a change to the system clock setting shows up at the next
        // tick.
        boolean use24Hour = LockscreenUtils.is24HourClock(context);
        String format = use24Hour ? LockscreenUtils.timeFormat : "hh:mm";
        // AM/PM is shown only in 12-hour mode, because "hh:mm" drops the half of the day.
        clockTicker.setShowAmPm(!use24Hour);
        this.format = format;
    }

    /**
     * Shows the current time.
     */
    public final void updateTime() {
        // The calendar must be set before formatting; otherwise the text and the AM/PM flag would
        // show a stale time.
        calendar.setTimeInMillis(System.currentTimeMillis());
        updateFormat();
        clockTicker.update();
        CharSequence newTime = DateFormat.format(format, calendar);
        timeView.setText(newTime);
        // Read from the same calendar as the text, so the flag always matches the time shown.
        clockTicker.setAm(calendar.get(Calendar.AM_PM) == Calendar.AM);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        // TIME_TICK arrives once a minute; the other actions cover manual clock, zone and locale
        // changes between ticks.
        context.registerReceiver(timeReceiver, filter);

        settingsObserver = new SettingsObserver(this);
        context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, settingsObserver);

        // Draws at once, without waiting up to a minute for the first TIME_TICK.
        updateTime();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // unregisterReceiver throws if the receiver was never registered; the exception is logged,
        // not passed on.
        try {
            context.unregisterReceiver(timeReceiver);
            context.getContentResolver().unregisterContentObserver(settingsObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        timeView = (TextView) findViewById(R.id.timeDisplay);
        dateView = (TextView) findViewById(R.id.date);
        Typeface tf = LockscreenUtils.getClockTypeface(context);
        timeView.setTypeface(tf);
        clockTicker = new ClockTicker(this, null);
        // calendar and clockTicker are created only here, so updateFormat and updateTime need
        // inflation to have run first.
        calendar = Calendar.getInstance();
        updateFormat();
        LockscreenUtils.showFormattedTime(context.getString(R.string.date_format), dateView);
    }
}
