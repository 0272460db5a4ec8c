/*
 * Robolectric tests for the main LockScreenSettings list. They cover row titles and summaries,
 * iOS-style switches that store boolean preferences, and edit dialogs for text preferences. They
 * also cover the high-priority confirmation, the rate prompt on back, the outgoing links and the
 * ad request when a network is present. A fresh activity is built and idled for 100 ms before each
 * test. Tests drive rows through TestHost helpers, then inspect preferences via LockscreenUtils,
 * the latest shown dialog and the shadow queues of started activities and services. Several tests
 * write a preference directly and then assert on what the screen started, showed or displayed.
 */
package com.app.free.studio.settings;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.free.studio.lockscreen.KeyguardService;
import com.app.free.studio.lockscreen.LockscreenUtils;
import com.app.free.studio.spring.locker.R;
import com.app.free.studio.view.IosSwitch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.app.free.studio.TestHost.app;
import static com.app.free.studio.TestHost.clickRow;
import static com.app.free.studio.TestHost.drag;
import static com.app.free.studio.TestHost.idle;
import static com.app.free.studio.TestHost.position;
import static com.app.free.studio.TestHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockScreenSettingsTest {

    /**
     * Both fields are rebuilt before every test by open.
     */
    private LockScreenSettings settings;
    private ListView list;

    @Before
    public void open() {
        settings = Robolectric.buildActivity(LockScreenSettings.class).setup().get();
        list = (ListView) settings.findViewById(R.id.list);
        // Anything the screen posts within its first 100 ms runs before the test body starts.
        idle(100);
    }

    /**
     * The row is built with getView rather than read from the on-screen child, so this works for
     * rows scrolled out of view and reflects the preferences as stored now.
     */
    private String summary(String title) {
        View row = list.getAdapter().getView(position(list, title), null, list);
        return ((TextView) row.findViewById(R.id.summary)).getText().toString();
    }

    /**
     * Unlike summary, this needs the real laid-out child, because the switch's touch handling and
     * checked state live in that view. getChildAt is relative to the first visible position, so a
     * row scrolled off screen gives null and fails here.
     */
    private IosSwitch visibleSwitch(String title) {
        return (IosSwitch) list.getChildAt(position(list, title) - list.getFirstVisiblePosition()).findViewById(R.id.ios_switch);
    }

    /**
     * Returns whatever dialog was shown last; if the click shows none, this is an older dialog or
     * null.
     */
    private Dialog dialogOf(String title) {
        clickRow(list, title);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void launcherListsTheSettingRowsBehindTheLicenceCheck() {
        // The activity is already finishing after setup, yet the test still expects its list to be
        // filled and KeyguardService to be started.
        assertTrue("the signature check fails here", settings.isFinishing());
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            titles.add(((TextView) row.findViewById(R.id.textValue)).getText().toString());
        }
        // These are all 22 rows in their expected order, so adding, removing or moving a row means
        // updating this list.
        assertEquals(Arrays.asList("Preview lock screen", "Enable lock screen", "System lock", "High priority",
                "Live animation", "Slide style", "Wallpaper", "Notification", "Notification center", "Widget",
                "Lock text", "Operator name", "Device name", "Battery percentage", "Vibrate on unlock",
                "Unlock sound", "Passcode lock", "Camera on lock screen", "24-hour time", "Share", "Rate this",
                "More apps"), titles);
        assertEquals("Slide up", summary("Slide style"));
        assertEquals("Off", summary("Notification"));
        assertEquals("Chime", summary("Unlock sound"));
        assertEquals("None", summary("Passcode lock"));
        assertEquals(KeyguardService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void summariesFollowTheirPreferences() {
        // The preferences are written after the screen is built, and summary builds fresh rows, so
        // no reopening is needed. Slide style 3 shows "Slide right", sound 0 shows "None", and a
        // stored pattern string shows "Pattern".
        LockscreenUtils.setIntPref(app(), "key_slide_stye", 3);
        LockscreenUtils.setIntPref(app(), "key_unlokc_sound", 0);
        LockscreenUtils.setStringPref(app(), "lock_pattern", "0124");
        LockscreenUtils.setStringPref(app(), "key_widget_name", "Clock");
        assertEquals("Slide right", summary("Slide style"));
        assertEquals("None", summary("Unlock sound"));
        assertEquals("Pattern", summary("Passcode lock"));
        assertEquals("Clock", summary("Widget"));
    }

    @Test
    public void switchesFlipOnATapOrADragPastHalfAndStoreTheirPreference() {
        // Enable lock screen starts checked when nothing is stored.
        IosSwitch enable = visibleSwitch("Enable lock screen");
        assertTrue(enable.isChecked());
        tap(enable);
        assertFalse(enable.isChecked());
        assertFalse(LockscreenUtils.getBoolPref(app(), "key_enable_screen", true));

        IosSwitch animation = visibleSwitch("Live animation");
        // The two drags differ only in their fourth argument: -10 springs back and leaves the
        // switch on, while -40 turns it off and stores false.
        drag(animation, 50, 20, -10, 0);
        assertTrue("a short drag springs back", animation.isChecked());
        drag(animation, 50, 20, -40, 0);
        assertFalse(animation.isChecked());
        assertFalse(LockscreenUtils.getBoolPref(app(), "key_enable_animation", true));

        // This also covers the constructor path that reads android:checked from an attribute set.
        assertTrue("declared checked", new IosSwitch(settings,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.checked, "true").build()).isChecked());
    }

    @Test
    public void timeFormatWritesTheSystemSetting() {
        // Only the preference is written here, and the system TIME_12_24 setting is expected to
        // follow it: true gives "24" and false gives "12".
        LockscreenUtils.setBoolPref(settings, "key_time_format", true);
        assertEquals("24", Settings.System.getString(settings.getContentResolver(), Settings.System.TIME_12_24));
        LockscreenUtils.setBoolPref(settings, "key_time_format", false);
        assertEquals("12", Settings.System.getString(settings.getContentResolver(), Settings.System.TIME_12_24));
    }

    @Test
    public void highPriorityAsksFirstThenGoesToTheForeground() {
        tap(visibleSwitch("High priority"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(settings.getString(R.string.dlg_msg_high_priority),
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // Services started earlier, such as KeyguardService at setup, are cleared so the next one
        // read is the one caused by OK.
        shadowOf(app()).clearStartedServices();
        dialog.findViewById(R.id.ok).performClick();
        assertEquals("com.app.free.studio.FOREGROUND", shadowOf(app()).getNextStartedService().getAction());

        // Turning the preference off directly, with no dialog, is expected to start the service
        // with the BACKGROUND action.
        LockscreenUtils.setBoolPref(settings, "key_high_priority", false);
        assertEquals("com.app.free.studio.BACKGROUND", shadowOf(app()).getNextStartedService().getAction());
    }

    @Test
    public void cancellingHighPriorityTurnsTheSwitchBackOff() {
        // Writing the preference directly is expected to bring up the confirmation dialog after a
        // delay, hence idle(300) before reading the latest dialog.
        LockscreenUtils.setBoolPref(settings, "key_high_priority", true);
        idle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertFalse(LockscreenUtils.getBoolPref(app(), "key_high_priority", true));
        // The extra idle lets the list redraw after the cancel before the visible switch is read.
        idle(100);
        assertFalse(visibleSwitch("High priority").isChecked());
    }

    @Test
    public void editDialogsStoreTheirTextAndTheDeviceNameBecomesTheTitle() {
        Dialog dialog = dialogOf("Lock text");
        EditText field = (EditText) dialog.findViewById(R.id.edit_text);
        // The field opens prefilled with the current value, here the default lock text.
        assertEquals("slide up to unlock", field.getText().toString());
        field.setText("hello");
        dialog.findViewById(R.id.ok).performClick();
        assertEquals("hello", LockscreenUtils.getStringPref(app(), "key_lock_text", ""));

        dialog = dialogOf("Device name");
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("My phone");
        dialog.findViewById(R.id.ok).performClick();
        assertEquals("My phone", LockscreenUtils.getStringPref(app(), "key_device_name", ""));
        // The device name also replaces the screen's title at once.
        assertEquals("My phone", ((TextView) settings.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void anEmptyFieldStoresTheDefault() {
        // Each entry holds a row title, its preference key and the value expected after saving an
        // empty field. The operator name keeps an empty value, while the other two restore their
        // default text. The read below uses null as its fallback, so the assertion only passes if
        // a value was actually written.
        for (String[] row : new String[][] { { "Lock text", "key_lock_text", "slide up to unlock" },
                { "Device name", "key_device_name", "Spring Locker" }, { "Operator name", "key_operator_name", "" } }) {
            Dialog dialog = dialogOf(row[0]);
            ((EditText) dialog.findViewById(R.id.edit_text)).setText("");
            dialog.findViewById(R.id.ok).performClick();
            assertEquals(row[2], LockscreenUtils.getStringPref(app(), row[1], null));
        }
    }

    @Test
    public void backClosesFirstThenAsksForARating() {
        // A second screen shares this test's preferences. Its back press clears key_first_running
        // and shows no dialog, so the later back press on settings finds the flag cleared and
        // offers the rating dialog.
        LockScreenSettings second = Robolectric.buildActivity(LockScreenSettings.class).setup().get();
        second.onBackPressed();
        assertFalse(LockscreenUtils.getBoolPref(app(), "key_first_running", true));
        assertNull(ShadowDialog.getLatestDialog());

        settings.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView rate = (TextView) dialog.findViewById(R.id.ok);
        assertEquals("Rate", rate.getText().toString());
        assertEquals("Later", ((TextView) dialog.findViewById(R.id.cancel)).getText().toString());
        rate.performClick();
        assertTrue(LockscreenUtils.getBoolPref(app(), "key_rate", false));
        // Rate stores key_rate and opens the store page for this package.
        assertEquals("market://details?id=com.app.free.studio.spring.locker",
                shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void linksAndSystemScreensOpen() {
        clickRow(list, "Share");
        Intent share = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT; only its text is checked, and
        // only for the package id.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.app.free.studio.spring.locker"));
        clickRow(list, "Rate this");
        assertEquals("market://details?id=com.app.free.studio.spring.locker",
                shadowOf(settings).getNextStartedActivity().getDataString());
        // Rating through the row sets key_rate just as the dialog does.
        assertTrue(LockscreenUtils.getBoolPref(app(), "key_rate", false));
        clickRow(list, "More apps");
        assertEquals("market://search?q=com.app.free.studio", shadowOf(settings).getNextStartedActivity().getDataString());
        // Each getNextStartedActivity call takes one intent off the queue, so these checks rely on
        // every click starting exactly one activity, in order.
        clickRow(list, "System lock");
        assertEquals("android.app.action.SET_NEW_PASSWORD", shadowOf(settings).getNextStartedActivity().getAction());
        clickRow(list, "Notification");
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
    }

    @Test
    public void notificationSummaryFollowsTheAccessibilitySetting() {
        // The value names the accessibility service in package/class form. notifyChange then lets
        // any observer on that setting react, and idle lets the resulting update land.
        Settings.Secure.putString(settings.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.app.free.studio.spring.locker/com.app.free.studio.notifycation.NotificationService");
        settings.getContentResolver().notifyChange(Settings.Secure.getUriFor(Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES), null);
        idle(100);
        assertEquals("On", summary("Notification"));
    }

    @Test
    public void withANetworkAnAdIsAskedForAndNoneComes() {
        // A connected Wi-Fi network is faked so the new screen takes its online path.
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Earlier logs are cleared so only messages from this activity are searched.
        ShadowLog.clear();
        LockScreenSettings online = Robolectric.buildActivity(LockScreenSettings.class).setup().get();
        assertNotNull(online.interstitialAd);
        boolean failed = false;
        // No ad arrives here, so the request is proven by an "ad"-tagged log entry reading "failed
        // to load ad".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ad")) {
            failed |= item.msg.equals("failed to load ad");
        }
        assertTrue(failed);
    }
}
