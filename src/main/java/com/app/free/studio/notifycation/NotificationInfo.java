/*
 * Mutable holder for one notification's display data; fields stay null when building them fails.
 */
package com.app.free.studio.notifycation;

import android.app.PendingIntent;
import android.graphics.drawable.Drawable;

public final class NotificationInfo {

	public String label;
	public String text;
	public PendingIntent contentIntent;
	public Drawable icon;
	public String time;

}
