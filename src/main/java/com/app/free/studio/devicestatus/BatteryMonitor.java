package com.app.free.studio.devicestatus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Process-wide singleton. The registered flag makes register and unregister idempotent, so the
 * receiver is never registered twice.
 */
public final class BatteryMonitor {
	private boolean registered = false;

	private static BatteryMonitor instance;
	/**
	 * A listener watching for battery level change events.
	 */
	BatteryListener listener;

	/**
	 * Receiver for battery change broadcasts; it forwards them to the
	 * listener set via setListener.
	 */
	private BroadcastReceiver receiver = new BatteryReceiver(this);

	/**
	 * Get singleton instance.
	 * 
	 */
	public synchronized static BatteryMonitor getInstance() {
		if (instance == null) {
			instance = new BatteryMonitor();
		}
		return instance;
	}

	/**
	 * Start tracking battery state. Call this only in the main (window) thread
	 * of an activity of your application.
	 * 
	 * 
	 */
	// Strict Mode warning: Even static receivers hold on to their host
	// Context, and need to be unregistered using unregister()
	public final void register(Context context) {
		if (!registered) {
			// intercept battery change broadcasts
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_BATTERY_CHANGED);
			// The receiver stays attached to this context, so unregister should be given the same
			// context.
			context.registerReceiver(receiver, filter);
			registered = true;
		}
	}

	/**
	 * Set the BatteryListener to notify with battery changes.
	 * 
	 * @param listener
	 *            listener for state change
	 * 
	 */
	public final void setListener(BatteryListener listener) {
		this.listener = listener;
	}

	/**
	 * Stop tracking battery state. Call this only in the main (window)
	 * thread of an activity of your application.
	 * 
	 */
	public final void unregister(Context context) {
		if (registered) {
			try {
				context.unregisterReceiver(receiver);
			} catch (Exception e) {
				// A failed unregister is only logged.
				e.printStackTrace();
			}
			// Cleared even when unregistering failed, so a later register call registers again.
			registered = false;
		}
	}
}
