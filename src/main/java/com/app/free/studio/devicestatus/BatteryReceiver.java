/*
 * Receives battery broadcasts for its BatteryMonitor and passes the status and a percentage level
 * to the monitor's listener, if one is set.
 */
package com.app.free.studio.devicestatus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

final class BatteryReceiver extends BroadcastReceiver {

	private BatteryMonitor owner;

	BatteryReceiver(BatteryMonitor owner) {
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int maxLevel = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
			if (owner.listener != null) {
				// A positive scale turns level into a percent, e.g. level 150 of scale 200 gives
				// 75; a missing scale (0) passes the raw level.
				owner.listener.onBatteryChanged(status, maxLevel > 0 ? level * 100 / maxLevel : level);
			}
		}
	}
}
