/*
 * Keeps a lock overlay in step with screen and call events: onCreate takes a keyguard lock, builds
 * the LockOverlay and registers a ScreenReceiver that drives it. Start intents show the overlay or
 * move the service in or out of foreground with a status-bar notification, using startForeground
 * or setForeground found by reflection. It also caches one hosted app widget view and one
 * MediaPlayer for the lock screen.
 */
package com.app.free.studio.lockscreen;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import com.app.free.studio.settings.LockScreenSettings;
import com.app.free.studio.spring.locker.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * <p>
 * Background service that shows the lock screen overlay when the screen
 * turns off and keeps the system keyguard disabled while the lock screen is
 * enabled.
 * </p>
 */
public class KeyguardService extends Service {

	private NotificationManager notificationManager;
	private static final Class[] setForegroundSignature = new Class[] { boolean.class };
	private static final Class[] startForegroundSignature = new Class[] {
			int.class, Notification.class };
	private static final Class[] stopForegroundSignature = new Class[] { boolean.class };
	/**
	 * Static and replaced on each onCreate; refreshKeyguard uses it to disable or re-enable the
	 * system keyguard.
	 */
	private static KeyguardManager.KeyguardLock keyguardLock;
	private MediaPlayer player;
	private int widgetId;
	private ScreenReceiver screenReceiver;
	
	/**
	 * Package-visible for ScreenReceiver, which creates the wake lock, reads call state, shows the
	 * overlay and clears lockPending once a call ends.
	 */
	PowerManager.WakeLock wakeLock;
	TelephonyManager telephony;
	LockOverlay overlay;
	boolean lockPending;


	private Method setForegroundMethod;
	private Method startForegroundMethod;
	private Method stopForegroundMethod;
	
	private Object[] setForegroundArgs = new Object[1];
	private Object[] startForegroundArgs = new Object[2];
	private Object[] stopForegroundArgs = new Object[1];

	private AppWidgetHost mAppWidgetHost = null;
	private AppWidgetHostView mWidgetView = null;


	/**
	 * Calls a reflected foreground method on this service, logging and swallowing invocation and
	 * access errors.
	 */
	private void invokeSafely(Method method, Object[] args) {
		try {
			method.invoke(this, args);
		} catch (InvocationTargetException e) {
			// Should not happen.
			Log.w("ApiDemos", "Unable to invoke method", e);
		} catch (IllegalAccessException e) {
			// Should not happen.
			Log.w("ApiDemos", "Unable to invoke method", e);
		}
	}

	
	/**
	 * Needs no active call, key_lock_home on, and either key_enable_screen on or forcePreview, so
	 * a preview shows even with screen lock off.
	 */
	void showOverlayIfIdle(boolean forcePreview) {
		if (telephony.getCallState() == TelephonyManager.CALL_STATE_IDLE
				&& (isScreenEnabled() || forcePreview)
				&& LockscreenUtils.getBoolPref(this, "key_lock_home", true)) {
			overlay.show(this);
		}
	}

	/**
	 * Uses stopForeground(true) when found; otherwise cancels the app_name notification and calls
	 * setForeground(false).
	 */
	private void stopForegroundCompat(int id) {
		if (stopForegroundMethod != null) {
			stopForegroundArgs[0] = Boolean.TRUE;
			invokeSafely(stopForegroundMethod, stopForegroundArgs);
		} else {
			notificationManager.cancel(R.string.app_name);
			setForegroundArgs[0] = Boolean.FALSE;
			invokeSafely(setForegroundMethod, setForegroundArgs);
		}
	}

	/**
	 * The notification opens LockScreenSettings when tapped; the app_name string id doubles as the
	 * notification id that stopForegroundCompat cancels.
	 */
	private void showForegroundNotification() {
		CharSequence text = getText(R.string.app_name);
		Notification notification = new Notification();
		notification.icon = R.drawable.notification;
		RemoteViews contentView = new RemoteViews(getPackageName(),
				R.layout.status_bar_balloon);
		contentView.setTextViewText(R.id.text, getString(R.string.app_name));
		contentView.setImageViewResource(R.id.icon, R.drawable.ic_launcher);
		notification.contentView = contentView;
		Intent notificationIntent = new Intent(this,
				LockScreenSettings.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);
		notification.contentIntent = contentIntent;
		notification.tickerText = text;

		if (startForegroundMethod != null) {
			startForegroundArgs[0] = R.string.app_name;
			startForegroundArgs[1] = notification;
			invokeSafely(startForegroundMethod, startForegroundArgs);
		} else {
			setForegroundArgs[0] = Boolean.TRUE;
			invokeSafely(setForegroundMethod, setForegroundArgs);
			notificationManager.notify(R.string.app_name, notification);
		}
	}

	/**
	 * Disables the system keyguard only while it is currently showing and the screen lock
	 * preference is on; with the preference off it re-enables it.
	 */
	final void refreshKeyguard() {
		KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		if (isScreenEnabled()) {
			if (km.inKeyguardRestrictedInputMode() && keyguardLock != null) {
				keyguardLock.disableKeyguard();
			}
		} else {
			if (keyguardLock != null) {
				keyguardLock.reenableKeyguard();
			}
		}
	}

	private boolean isScreenEnabled() {
		return LockscreenUtils.getBoolPref(this,
				"key_enable_screen", true);
	}

	/**
	 * Errors, including no player set yet, are printed and ignored.
	 */
	public final void playSound() {
		try {
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final void setSound(int sound){
		// Releases any earlier player so only one is held.
		if(player!=null)
		player.release();
		// Sound numbers are 1-based: sound 1 selects ringIds[0].
		player = MediaPlayer.create(this, LockScreenSettings.ringIds[sound-1]);
	}
	public final void setLockPending(boolean lockPending){
		this.lockPending=lockPending;
	}
	


	/**
	 * Returns null for id 0, an unknown widget or any error; the view is reused while the same id
	 * is asked for.
	 */
	public final AppWidgetHostView getWidgetView(int appWidgetId) {
	
		if (appWidgetId != 0) {
		try {
				// Host id 2048 is shared with getWidgetHost's identical lazy setup.
				if(mAppWidgetHost== null){
					mAppWidgetHost = new AppWidgetHost(
							getApplicationContext(), 2048);
							mAppWidgetHost.startListening();
				}
			// widgetId comes from preferences but mWidgetView starts null, so the first call
			// always builds a view.
			if (mWidgetView == null || widgetId != appWidgetId) {
			
					AppWidgetProviderInfo appWidget = AppWidgetManager
							.getInstance(this).getAppWidgetInfo(appWidgetId);
					if (appWidget != null) {
						mWidgetView = mAppWidgetHost.createView(this,
								appWidgetId, appWidget);
						ViewGroup.LayoutParams lps = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT);
						mWidgetView.setLayoutParams(lps);
						widgetId = appWidgetId;
						return mWidgetView;
					} else {
						return null;
					}
			
				
			} else {
				return mWidgetView;
			}
			
				
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	return null;
	}
	
	/**
	 * Unlike showOverlayIfIdle, ignores call state and the screen lock preference; only
	 * key_lock_home is checked.
	 */
	public final void showLockOverlay(){
		if (LockscreenUtils.getBoolPref(this, "key_lock_home", true)) {
			overlay.show(this);
		}
	}
	
	public final AppWidgetHost getWidgetHost(){
		if(mAppWidgetHost== null){
			mAppWidgetHost = new AppWidgetHost(
					getApplicationContext(), 2048);
					mAppWidgetHost.startListening();
		}
		return mAppWidgetHost;
	}

	public final void clearWidget(){
		mWidgetView=null;
		widgetId=0;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return new KeyguardBinder(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		keyguardLock = keyguardManager.newKeyguardLock("LockScreen");
		overlay = new LockOverlay(this);
		// Runs once the keyguard lock exists, so the system keyguard matches the preference from
		// the start.
		refreshKeyguard();
		screenReceiver = new ScreenReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		// Missed-call broadcasts reach ScreenReceiver's final branch, so they act like screen off.
		intentFilter.addAction("com.android.phone.NotificationMgr.MissedCall_intent");
		registerReceiver(screenReceiver, intentFilter);

		widgetId = LockscreenUtils.getIntPref(this, "key_widget_id", 0);
	
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		try {
			startForegroundMethod = getClass().getMethod("startForeground",
					startForegroundSignature);
			stopForegroundMethod = getClass().getMethod("stopForeground",
					stopForegroundSignature);
		} catch (NoSuchMethodException e) {
			// Running on an older platform.
			startForegroundMethod = stopForegroundMethod = null;
			try {
				setForegroundMethod = getClass().getMethod("setForeground",
						setForegroundSignature);
			} catch (NoSuchMethodException n) {
				n.printStackTrace();
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// One try block covers all cleanup, so an early failure skips the rest, including the
		// restart.
		try {
			stopForegroundCompat(R.string.app_name);
			unregisterReceiver(screenReceiver);
			if(player!=null){
				player.release();
				player=null;
			}
			if(mAppWidgetHost!=null){
				mAppWidgetHost.stopListening();
			}
			Intent mainDaemonService = new Intent();
			mainDaemonService.setClass(this, KeyguardService.class);
			// With no extras or action, the restarted service reaches onStartCommand's last branch
			// and goes foreground only if key_high_priority is set.
			startService(mainDaemonService);
		} catch (Exception e) {
          e.printStackTrace();
		}
	}
	/**
	 * Extras win over the action: extra_lock or extra_preview shows the overlay, with
	 * extra_preview forcing it past the screen lock preference.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (null != intent) {
			if (intent.hasExtra("extra_lock")
					|| intent.hasExtra("extra_preview")) {
				showOverlayIfIdle(intent.hasExtra("extra_preview"));
			} else if ("com.app.free.studio.FOREGROUND".equals(intent
					.getAction())) {
				showForegroundNotification();
			} else if ("com.app.free.studio.BACKGROUND".equals(intent
					.getAction())) {
				stopForegroundCompat(R.string.app_name);
			} else if (LockscreenUtils.getBoolPref(this,
					"key_high_priority", false))
				showForegroundNotification();

		}
		// START_STICKY asks the system to recreate the service after it is killed, possibly with a
		// null intent, which this method ignores.
		return Service.START_STICKY;
	}
}
