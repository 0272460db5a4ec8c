package com.app.free.studio.lockscreen;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the Runnable of each message that DelayedRunner posts, on the main thread.
 */
final class DelayedRunHandler extends Handler {

	DelayedRunHandler() {
		// Bound to the main looper, so the handler can be created on any thread.
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages with any other what value are ignored. For 1000, obj must be a Runnable.
		if (msg.what == 1000) {
			((Runnable) msg.obj).run();
		}
	}
}
