package com.app.free.studio.devicestatus;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

/**
 * Forwards strength changes to the monitor's current listener. A null listener drops the update.
 */
final class SignalListener extends PhoneStateListener {

	private SignalMonitor owner;

	SignalListener(SignalMonitor owner) {
		this.owner = owner;
	}

	// Called when the signal strength changes. This method
	// is overridden to forward the change to the monitor's listener.
	@Override
	public final void onSignalStrengthsChanged(SignalStrength strength) {
		if (owner.listener != null) {
			owner.listener.onStrengthChanged(strength);
		}
	}
}
