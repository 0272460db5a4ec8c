/*
 * Callback that NotificationService invokes with each notification it accepts.
 */
package com.app.free.studio.notifycation;

public interface NotificationListener {

	public void onNotification(NotificationInfo notification);

}
