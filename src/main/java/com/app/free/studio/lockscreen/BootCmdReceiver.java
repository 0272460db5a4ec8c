/*
 * Starts KeyguardService with the extra_lock flag on any broadcast it receives, so the service
 * tries to show the lock overlay.
 */
package com.app.free.studio.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCmdReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent startKeyguardService = new Intent(context,
				KeyguardService.class);
		startKeyguardService.putExtra("extra_lock", true);
		startKeyguardService
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startService(startKeyguardService);
	}

}
