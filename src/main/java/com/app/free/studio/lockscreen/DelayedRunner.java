/*
 * Hands a runnable, wrapped in a message with code 1000, to a shared DelayedRunHandler after 30
 * milliseconds.
 */
package com.app.free.studio.lockscreen;

import android.os.Handler;
import android.os.Message;

public final class DelayedRunner {

	private static final Handler handler = new DelayedRunHandler();

	public static void postDelayed(Runnable runnable) {
		Message message = new Message();
		message.what = 1000;
		message.obj = runnable;
		handler.sendMessageDelayed(message, 30);

	}
}
