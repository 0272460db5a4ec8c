package com.app.free.studio.devicestatus;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Process-wide singleton. The registered flag stops the same phone listener from being attached
 * twice.
 */
public final class SignalMonitor {
	/** Whether the phone listener is registered. */
	private boolean registered = false;

	private static SignalMonitor instance;
	/**
	 * A listener watching for signal strength events. A
	 * SignalStrengthListener interface provides callback methods for handling
	 * signal strength change events.
	 */
	SignalStrengthListener listener;

	/**
	 * Get singleton instance.
	 * 
	 */
	public synchronized static SignalMonitor getInstance() {
		if (instance == null) {
			instance = new SignalMonitor();
		}
		return instance;
	}

	/**
	 * Handler for cell signal strength change events. It is registered in
	 * register() and forwards changes to the listener set via setListener.
	 */
	private PhoneStateListener phoneListener = new SignalListener(this);

	/**
	 * Phone telephony manager, obtained in register().
	 */
	private TelephonyManager telephony;

	/**
	 * Start tracking cell phone signal strength. Call this only in the main
	 * (window) thread of an activity of your application.
	 * 
	 * 
	 */
	public final void register(Context context) {
		if (!registered) {
			// Kept so that unregister and getOperatorName can reach the telephony manager after
			// register.
			telephony = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// intercept signal strength notifications from telephony service
			telephony.listen(phoneListener,
					PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
			registered = true;
		}
	}

	/**
	 * Set the SignalStrengthListener to notify with signal strength changes.
	 * 
	 * @param listener
	 *            listener for state change
	 * 
	 */
	public final void setListener(SignalStrengthListener listener) {
		this.listener = listener;
	}

	/**
	 * Stop tracking cell phone signal strength. Call this only in the main
	 * (window) thread of an activity of your application.
	 * 
	 */
	public final void unregister() {
		if (registered) {
			// LISTEN_NONE detaches the phone listener from all events.
			telephony.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
			// Unregister also drops the listener, so setListener must be called again after the
			// next register.
			listener = null;
			registered = false;
		}
	}

	/**
	 * Get current network operator.
	 * 
	 * @return name of network provider
	 * 
	 */
	public final String getOperatorName() {
		// Returns an empty string until register has run once.
		return (telephony != null) ? telephony.getNetworkOperatorName() : "";
	}
}
