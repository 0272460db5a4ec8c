/*
 * Lists the three lock choices with the current lock type checked, then acts on the tapped row.
 * None clears both the passcode and the pattern and returns to LockScreenSettings. Passcode opens
 * PasswordSettings, and pattern opens PatternVerify in its choosing mode.
 */
package com.app.free.studio.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.free.studio.adapter.ItemAdapter;
import com.app.free.studio.lockscreen.LockscreenUtils;
import com.app.free.studio.spring.locker.R;

/**
 * Chooser of the lock: none, a passcode or a pattern.
 */
public class SecuritySettings extends Activity implements AdapterView.OnItemClickListener {

	private Handler handler = new Handler();

	@Override
	public void onBackPressed() {
		// Back posts SecurityOpenLockTask to run 100 ms later instead of finishing at once.
		handler.postDelayed(new SecurityOpenLockTask(this), 100);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		((TextView) findViewById(R.id.title)).setText(R.string.security_settings_title);
		findViewById(R.id.title).setOnClickListener(new SecurityOpenLockClick(this));
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(new ItemAdapter(ItemAdapter.choiceItems(getResources().getStringArray(R.array.security_settings),
				LockscreenUtils.getLockType(this)), this));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		switch (position) {
		case 0:
			LockscreenUtils.getPrefs(this).edit().putString("key_password", "").putString("lock_pattern", "").commit();
			LockscreenUtils.launchActivity(this, LockScreenSettings.class, true);
			break;
		case 1:
			LockscreenUtils.launchActivity(this, PasswordSettings.class, false);
			break;
		case 2:
			Intent intent = new Intent(this, PatternVerify.class);
			// Mode 4 makes PatternVerify choose a new pattern instead of checking the saved one.
			intent.putExtra("mode", 4);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}
	}
}
