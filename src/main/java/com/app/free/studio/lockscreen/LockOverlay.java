/*
 * Holds the full-screen lock view and adds it to or removes it from the window manager, tracking
 * whether it is shown so repeated show or hide calls do nothing.
 */
package com.app.free.studio.lockscreen;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;

import com.app.free.studio.spring.locker.R;
import com.app.free.studio.view.LockManagerView;

public final class LockOverlay {

	private View view;
	private boolean shown = false;
	private WindowManager.LayoutParams layoutParams;
	private WindowManager windowManager;

	public LockOverlay(Context context) {
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		// A system-level window type, so the portrait, full-screen view sits above ordinary
		// application windows.
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
	}

	public final synchronized void hide() {
		if (windowManager != null && shown) {
			windowManager.removeView(view);
			// The view is dropped after removal, so the next show inflates a fresh one and
			// registers this overlay as its lock listener again.
			view = null;
		}
		shown = false;
	}

	/**
	 * Both methods are synchronized on the overlay, so concurrent show calls cannot add the view
	 * twice.
	 */
	public final synchronized void show(Context context) {

		if (!shown) {
			if (view == null) {
				view = View.inflate(context, R.layout.activity_main, null);
				((LockManagerView) view.findViewById(R.id.lockview))
						.setLockListener(this);
			}
			windowManager.addView(view, layoutParams);
		}
		shown = true;

	}
}
