/*
 * Lock-screen status bar that shows the battery level and a row of signal dots with the operator
 * name. While attached, the view is the listener of the battery and signal monitors. Their
 * callbacks never touch the views; they post the values to a handler as messages 100 and 101. The
 * static show methods take the view as an argument and write the text.
 */
package com.app.free.studio.view;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Handler;
import android.telephony.SignalStrength;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.free.studio.devicestatus.BatteryListener;
import com.app.free.studio.devicestatus.BatteryMonitor;
import com.app.free.studio.devicestatus.SignalMonitor;
import com.app.free.studio.devicestatus.SignalStrengthListener;
import com.app.free.studio.lockscreen.LockscreenUtils;
import com.app.free.studio.spring.locker.R;

/**
 * The status bar of the lock screen: signal dots and operator name on the
 * left, battery level on the right.
 */
public class StatusBarView extends LinearLayout implements BatteryListener, SignalStrengthListener {

    private TextView operatorView;
    private TextView batteryView;
    private String signal = "";
    private Handler handler = new StatusBarHandler(this);

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the battery level, with "%" when the battery percentage is on. */
    static void showBattery(StatusBarView view, int status, int level) {
        // Level 80 with the preference on, which is its default, gives "80%"; with it off the text
        // is "80".
        String text = level + (LockscreenUtils.getBoolPref(view.getContext(), "key_battery_percent", true) ? "%" : "");
        if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
            text += " \u26A1";
        }
        view.batteryView.setText(text);
    }

    /** Shows the signal as five dots, as many filled as the signal is strong. */
    static void showSignal(StatusBarView view, SignalStrength strength) {
        // getLevel gives 0 to 4, and dots 0 through level are filled, so level 2 fills three of
        // the five.
        int level = strength.getLevel();
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            dots.append(i <= level ? '\u25CF' : '\u25CB');
        }
        view.signal = dots.toString();
        view.showOperator();
    }

    private void showOperator() {
        String operator = LockscreenUtils.getStringPref(getContext(), "key_operator_name", "");
        // An empty preference means no name was set, so the name from SignalMonitor is used.
        if ("".equals(operator)) {
            operator = SignalMonitor.getInstance().getOperatorName();
        }
        // trim drops the joining space when one side is empty, so no dots yet and operator "X"
        // give just "X".
        operatorView.setText((signal + " " + operator).trim());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The show methods rely on these fields, which are set only here, after inflation.
        operatorView = (TextView) findViewById(R.id.operator);
        batteryView = (TextView) findViewById(R.id.battery);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        BatteryMonitor.getInstance().setListener(this);
        BatteryMonitor.getInstance().register(getContext());
        SignalMonitor.getInstance().register(getContext());
        SignalMonitor.getInstance().setListener(this);
        // Shows the name at once, before any signal callback arrives.
        showOperator();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BatteryMonitor.getInstance().setListener(null);
        BatteryMonitor.getInstance().unregister(getContext());
        SignalMonitor.getInstance().unregister();
    }

    @Override
    public void onBatteryChanged(int status, int level) {
        // Status and level travel as the message's arg1 and arg2.
        handler.obtainMessage(100, status, level).sendToTarget();
    }

    @Override
    public void onStrengthChanged(SignalStrength strength) {
        handler.obtainMessage(101, strength).sendToTarget();
    }
}
