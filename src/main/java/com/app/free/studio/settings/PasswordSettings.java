/*
 * The first completed entry is kept and the prompt asks again. A matching second entry is saved
 * and leads back to LockScreenSettings, while a mismatch forgets the first entry and starts over.
 */
package com.app.free.studio.settings;

import android.os.Bundle;

import com.app.free.studio.lockscreen.LockscreenUtils;
import com.app.free.studio.spring.locker.R;

/**
 * Chooses a new passcode: four digits entered twice, saved when both match.
 */
public class PasswordSettings extends PasswordVerify {

	private String firstPin;

	@Override
	public void onBackPressed() {
		// Back does not finish this screen directly; it posts PasswordSettingsLauncher to run 100
		// ms later.
		handler.postDelayed(new PasswordSettingsLauncher(this), 100);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		message.setText(R.string.enter_new_passcode);
	}

	@Override
	void onPinEntered(String code) {
		if (firstPin == null) {
			firstPin = code;
			message.setText(R.string.reenter_passcode);
		} else if (firstPin.equals(code)) {
			// saving the passcode clears the pattern
			LockscreenUtils.getPrefs(this).edit().putString("key_password", code).putString("lock_pattern", "").commit();
			LockscreenUtils.launchActivity(this, LockScreenSettings.class, true);
			return;
		} else {
			firstPin = null;
			message.setText(R.string.passcode_mismatch);
		}
		handler.postDelayed(resetter, 300);
	}
}
