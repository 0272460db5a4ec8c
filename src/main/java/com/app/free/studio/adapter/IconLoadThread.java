/*
 * Turns each queued PackageInfo into an icon cached under its package name, then posts the adapter
 * to its handler, whose run redraws the list so the new icon appears.
 */
package com.app.free.studio.adapter;

import android.content.pm.PackageInfo;

import com.app.free.studio.imagecache.ImageLoadThread;

/**
 * Loads the icon of each queued app into the adapter's cache.
 */
final class IconLoadThread extends ImageLoadThread {

	private NotificationCenterAdapter adapter;

	IconLoadThread(NotificationCenterAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected void deliver(Object item) {
		PackageInfo app = (PackageInfo) item;
		if (adapter.icons.get(app.packageName) == null) {
			adapter.icons.put(app.packageName, app.applicationInfo.loadIcon(adapter.packageManager));
			adapter.handler.post(adapter);
		}
	}
}
