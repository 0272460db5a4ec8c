/*
 * Returned by KeyguardService.onBind so bound clients can get the service object directly.
 */
package com.app.free.studio.lockscreen;

import android.os.Binder;

public final class KeyguardBinder extends Binder {

	private KeyguardService service;

	public KeyguardBinder(KeyguardService service) {
		this.service = service;
	}

	public final KeyguardService getService() {
		return service;
	}
}
