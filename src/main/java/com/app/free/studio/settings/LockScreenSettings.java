/*
 * Builds and runs the lock screen's main settings screen. onCreate puts a fixed list of
 * SettingItem rows into an ItemAdapter, and onItemClick picks an action by the clicked row's
 * displayed title: it launches a sub-screen, opens a system page or shows one reusable dialog.
 * Preference changes come back through onSharedPreferenceChanged, which rewrites the summary of
 * rows whose positions were recorded in onCreate, so list order and those saved indexes must stay
 * in step. The dialog's mode is kept in dialogMessageRes and currentKey, and onClick reads them to
 * decide what OK or Cancel does. An AccessibilityObserver is registered with the content resolver
 * in onCreate and unregistered in onDestroy.
 */
package com.app.free.studio.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.list.item.SettingItem;
import com.app.free.studio.adapter.CornerStyle;
import com.app.free.studio.adapter.ItemAdapter;
import com.app.free.studio.adapter.SwitchItem;
import com.app.free.studio.lockscreen.AppLinks;
import com.app.free.studio.lockscreen.KeyguardService;
import com.app.free.studio.lockscreen.LockscreenUtils;
import com.app.free.studio.notifycation.AccessibilityObserver;
import com.app.free.studio.notifycation.AccessibilitySettings;
import com.app.free.studio.spring.locker.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class LockScreenSettings extends Activity implements
		SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Buttons of the shared dialog. onClick tells them apart by view id and, for OK, also by its
	 * current label.
	 */
	private TextView okButton, cancelButton;
	/**
	 * Created on the first showDialog call and reused for every later prompt. onDestroy sets it to
	 * null, so a later showDialog would build a new one.
	 */
	private Dialog dialog;
	/**
	 * Component looked up among the enabled accessibility services to choose the notification
	 * row's on or off summary.
	 */
	ComponentName notificationComponent = new ComponentName(
			"com.app.free.studio.spring.locker",
			"com.app.free.studio.notifycation.NotificationService");
	private EditText dialogEditText;
	private TextView dialogMessage;
	/**
	 * Stored slide style and lock type. Both are used as indexes into the slide_style and
	 * security_settings string arrays, so they must be in range for those arrays.
	 */
	private int slideStyle = 0, securityStyle = 0;

	Runnable notificationStateUpdater = new LockScreenLauncher(this);

	/**
	 * Adapter positions of rows whose summaries change later. Each one is taken from
	 * itemsList.size() - 1 right after its row is added, so it matches the row's position in the
	 * adapter.
	 */
	private int slideStyleIndex;
	private int unlockSoundIndex;
	private int securitySettingsIndex;
	/**
	 * Message resource of the dialog's current mode. onClick compares it with
	 * dlg_msg_high_priority and dlg_msg to choose an action, so every showDialog branch sets it.
	 */
	private int dialogMessageRes = R.string.dlg_msg;
	private int widgetIndex;
	private String widgetName;

	protected InterstitialAd interstitialAd;
	/**
	 * Network operator name read in onCreate. It stays empty when no TelephonyManager is
	 * available, and it is the default for the operator name prompt.
	 */
	private String operatorName = "";
	/**
	 * Preference key that the text dialog writes to. Only the device name, operator name and lock
	 * text titles set it; any other title leaves the previous key in place.
	 */
	private String currentKey = "";
	Handler mainHandler = new Handler();

	/**
	 * Updates the notification item when the accessibility service state changes.
	 */
	static void updateNotificationState(LockScreenSettings settings) {
		// Reads the current accessibility state and changes the list only when it differs from the
		// cached notificationEnabled, so a call with no change causes no redraw.
		boolean enabled = AccessibilitySettings.isServiceEnabled(settings.notificationComponent, settings);
		if (settings.notificationEnabled != enabled) {
			settings.notificationEnabled = enabled;
			// Swaps the summary resource of the row at notificationIndex, then
			// notifyDataSetChanged redraws it.
			BaseAdapter adapter = (BaseAdapter) ((ListView) settings.findViewById(R.id.list)).getAdapter();
			int summaryRes = enabled ? R.string.notification_on : R.string.notification_off;
			((SettingItem) adapter.getItem(settings.notificationIndex)).summaryResId = summaryRes;
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Shows the shared dialog set up for the given title, and the title text alone picks the mode.
	 * Because the method is synchronized, two callers cannot both build the dialog.
	 */
	final synchronized void showDialog(String title)
 {
		try {
			// Views are looked up once and kept in fields, so later calls only relabel them and
			// show or hide them.
			if (null == dialog) {
				dialog = new Dialog(this, R.style.IPhoneDialog);
				View dlgView = getLayoutInflater().inflate(
						R.layout.customer_dialog, null);
				dialogEditText = (EditText) dlgView
						.findViewById(R.id.edit_text);
				dialogMessage = (TextView) dlgView.findViewById(R.id.message);
				dialog.setContentView(dlgView);
				okButton = (TextView) dlgView.findViewById(R.id.ok);
				cancelButton = (TextView) dlgView.findViewById(R.id.cancel);
				okButton.setOnClickListener(this);
				cancelButton.setOnClickListener(this);
				Window dlgWindow = dialog.getWindow();
				dlgWindow.setWindowAnimations(R.style.IPhoneAlertDialogWindowAnim);
			}
			// A dialog already on screen is left alone, so a second click cannot overwrite its
			// mode or text while it is open.
			if (!dialog.isShowing()) {
				// There are three modes: the rate prompt (message, cancelable), the high-priority
				// confirmation (message, not cancelable, so the user must press OK or Cancel) and
				// text entry for any other title.
				if (title.equals(getString(R.string.dlg_rate_title))) {
					dialogEditText.setVisibility(View.GONE);
					dialogMessageRes = R.string.dlg_msg;
					dialogMessage.setText(dialogMessageRes);
					dialogMessage.setVisibility(View.VISIBLE);
					okButton.setText(R.string.dlg_button_rate);
					cancelButton.setText(R.string.dlg_button_latter);
					dialog.setCancelable(true);
				} else if (title.equals(getString(R.string.high_priority))) {
					dialogMessageRes = R.string.dlg_msg_high_priority;
					dialogMessage.setText(dialogMessageRes);
					dialogMessage.setVisibility(View.VISIBLE);
					dialogEditText.setVisibility(View.GONE);
					okButton.setText(R.string.ok);
					cancelButton.setText(R.string.cancel);
					dialog.setCancelable(false);
				} else {
					dialogMessageRes = R.string.dlg_msg;
					dialogEditText.setVisibility(View.VISIBLE);
					dialogMessage.setVisibility(View.GONE);
					okButton.setText(R.string.ok);
					cancelButton.setText(R.string.cancel);
					dialog.setCancelable(true);
				}
				// Prefills the edit box from the stored value. An empty stored device name or
				// operator name falls back to the app name or operatorName. The lock text falls
				// back to the slide text resource only when no value is stored.
				String saved = "";
				SharedPreferences shared = LockscreenUtils.getPrefs(LockScreenSettings.this);
				if (getString(R.string.device_name).equals(title)) {
					saved = shared.getString("key_device_name",
							getString(R.string.app_name));
					currentKey = "key_device_name";
					if ("".equals(saved)) {
						saved = getString(R.string.app_name);
					}
				} else if (getString(R.string.operator_name).equals(title)) {
					saved = shared.getString("key_operator_name",
							operatorName);
					if ("".equals(saved)) {
						saved = operatorName;
					}
					currentKey = "key_operator_name";
				} else if (getString(R.string.lock_text).equals(title)) {
					saved = shared.getString(
							"key_lock_text",
							getString(LockscreenUtils
									.getSlideTextResId(LockScreenSettings.this)));
					currentKey = "key_lock_text";
				}
				// In the rate and high-priority modes saved stays empty, so the hidden edit box is
				// simply cleared.
				dialogEditText.setText(saved);
				TextView dialogTitle = (TextView) dialog
						.findViewById(R.id.title);
				dialogTitle.setText(title);
				dialog.show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * While key_rate is false, the first back press only marks the first run as over and leaves
	 * the screen. Each later back press shows the rate dialog instead of leaving. Once key_rate is
	 * true, back works normally, and any exception also falls back to a normal back press.
	 */
	@Override
	public void onBackPressed() {
		try {
            boolean bRated = LockscreenUtils.getBoolPref(this, "key_rate", false);
			if (!bRated) {
                boolean firstRun = LockscreenUtils.getBoolPref(this, "key_first_running", true);

				if (!firstRun) {
					// ask rate and comment
					showDialog(getString(R.string.dlg_rate_title));
				} else {
					// store first not running
					LockscreenUtils.setBoolPref(this, "key_first_running", false);
					super.onBackPressed();
				}
			} else {
				super.onBackPressed();
			}

		} catch (Exception e) {
			e.printStackTrace();
			super.onBackPressed();
		}
	}

	/**
	 * Both dialog buttons dismiss the dialog first and clear delayedSwitchPending, so a later
	 * high-priority change can post its task again.
	 */
	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.ok:
			dialog.dismiss();
			delayedSwitchPending = false;
			// The rate mode is recognized by OK's label and not by dialogMessageRes, because the
			// rate mode and the text mode both use dlg_msg.
			if ((((TextView) v).getText()).toString().equals(getString(R.string.dlg_button_rate))) {
				// go to market page
                LockscreenUtils.setBoolPref(this, "key_rate", true);
                AppLinks.rateApp(LockScreenSettings.this);
				finish();
			} else if(dialogMessageRes == R.string.dlg_msg_high_priority){
				Intent intent = new Intent("com.app.free.studio.FOREGROUND");
				intent.setClass(this, KeyguardService.class);
				startService(intent);
			} else {
				// Non-empty text is stored under currentKey. A new device name also replaces the
				// screen title at once.
				if (!"".equals(dialogEditText.getText().toString())) {
                    LockscreenUtils.setStringPref(this, currentKey, dialogEditText.getText().toString());
					if("key_device_name".equals(currentKey)){
						((TextView) findViewById(R.id.title)).setText(dialogEditText.getText().toString());
					}
				} else {
					// Empty input resets the key to its default rather than storing an empty
					// string. The defaults are the slide text resource, the app name or
					// operatorName, depending on currentKey.
					String value = "";
					if ("key_lock_text".equals(currentKey)) {
						value = getString(LockscreenUtils
								.getSlideTextResId(LockScreenSettings.this));
					} else if ("key_device_name".equals(currentKey)) {
						value = getString(R.string.app_name);
						((TextView) findViewById(R.id.title)).setText(value);
					} else if ("key_operator_name".equals(currentKey)) {
						value = operatorName;
					}
					
                    LockscreenUtils.setStringPref(LockScreenSettings.this,currentKey, value);
				}
			}
			break;
		case R.id.cancel:
			dialog.dismiss();
			delayedSwitchPending = false;
			// Cancelling high priority writes the switch back to false and redraws the list, so
			// the switch row shows off again.
			if(dialogMessageRes == R.string.dlg_msg_high_priority){
                LockscreenUtils.setBoolPref(LockScreenSettings.this,"key_high_priority", false);
				ListView listView = (ListView) findViewById(R.id.list);
				BaseAdapter adapter = (BaseAdapter) listView.getAdapter();
				adapter.notifyDataSetChanged();
			} else if(dialogMessageRes == R.string.dlg_msg && dialogMessage.getVisibility() == View.VISIBLE){
				finish();
			}
			break;
		// Tapping the title bar closes the screen like a back button.
		case R.id.title:
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		if (!LockscreenUtils.isSignatureValid(this)) {
			finish();
		}

		setContentView(R.layout.settings);
		((TextView) findViewById(R.id.title)).setText(LockscreenUtils.getStringPref(this,
                "key_device_name", getString(R.string.app_name)));
        // Turns key_lock_home on; the preview row checks this flag before starting
        // KeyguardService.
        LockscreenUtils.setBoolPref(this, "key_lock_home", true);
		AppLinks.init(LockScreenSettings.this);
		ListView lv = (ListView) findViewById(R.id.list);
		findViewById(R.id.title).setOnClickListener(this);
		final SharedPreferences shared = LockscreenUtils.getPrefs(this);
		// Registered here and unregistered in onDestroy. While this activity exists, changes saved
		// by sub-screens reach onSharedPreferenceChanged.
		shared.registerOnSharedPreferenceChangeListener(this);
		
        int soundIndex = LockscreenUtils.getUnlockSound(this);
        slideStyle = LockscreenUtils.getSlideStyle(this);
        securityStyle = LockscreenUtils.getLockType(this);

		widgetName = LockscreenUtils.getWidgetName(this);

		// CornerStyle sets each row's corner shape within its visual group. onItemClick matches
		// rows by title text, so the titles must be distinct strings.
		ArrayList<SettingItem> itemsList = new ArrayList<SettingItem>();
		itemsList.add(new SettingItem(null, CornerStyle.ROUND_CORNER_TOP,
				R.string.pre_lock_title, -1));
		itemsList.add(new SettingItem(new SwitchItem(
				"key_enable_screen", true), CornerStyle.RECT,
				R.string.enable_screen_title, -1));
		itemsList.add(new SettingItem(null,
				CornerStyle.ROUND_CORNER_BOTTOM, R.string.system_lock, -1));
		itemsList.add(new SettingItem(new SwitchItem(
				"key_high_priority", false), CornerStyle.RECT,
				R.string.high_priority, -1));
		
		itemsList.add(new SettingItem(new SwitchItem(
				"key_enable_animation", true), CornerStyle.RECT,
				R.string.live_animation, -1));
		String[] strLockStyle = getResources().getStringArray(
				R.array.slide_style);
		// The stored style indexes the array directly. For example, a stored slide style of 2
		// shows the third slide_style entry as the summary.
		String lockStyleS = strLockStyle[slideStyle];
		itemsList.add(new SettingItem(null, CornerStyle.ROUND_CORNER_TOP,
				R.string.slide_style, lockStyleS));
		slideStyleIndex = itemsList.size() - 1;
		itemsList.add(new SettingItem(null,
				CornerStyle.ROUND_CORNER_BOTTOM, R.string.replace_wallpaper, -1));
        // Cached so that updateNotificationState can notice a later change.
        notificationEnabled = AccessibilitySettings.isServiceEnabled(notificationComponent, LockScreenSettings.this);
		itemsList.add(new SettingItem(null, CornerStyle.ROUND_CORNER_FULL,
				R.string.notification, notificationEnabled ? R.string.notification_on : R.string.notification_off));
		notificationIndex = itemsList.size() - 1;
		itemsList.add(new SettingItem(null,
                CornerStyle.RECT, R.string.notification_center, -1));
		itemsList.add(new SettingItem(null,
                CornerStyle.RECT, R.string.widget, widgetName));
		widgetIndex = itemsList.size() - 1;
		
		itemsList.add(new SettingItem(null,
                CornerStyle.RECT, R.string.lock_text, -1));
		itemsList.add(new SettingItem(null,
                CornerStyle.RECT, R.string.operator_name, -1));
		itemsList.add(new SettingItem(null, CornerStyle.ROUND_CORNER_BOTTOM,
				R.string.device_name, -1));
		
		// Status Bar Setings
		itemsList.add(new SettingItem(new SwitchItem(
				"key_battery_percent", true), CornerStyle.ROUND_CORNER_TOP,
				R.string.battery_percent, -1));
		itemsList.add(new SettingItem(new SwitchItem(
				"enable_vibtate", true),
				CornerStyle.ROUND_CORNER_TOP, R.string.enable_vibrator, -1));
		String[] strSound = getResources().getStringArray(R.array.unlock_sound);
		// lockStyleS is reused here to hold the unlock sound name, taken from unlock_sound at the
		// stored index.
		lockStyleS = strSound[soundIndex];

		itemsList.add(new SettingItem(null, CornerStyle.ROUND_CORNER_FULL,
				R.string.title_unlock_sound_setings, lockStyleS));
		unlockSoundIndex = itemsList.size() - 1;

		String[] strSecuritySettingStyle = getResources().getStringArray(
				R.array.security_settings);
		String securitySettings = strSecuritySettingStyle[securityStyle];

		itemsList.add(new SettingItem(null, CornerStyle.RECT,
				R.string.security_settings_title, securitySettings));
		securitySettingsIndex = itemsList.size() - 1;

		itemsList.add(new SettingItem(new SwitchItem(
				"key_enable_camera", true),
				CornerStyle.ROUND_CORNER_BOTTOM, R.string.screenlocker_camera,
				-1));

		// Stores the system's current 24-hour setting in key_time_format before the switch is
		// built, so the switch starts from the real clock format.
		LockscreenUtils.setBoolPref(this, "key_time_format",
                LockscreenUtils.is24HourClock(LockScreenSettings.this));
		itemsList.add(new SettingItem(new SwitchItem(
				"key_time_format", LockscreenUtils
						.is24HourClock(LockScreenSettings.this)),
				CornerStyle.ROUND_CORNER_TOP, R.string.time_format_title, -1));

		itemsList.add(new SettingItem(null, CornerStyle.ROUND_CORNER_TOP,
				R.string.share_to, -1));
		itemsList.add(new SettingItem(null, CornerStyle.RECT,
                R.string.rate_this, -1));
		itemsList.add(new SettingItem(null, CornerStyle.ROUND_CORNER_BOTTOM,
				R.string.more_app, -1));

		ItemAdapter adapter = new ItemAdapter(itemsList, this);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);

		// Read after the list is built; it is used only when the operator name dialog opens.
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if (null != telephonyManager) {
			operatorName = telephonyManager.getNetworkOperatorName();
		}
		
		// Starts KeyguardService each time this screen is created.
		startService(new Intent(this, KeyguardService.class));
		
		// The interstitial is created and loaded only when a network connection is present;
		// otherwise interstitialAd stays null.
		if(LockscreenUtils.isNetworkConnected(this)){
			// Create an ad.
		    interstitialAd = new InterstitialAd(this);
		    interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		    
		    // Create ad request.
		    AdRequest adRequest = new AdRequest.Builder().build();

		    // Begin loading your interstitial.
		    interstitialAd.setAdListener(new AdLoadListener(this));
		    interstitialAd.loadAd(adRequest);
	
		}
		notificationObserver.registerSettingsObserver(getContentResolver());
	}
    /**
     * Field initializers run in source order, and notificationObserver receives this handler when
     * it is built, so this field must stay declared above it or the observer would get null.
     */
    private Handler handler = new Handler();

	/**
	 * Undoes onCreate's registrations and closes any open dialog. A failure here is only logged.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			notificationObserver.unregisterSettingsObserver(getContentResolver());
			if (null != dialog && dialog.isShowing()) {
				dialog.dismiss();
			}
			final SharedPreferences shared = LockscreenUtils.getPrefs(LockScreenSettings.this);
			shared.unregisterOnSharedPreferenceChangeListener(this);
			dialog = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finds the row by the text in its textValue view, not by position. A title that matches no
	 * branch (lock text, operator name, device name) goes to showDialog, which uses the same text
	 * to choose its mode.
	 */
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		Intent intent = null;
		TextView item = (TextView) v.findViewById(R.id.textValue);
		String key = item.getText().toString();
		if (getString(R.string.pre_lock_title).equals(key)) {
            boolean bHome = LockscreenUtils.getBoolPref(LockScreenSettings.this, "key_lock_home", true);
			if (bHome) {
				intent = new Intent(this, KeyguardService.class);
				// extra_preview asks KeyguardService for a preview of the lock screen.
				intent.putExtra("extra_preview", true);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startService(intent);
			}

		} else if (getString(R.string.system_lock).equals(key)) {
			intent = new Intent();
			// Opens the system screen for choosing a new device lock.
			intent.setAction("android.app.action.SET_NEW_PASSWORD");
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else if (getResources().getString(R.string.security_settings_title)
				.equals(key)) {
            // Lock type 0 opens SecuritySettings directly. Types 1 and 2 go through password or
            // pattern verification first. Any other value keeps the SecuritySettings default.
            int lockType = LockscreenUtils.getLockType(this);
			Class activityClass = SecuritySettings.class;
			switch (lockType) {
			case 0:

				activityClass = SecuritySettings.class;
				break;
			case 1:

				activityClass = PasswordVerify.class;
				break;
			case 2:

				activityClass = PatternVerify.class;
				break;

			}
            LockscreenUtils.launchActivity(this, activityClass, false);
		} else if (getString(R.string.lock_style_select).equals(key)) {
            LockscreenUtils.launchActivity(this, LockStyleSelect.class, false);
		}else if (getString(R.string.slide_style).equals(key)) {
            LockscreenUtils.launchActivity(this, SlideStyleSelect.class,
					false);
		} else if (getString(R.string.title_unlock_sound_setings).equals(key)) {
            LockscreenUtils.launchActivity(this, UnlockSoundSettings.class,
					false);
		} else if (getString(R.string.notification_center).equals(key)) {
            LockscreenUtils.launchActivity(this, NotificationCenter.class,
					false);
		}else if (getString(R.string.widget).equals(key)) {
            LockscreenUtils.launchActivity(this, WidgetSettings.class,
					false);
		}else if (getResources().getString(R.string.share_to).equals(key)) {
            AppLinks.shareApp(LockScreenSettings.this);
		} else if (getResources().getString(R.string.rate_this).equals(key)) {
            // Marking key_rate stops onBackPressed from showing the rate prompt again.
            LockscreenUtils.setBoolPref(this, "key_rate", true);
            AppLinks.rateApp(LockScreenSettings.this);
		} else if (getResources().getString(R.string.more_app).equals(key)) {
			AppLinks.openAppLinks(LockScreenSettings.this);
		}else if (getString(R.string.replace_wallpaper).equals(key)) {
            LockscreenUtils.launchActivity(this, WallpaperSetings.class,
					false);
		}else if (getString(R.string.notification).equals(key)) {
			AccessibilitySettings.openAccessibilitySettings(LockScreenSettings.this);
		} else {
			showDialog(key);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * On the first resume only, stores true under each package name in the comma-separated
	 * LockscreenUtils.excludedPackages, then sets key_init_notification so this seeding is not
	 * repeated while the preferences persist. Errors are logged and skipped.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
            boolean initializedNotification = LockscreenUtils.getBoolPref(LockScreenSettings.this,
                    "key_init_notification", false);

			if (!initializedNotification) {
                LockscreenUtils.setBoolPref(this, "key_init_notification", true);

				// initialize exclude apps.
				String[] excludes = LockscreenUtils.excludedPackages
						.split(",");
				int length = excludes.length;
				for (int i = 0; i < length; ++i) {
					String pkg = excludes[i];
                    LockscreenUtils.setBoolPref(LockScreenSettings.this, pkg, true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps each changed key to the row that shows it and rebuilds that row's summary from the
	 * stored value. Keys not listed here are ignored.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences shared, String key) {
		ListView lv = (ListView) findViewById(R.id.list);
		BaseAdapter adapter = (BaseAdapter) lv.getAdapter();
		// A password change or a pattern change can each alter the lock type, so both refresh the
		// security settings row.
		if (key.equals("key_password") || key.equals("lock_pattern")) {
            securityStyle = LockscreenUtils.getLockType(this);
			String[] strSecuritySettingStyle = getResources().getStringArray(
					R.array.security_settings);
			String securitySettings = strSecuritySettingStyle[securityStyle];
			((SettingItem) adapter.getItem(securitySettingsIndex)).summary = securitySettings;
			adapter.notifyDataSetChanged();
		} else if (key.equals("key_ios_style")) {
            // Updates row 0, the preview row, with the selected lock_style name.
            int lockStyle = LockscreenUtils.getIosStyle(this);

			String[] strLockStyle = getResources().getStringArray(
					R.array.lock_style);
			String lockStyleS = strLockStyle[lockStyle];
			((SettingItem) adapter.getItem(0)).summary = lockStyleS;
			adapter.notifyDataSetChanged();
		} else if (key.equals("key_slide_stye")) {
            slideStyle = LockscreenUtils.getSlideStyle(this);
			String[] strLockStyle = getResources().getStringArray(
					R.array.slide_style);
			String lockStyleS = strLockStyle[slideStyle];
			((SettingItem) adapter.getItem(slideStyleIndex)).summary = lockStyleS;
			adapter.notifyDataSetChanged();
		} else if (key.equals("key_unlokc_sound")) {
            int soundIndex = LockscreenUtils.getUnlockSound(this);

			String[] strSound = getResources().getStringArray(
					R.array.unlock_sound);
			String lockStyleS = strSound[soundIndex];
			((SettingItem) adapter.getItem(unlockSoundIndex)).summary = lockStyleS;
			adapter.notifyDataSetChanged();
		} else if (key.equals("key_widget_name")) {
			((SettingItem) adapter.getItem(widgetIndex)).summary = LockscreenUtils.getWidgetName(this);
			adapter.notifyDataSetChanged();
		
		} else if (key.equals("key_time_format")) {
			// Pushes the chosen format to the system TIME_12_24 setting as "24" or "12". Android
			// requires permission to write system settings.
			boolean s24Hour = shared.getBoolean("key_time_format",
					LockscreenUtils.is24HourClock(LockScreenSettings.this));
		
			Settings.System.putString(getContentResolver(), Settings.System.TIME_12_24,
                    s24Hour ? "24" : "12");
		} else if (key.equals("key_high_priority")) {
            // Turning high priority on posts highPriorityTask after 300 ms. delayedSwitchPending
            // blocks another post until a dialog button clears it, and removeCallbacks drops any
            // earlier pending post. Turning it off sends the BACKGROUND action to KeyguardService
            // at once.
            boolean bHighPriority = LockscreenUtils.getBoolPref(LockScreenSettings.this, "key_high_priority", false);
			if(bHighPriority){
				if(!delayedSwitchPending){
				    delayedSwitchPending = true;
				    handler.removeCallbacks(highPriorityTask);
		            handler.postDelayed(highPriorityTask, 300);
				}
			} else {
				Intent intent = new Intent("com.app.free.studio.BACKGROUND");
				intent.setClass(LockScreenSettings.this, KeyguardService.class);
				startService(intent);
			}
		}
	}
	
	/**
	 * Cached accessibility state and position of the notification row, read and updated by
	 * updateNotificationState.
	 */
	boolean notificationEnabled;
	int notificationIndex;
	private final AccessibilityObserver notificationObserver = new SettingsObserver(
			LockScreenSettings.this, handler);
	
	private boolean delayedSwitchPending = false;
	/**
	 * Posted with a delay when high priority is switched on.
	 */
	private Runnable highPriorityTask = new PriorityHintRunnable(this);
	
	/**
	 * Public table of ten raw ring sound resources, indexed from 0.
	 */
	public static final int[] ringIds  = {R.raw.ring_01, R.raw.ring_02, R.raw.ring_03, R.raw.ring_04, R.raw.ring_05, R.raw.ring_06, R.raw.ring_07, R.raw.ring_08, R.raw.ring_09, R.raw.ring_10};

}
