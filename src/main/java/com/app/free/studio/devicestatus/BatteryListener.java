package com.app.free.studio.devicestatus;

/**
 * Receives battery updates; level is a percentage when the battery scale is known, otherwise the
 * raw level.
 */
public interface BatteryListener {
	/**
	 * Battery state has changed.
	 * 
	 * @param status
	 *            battery status (one of <tt>BatteryManager.BATTERY_STATUS_*</tt>
	 *            in {@link android.os.BatteryManager})
	 * @param level
	 *            relative charge level
	 */
	void onBatteryChanged(int status, int level);
}
