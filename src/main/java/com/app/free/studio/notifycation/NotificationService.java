/*
 * Accessibility service that turns notification events from packages enabled in preferences into
 * NotificationInfo objects for a single listener. It also watches window changes to decide when to
 * show the lock overlay again. On connect it binds KeyguardService, publishes itself through a
 * static instance and requests only notification events. Window-state handling therefore depends
 * on a caller widening the types through setEventTypes. After such a change, leaving the watched
 * packages shows the overlay either at once or through a one-second DelayedHideTask, which shares
 * the two flags below.
 */
package com.app.free.studio.notifycation;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.accessibility.AccessibilityEvent;

import com.app.free.studio.lockscreen.KeyguardService;
import com.app.free.studio.lockscreen.LockscreenUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class NotificationService extends AccessibilityService {

	private NotificationListener listener;
	
	
	   /**
	    * Set when a window from a watched package is seen; package-private so DelayedHideTask can
	    * read and reset it.
	    */
	   boolean watchedAppActive = false;
	   /**
	    * True while checkRunnable is posted, which stops a second post before it runs.
	    */
	   boolean checkScheduled;
	
	/**
	 * Filled and cleared by callers; getPendingNotifications returns this live list, not a copy.
	 */
	private  ArrayList pendingNotifications=new ArrayList();
	private ArrayList watchedPackages = new ArrayList();
	private Handler handler = new Handler();
	private Runnable checkRunnable = new DelayedHideTask(this);
	
	private PackageManager packageManager;
	private ApplicationInfo appInfo;
	private Calendar calendar;
	
	/**
	 * Null until KeyguardConnection receives the binder, and again after disconnect.
	 */
	KeyguardService keyguardService;
	
	private ServiceConnection keyguardConnection = new KeyguardConnection(this);
	
	/**
	 * Set in onServiceConnected and cleared in onUnbind, so getInstance returns null whenever the
	 * service is not connected.
	 */
	private static NotificationService instance;	

	public NotificationService() {
		super();
	}
	

	public static NotificationService getInstance() {
	  return instance;
	}
	
	/**
	 * packageManager and calendar are created together on first use, so the null test on one
	 * covers both. Icon and label come from the event's package, the event text is joined with
	 * spaces and the current time is formatted. An exception stops filling at that point, yet the
	 * partly filled object is still returned.
	 */
	private NotificationInfo buildNotificationInfo(AccessibilityEvent event) {
		NotificationInfo notificationInfo = new NotificationInfo();
		if (packageManager == null) {
	           packageManager = getPackageManager();
	           calendar = Calendar.getInstance();
		}

		try {
			calendar.setTimeInMillis(System.currentTimeMillis());
			appInfo = packageManager.getApplicationInfo(event.getPackageName().toString(), PackageManager.GET_META_DATA);
			notificationInfo.icon = packageManager.getApplicationIcon(appInfo);
			notificationInfo.label = packageManager.getApplicationLabel(appInfo).toString();
			notificationInfo.text = android.text.TextUtils.join(" ", event.getText());
			// "hh:mm" gives a 12-hour time without an AM/PM marker.
			notificationInfo.time = android.text.format.DateFormat.format(LockscreenUtils.is24HourClock(NotificationService.this) ? LockscreenUtils.timeFormat : "hh:mm", calendar).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return notificationInfo;
	}
	
	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
	    
		int type = event.getEventType(); 
		if (event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {

			try {
				// Per-package opt-in: the flag keyed by the package name must be true. If reading
				// it throws, for example on a null package name, the event is not filtered out.
				if(!LockscreenUtils.getBoolPref(NotificationService.this, event.getPackageName().toString(), false)){
					 return ;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
 
			Notification notification = (Notification) event.getParcelableData();

			if (notification != null && listener != null) {
				NotificationInfo notificationInfo = buildNotificationInfo(event);
			
				try {
					// Ticker text, when present, replaces the joined event text.
					notificationInfo.contentIntent = notification.contentIntent;
					if(notification.tickerText != null) {
					   notificationInfo.text = notification.tickerText.toString(); 
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				listener.onNotification(notificationInfo);
			}
		} else if (type == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
			try {
				String packageName =  event.getPackageName().toString();
				boolean foundApp = false;
				for(Iterator iterator = watchedPackages.iterator(); iterator.hasNext();) {
					if(((String)iterator.next()).equals(packageName)) {
						watchedAppActive = true;
						foundApp = true;
					}
				}
				if(!watchedAppActive && !checkScheduled) {
					checkScheduled = true;
					handler.postDelayed(checkRunnable, 1000);
				}
				if(watchedAppActive && !foundApp) {
					handler.removeCallbacks(checkRunnable);
					checkScheduled = false;
					watchedAppActive = false;
					
					if(keyguardService != null) {
					    keyguardService.showLockOverlay();
					}
					
					setEventTypes(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
					
				}
			} catch (Exception e) {
				// Clears the pending flag so later window events can schedule a check again.
				checkScheduled = false;
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Replaces the whole service info rather than merging, so only these event types, spoken
	 * feedback and a zero notification timeout stay in effect after each call.
	 */
	public final void setEventTypes(int eventTypes) {
		AccessibilityServiceInfo info = new AccessibilityServiceInfo();
		info.eventTypes =  eventTypes;
		info.feedbackType = AccessibilityServiceInfo.FEEDBACK_SPOKEN;
		info.notificationTimeout = 0;
		setServiceInfo(info);
	}

	/**
	 * Holds one listener; a new one replaces the old, and null stops delivery because
	 * onAccessibilityEvent checks for it.
	 */
	public final void setListener(NotificationListener listener) {
		this.listener = listener;
	}

	@Override
	public void onInterrupt() {
		// NO-OP - nothing to interrupt
	}

	/**
	 * BIND_AUTO_CREATE starts KeyguardService if needed; keyguardService is filled later and
	 * asynchronously by KeyguardConnection. The instance is published last, after events are
	 * narrowed.
	 */
	@Override
	protected void onServiceConnected() {
		super.onServiceConnected();
		try {
			bindService(new Intent(this,KeyguardService.class), keyguardConnection, Context.BIND_AUTO_CREATE);
		}catch (Exception e) {
			e.printStackTrace();
		}
		setEventTypes(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
		NotificationService.instance = this;
	}
	/**
	 * Clears instance before unbinding so getInstance returns null during teardown; the catch
	 * covers unbinding a connection that is not bound.
	 */
	@Override
	public boolean onUnbind(Intent intent) {		
		instance = null;
		try {
			unbindService(keyguardConnection);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return super.onUnbind(intent);
		
	}
	
	/**
	 * Duplicates are allowed; any match sets the flag, so order does not matter.
	 */
	public final void addWatchedPackage(String packageName){
		watchedPackages.add(packageName);
	}
	
	/**
	 * Copies the elements into the internal list, so later changes to the argument list are not
	 * seen here.
	 */
	public final void addPendingNotifications(ArrayList pendingNotifications) {
		this.pendingNotifications.addAll(pendingNotifications);
	}
	public final ArrayList getPendingNotifications() {
		return this.pendingNotifications;
	}
	public final void clearPendingNotifications() {
		this.pendingNotifications.clear();
	}
	public final void clearWatchedPackages() {
		this.watchedPackages.clear();
	}
	
}
