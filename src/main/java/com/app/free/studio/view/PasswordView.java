/*
 * Takes a passcode from the keypad or a pattern from the pattern view, depending on the lock type
 * read once on inflate. A finished entry goes to check, which sets passed or failed and posts the
 * check task; while either flag is set, further key taps are ignored. onPassed opens the requested
 * notification, or else opens the camera if asked and dismisses the lock screen. onFailed shows
 * the error and posts the hide task after 500 ms. onReset clears the flags, digits, dots, pattern
 * and message.
 */
package com.app.free.studio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.free.studio.lockscreen.LockscreenUtils;
import com.app.free.studio.spring.locker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The passcode page of the lock screen. It takes the passcode, or the pattern
 * where the lock type is pattern: the right one unlocks (or opens the camera or
 * the tapped notification that was asked for), a wrong one is shown and cleared.
 */
public class PasswordView extends LinearLayout implements View.OnClickListener, PatternListener, PasswordListener {

    boolean passed;
    boolean failed;
    /**
     * Both listeners start as this view, which implements PasswordListener itself.
     */
    PasswordListener listener = this;
    PasswordListener resetListener = this;
    private LockManagerView lockManager;
    private boolean openCamera;
    private boolean openNotification;
    private boolean patternLock;
    private StringBuilder pin = new StringBuilder();
    private ArrayList pinDots = new ArrayList();
    private TextView message;
    private LockPatternView patternView;
    private Runnable checkTask = new PasswordViewCheckTask(this);
    private Runnable hideTask = new PasswordViewHideTask(this);

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        message = (TextView) findViewById(R.id.pin_message);
        bindPinPad(this, this, pinDots);
        patternView = (LockPatternView) findViewById(R.id.pattern);
        patternView.setOnPatternListener(this);
        // Lock type 2 selects pattern lock: the dots and keypad are hidden and the pattern view is
        // shown.
        patternLock = LockscreenUtils.getLockType(getContext()) == 2;
        if (patternLock) {
            findViewById(R.id.pin_dots).setVisibility(View.GONE);
            findViewById(R.id.keypad).setVisibility(View.GONE);
            patternView.setVisibility(View.VISIBLE);
            message.setText(R.string.lockpattern_need_to_unlock);
        }
    }

    /**
     * Collects the dots of a passcode pad (layout pin_pad) and hands the clicks of its keys to the listener.
     */
    public static void bindPinPad(View pad, View.OnClickListener listener, List dots) {
        ViewGroup dotGroup = (ViewGroup) pad.findViewById(R.id.pin_dots);
        for (int i = 0; i < dotGroup.getChildCount(); i++) {
            dots.add(dotGroup.getChildAt(i));
        }
        ViewGroup keypad = (ViewGroup) pad.findViewById(R.id.keypad);
        for (int i = 0; i < keypad.getChildCount(); i++) {
            // Only keys with a tag get the listener. The tag is the character appended to the
            // code, or "del".
            if (keypad.getChildAt(i).getTag() != null) {
                keypad.getChildAt(i).setOnClickListener(listener);
            }
        }
    }

    public final void setLockManager(LockManagerView lockManager) {
        this.lockManager = lockManager;
    }

    public final void setOpenCamera(boolean openCamera) {
        this.openCamera = openCamera;
    }

    public final void setOpenNotification(boolean openNotification) {
        this.openNotification = openNotification;
    }

    /**
     * Posting lets the current tap or touch finish before the outcome is handled.
     */
    private void check(boolean right) {
        passed = right;
        failed = !right;
        post(checkTask);
    }

    @Override
    public void onClick(View v) {
        if (passed || failed) {
            return;
        }
        if ("del".equals(v.getTag())) {
            if (pin.length() > 0) {
                // For example, code "12" becomes "1" and dot index 1 turns off. Delete on an empty
                // code does nothing.
                pin.deleteCharAt(pin.length() - 1);
                ((ImageView) pinDots.get(pin.length())).setImageResource(R.drawable.pin_step_off);
            }
            return;
        }
        pin.append(v.getTag());
        ((ImageView) pinDots.get(pin.length() - 1)).setImageResource(R.drawable.pin_step_on);
        // The code is checked once it has as many characters as there are dots (after the fourth
        // key with four dots). It is compared with the saved password, or with an empty string if
        // none is saved.
        if (pin.length() == pinDots.size()) {
            check(pin.toString().equals(LockscreenUtils.getStringPref(getContext(), "key_password", "")));
        }
    }

    @Override
    public void onPatternStart() {
    }

    @Override
    public void onPatternDetected(List pattern) {
        check(PatternHelper.verifyPattern(pattern));
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPassed() {
        if (openNotification) {
            // The notification path does not dismiss the lock screen here.
            lockManager.openSelectedNotification();
        } else {
            if (openCamera) {
                lockManager.openCamera();
            }
            lockManager.dismiss();
        }
    }

    @Override
    public void onFailed() {
        if (patternLock) {
            message.setText(R.string.lockpattern_need_to_unlock_wrong);
            patternView.setDisplayMode(PatternDisplayMode.Wrong);
        } else {
            message.setText(R.string.wrong_passcode);
        }
        // The wrong entry stays shown for 500 ms before the hide task runs.
        postDelayed(hideTask, 500);
    }

    @Override
    public void onReset() {
        passed = false;
        failed = false;
        pin.setLength(0);
        for (int i = 0; i < pinDots.size(); i++) {
            ((ImageView) pinDots.get(i)).setImageResource(R.drawable.pin_step_off);
        }
        patternView.clearPattern();
        message.setText(patternLock ? R.string.lockpattern_need_to_unlock : R.string.enter_passcode);
    }
}
