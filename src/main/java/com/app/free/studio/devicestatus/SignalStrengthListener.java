package com.app.free.studio.devicestatus;

import android.telephony.SignalStrength;

/**
 * Callback target for SignalMonitor; it is set through setListener and cleared by unregister.
 */
public interface SignalStrengthListener {
	/**
	 * Phone signal strength has changed. Note that this method is only called
	 * if a SignalStrengthListener has been specified for the signal strength
	 * module.
	 * 
	 * 
	 * @param strength
	 *            latest signal strength
	 */
	void onStrengthChanged(SignalStrength strength);
}
