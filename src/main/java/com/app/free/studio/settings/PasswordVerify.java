/*
 * Collects a passcode from the pin pad, one view tag per tap and one lit dot per digit, and calls
 * onPinEntered once every dot is lit. The entry is compared with the key_password preference.
 * PasswordSettings overrides onPinEntered to choose a new passcode with the same pad. The resetter
 * is posted 300 ms after a wrong entry, and setEnteredCount lets other classes in the package set
 * the private digit count.
 */
package com.app.free.studio.settings;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.free.studio.lockscreen.LockscreenUtils;
import com.app.free.studio.spring.locker.R;
import com.app.free.studio.view.PasswordView;

import java.util.ArrayList;

/**
 * Asks for the current passcode before the security settings open.
 */
public class PasswordVerify extends Activity implements View.OnClickListener {

	StringBuilder pin = new StringBuilder();
	ArrayList pinDots = new ArrayList();
	private int enteredCount;
	TextView message;
	Handler handler = new Handler();
	Runnable resetter = new PasswordVerifyResetter(this);

	static void setEnteredCount(PasswordVerify verify, int count) {
		verify.enteredCount = count;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_settings);
		message = (TextView) findViewById(R.id.pin_message);
		PasswordView.bindPinPad(findViewById(R.id.pin_pad), this, pinDots);
	}

	@Override
	public void onClick(View v) {
		// Input stops once all dots are lit, until the count is set back below the dot count.
		if (enteredCount == pinDots.size()) {
			return; // the entered code is being checked
		}
		if ("del".equals(v.getTag())) {
			if (enteredCount > 0) {
				enteredCount--;
				pin.deleteCharAt(enteredCount);
				((ImageView) pinDots.get(enteredCount)).setImageResource(R.drawable.pin_step_off);
			}
			return;
		}
		// Any tag other than del is appended as a digit; with four dots, the fourth tap completes
		// the entry.
		pin.append(v.getTag());
		((ImageView) pinDots.get(enteredCount)).setImageResource(R.drawable.pin_step_on);
		enteredCount++;
		if (enteredCount == pinDots.size()) {
			onPinEntered(pin.toString());
		}
	}

	/**
	 * The right passcode opens the security settings; a wrong one is shown and cleared.
	 */
	void onPinEntered(String code) {
		if (code.equals(LockscreenUtils.getStringPref(this, "key_password", ""))) {
			LockscreenUtils.launchActivity(this, SecuritySettings.class, true);
		} else {
			message.setText(R.string.wrong_passcode);
			handler.postDelayed(resetter, 300);
		}
	}
}
