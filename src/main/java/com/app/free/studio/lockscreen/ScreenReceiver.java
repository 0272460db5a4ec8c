/*
 * Handles KeyguardService's broadcasts: screen on takes a partial wake lock and refreshes the
 * keyguard, a phone state change shows a pending lock once the call is idle, and anything else,
 * such as screen off or a missed call, tries to show the overlay and releases the wake lock.
 */
package com.app.free.studio.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

final class ScreenReceiver extends BroadcastReceiver {

	private KeyguardService service;

	ScreenReceiver(KeyguardService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_ON.equals(action)) {
			try {
				// The wake lock is created once and reused; the isHeld checks keep acquire and
				// release paired.
				if (service.wakeLock == null) {
					PowerManager powerManager = (PowerManager) service
							.getSystemService(Context.POWER_SERVICE);
					service.wakeLock = powerManager
							.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
									"KEYGUARD_WAKE_LOCK_SNOW");
				}
				if (!service.wakeLock.isHeld()) {
					service.wakeLock.acquire();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			service.refreshKeyguard();
		} else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
			// Shows only when a lock was deferred through setLockPending; clearing the flag first
			// makes each deferred request show once.
			if ((service.telephony.getCallState() == TelephonyManager.CALL_STATE_IDLE)
					&& LockscreenUtils.getBoolPref(context,
							"key_lock_home", true)
							&& service.lockPending) {
				service.lockPending = false;
				service.overlay.show(service);
			}

		} else {
			service.showOverlayIfIdle(false);
			try {
				if (service.wakeLock != null && service.wakeLock.isHeld()) {
					service.wakeLock.release();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
