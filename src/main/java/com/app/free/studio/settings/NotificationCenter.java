/*
 * Shows the notification center list. The adapter is built from LockscreenUtils.getSelectableApps,
 * attached to the ListView, and released in onDestroy. The first time the window gains focus,
 * refreshCenter runs once, guarded by initialized.
 */
package com.app.free.studio.settings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.app.free.studio.adapter.NotificationCenterAdapter;
import com.app.free.studio.lockscreen.LockscreenUtils;
import com.app.free.studio.spring.locker.R;

public class NotificationCenter extends Activity {

    private ListView listView;
    private boolean initialized = false;
    private NotificationCenterAdapter centerAdapter;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		
		((TextView) findViewById(R.id.title)).setText(R.string.notification_center);
		listView = (ListView) findViewById(R.id.list);
		findViewById(R.id.title).setOnClickListener(new NotificationCenterClickListener(this));
		centerAdapter = new NotificationCenterAdapter(LockscreenUtils.getSelectableApps(this), this);
		centerAdapter.attach(listView);
		listView.setAdapter(centerAdapter);
	}
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	centerAdapter.release();
    }
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Waiting for focus makes the refresh run after the list is on screen; later focus changes
		// do nothing.
		if(!initialized && hasFocus){
			initialized = true;
			NotificationCenterAdapter.refreshCenter();
		}
	}
	
}
