/*
 * Robolectric tests of four areas: the notification center settings, notifications shown and
 * opened on the lock screen, the lock returning after the camera shortcut, and the widget chooser
 * and widget placement. The helpers share three fields. list is the ListView under test, read
 * through row for laid-out children or item for rows the adapter builds fresh. service is the
 * notification service that lock connects and the after-hook unbinds. freed collects the widget
 * ids that the fake host of chooser deletes.
 */
package com.app.free.studio.notifycation;

import android.app.Notification;
import android.app.PendingIntent;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.free.studio.TestHost;
import com.app.free.studio.lockscreen.KeyguardService;
import com.app.free.studio.lockscreen.LockscreenUtils;
import com.app.free.studio.pager.LockPager;
import com.app.free.studio.settings.LockScreenSettings;
import com.app.free.studio.settings.NotificationCenter;
import com.app.free.studio.settings.WidgetSettings;
import com.app.free.studio.spring.locker.R;
import com.app.free.studio.view.LockManagerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID;
import static com.app.free.studio.TestHost.app;
import static com.app.free.studio.TestHost.clickRow;
import static com.app.free.studio.TestHost.idle;
import static com.app.free.studio.TestHost.lockScreen;
import static com.app.free.studio.TestHost.setPref;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private NotificationService service;
    private final List<Integer> freed = new ArrayList<>();
    private ListView list;

    @After
    public void unbind() {
        // Tests that never call lock leave service null, so there is nothing to unbind.
        if (service != null) {
            service.onUnbind(null);
        }
    }

    private static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        // nonLocalizedLabel gives the package a label without resources, and the rows show that
        // label as their title.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    private static Field field(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Object icon(View row) {
        return ((ImageView) row.findViewById(R.id.icon)).getDrawable();
    }

    private static boolean on(View row) {
        return ((Checkable) row.findViewById(R.id.ios_switch)).isChecked();
    }

    private View row(int position) {
        // Only laid-out children are returned, so this is null before layout or past the last row.
        // item builds rows without layout.
        return list.getChildAt(position);
    }

    private static String pref(String key) {
        // Adding "" turns the stored value into text, so int 7 reads "7" and a missing key reads
        // "null".
        return LockscreenUtils.getPrefs(app()).getAll().get(key) + "";
    }

    @Test
    public void centerListsAppsSwitchedOnFirstLoadsIconsAndStoresSwitches() throws Exception {
        install("com.example.notes", "Notes");
        install("com.whatsapp", "WhatsApp");
        install("com.app.free.studio.other", "Ours");
        Robolectric.buildActivity(LockScreenSettings.class).setup();
        // The activity is only created here, so the adapter exists and its icon map can be locked
        // before start builds the rows.
        ActivityController<NotificationCenter> center = Robolectric.buildActivity(NotificationCenter.class).create();
        list = (ListView) center.get().findViewById(R.id.list);
        Class<?> adapter = list.getAdapter().getClass();
        synchronized (field(adapter, "icons").get(list.getAdapter())) { // the loader cannot store icons
            center.start().resume().visible();
            idle(100);
            // Three installs give two rows, and the one labelled Ours is not listed.
            assertEquals(2, list.getChildCount());
            assertEquals("WhatsApp", text(row(0), R.id.textValue));
            // On the first visit the top row is switched on, while the other row starts off.
            assertTrue("first visit", on(row(0)));
            assertEquals("Notes", text(row(1), R.id.textValue));
            assertFalse(on(row(1)));
            // Null because the rows were built while the loader was blocked.
            assertNull(icon(row(0)));
        }
        // Waits up to 200 rounds of 10 ms for the second icon, idling the looper each time so work
        // posted to it runs.
        for (int i = 0; i < 200 && icon(row(1)) == null; i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertNotNull(icon(row(0)));
        assertNotNull(icon(row(1)));

        // Turning the second row on stores true under its package name.
        row(1).findViewById(R.id.ios_switch).performClick();
        idle(1000);
        assertTrue(LockscreenUtils.getBoolPref(app(), "com.example.notes", false));

        // The loader thread is read before destroy, so the test can check that destroying the
        // activity ends it within 2 s.
        Thread loader = (Thread) field(adapter, "loader").get(list.getAdapter());
        center.get().findViewById(R.id.title).performClick();
        assertEquals(LockScreenSettings.class.getName(), started().getComponent().getClassName());
        center.destroy();
        loader.join(2000);
        assertFalse(loader.isAlive());
    }

    private View lock() {
        // Starts a fresh keyguard service, then a connected notification service, then a lock
        // start command. After 500 ms of idling, the lock screen is read from the overlay windows.
        KeyguardService keyguard = TestHost.startKeyguard();
        service = Robolectric.setupService(NotificationService.class);
        service.onServiceConnected();
        keyguard.onStartCommand(new Intent().putExtra("extra_lock", true), 0, 1);
        idle(500);
        return lockScreen();
    }

    private void send(int type, String packageName, Notification data) {
        AccessibilityEvent event = AccessibilityEvent.obtain(type);
        event.setPackageName(packageName);
        event.setParcelableData(data);
        // This text is what a row shows for a notification without a ticker, as the first
        // lock-screen test checks.
        event.getText().add("text");
        service.onAccessibilityEvent(event);
        idle(100);
    }

    private void notify(String packageName, String ticker, String action) {
        Notification n = new Notification();
        n.tickerText = ticker;
        // The pending intent's action is what the tests look for among the started activities when
        // a row is opened.
        n.contentIntent = PendingIntent.getActivity(app(), 0, new Intent(action), PendingIntent.FLAG_IMMUTABLE);
        send(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED, packageName, n);
    }

    private void window(String packageName) {
        // A window change with no notification, as when the named app comes to the front.
        send(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, packageName, null);
    }

    private void tapRow(int position) {
        list.performItemClick(row(position), position, position);
        idle(500);
    }

    private static Intent started() {
        return shadowOf(app()).getNextStartedActivity();
    }

    private static void whatsApp(String password) {
        install("com.whatsapp", "WhatsApp");
        // Switches are stored as booleans under the package name, as the center test shows.
        setPref("com.whatsapp", true);
        setPref("key_password", password);
    }

    @Test
    public void aSwitchedOnAppsNotificationShowsAndATapOpensIt() {
        whatsApp("");
        install("com.example.notes", "Notes");
        list = (ListView) lock().findViewById(R.id.list);
        notify("com.whatsapp", "Hi there", "open.chat");
        notify("com.example.notes", "off", "open.notes");
        notify("com.whatsapp", null, "open.latest");
        // The Notes package is not switched on, so only the two notifications of the other package
        // are listed.
        assertEquals(2, list.getAdapter().getCount());
        // The newest notification is on top, so the first one sent sits in row 1.
        assertEquals("WhatsApp", text(row(1), R.id.label));
        assertEquals("Hi there", text(row(1), R.id.text));
        assertTrue(text(row(1), R.id.time).matches("\\d\\d:\\d\\d"));
        assertNotNull(icon(row(1)));
        String latest = text(row(0), R.id.text);

        tapRow(1);
        // Tapping fires the row's pending intent and hides the lock.
        assertEquals("open.chat", started().getAction());
        assertNull(lockScreen());
        assertEquals("without a ticker, the text", "text", latest);
    }

    @Test
    public void withAPasscodeATappedNotificationOpensAfterTheCode() {
        whatsApp("1234");
        View lock = lock();
        list = (ListView) lock.findViewById(R.id.list);
        notify("com.whatsapp", "Hi", "open.chat");
        tapRow(0);
        LockPager pager = (LockPager) ((ViewGroup) lock.findViewById(R.id.viewpagerLayout)).getChildAt(0);
        // With a passcode the tap only turns the pager to the password page, and nothing starts
        // yet.
        assertEquals(LockManagerView.passwordPage, pager.getCurrentItem());
        assertNull(started());

        View keypad = lock.findViewById(R.id.keypad);
        // split("") yields the single digits, and each keypad key is found by its tag.
        for (String key : "1234".split("")) {
            keypad.findViewWithTag(key).performClick();
        }
        idle(500);
        // Once the code is entered, the tapped notification's action starts and the lock goes.
        assertEquals("open.chat", started().getAction());
        assertNull(lockScreen());
    }

    private void openCamera(View lock) {
        Intent shoot = new Intent("android.media.action.STILL_IMAGE_CAMERA");
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.camera";
        // Makes the still-image camera intent resolve to the package com.camera, whose window
        // events the tests send below.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(shoot, camera);
        Rect button = new Rect();
        lock.findViewById(R.id.camera_btn).getGlobalVisibleRect(button);
        // Drags 300 px upwards from the centre of the camera button; drag then idles for 1000 ms.
        TestHost.drag(lock, button.centerX(), button.centerY(), 0, -300);
        assertEquals(shoot.getAction(), started().getAction());
        assertNull(lockScreen());
    }

    @Test
    public void theCameraKeepsTheNotificationsAndTheLockReturnsWhenLeft() {
        whatsApp("1234");
        View lock = lock();
        notify("com.whatsapp", "Hi", "open.chat");
        openCamera(lock);
        // The notification that was not opened is kept by the service while the camera is out.
        assertEquals(1, service.getPendingNotifications().size());

        window("com.camera");
        // More than 2 s after the event, the lock still stays away while the camera's package has
        // the front window.
        idle(2000);
        assertNull("the camera is in front", lockScreen());
        // A launcher window brings the lock back, with the kept notification moved into its list.
        window("com.android.launcher");
        list = (ListView) lockScreen().findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Hi", text(item(0), R.id.text));
        assertTrue(service.getPendingNotifications().isEmpty());
    }

    @Test
    public void withoutTheCameraInFrontTheLockReturnsAfterASecond() {
        setPref("key_password", "1234");
        openCamera(lock());
        window("com.android.systemui");
        // Counting send's own 100 ms, there is no lock 900 ms after another package's window
        // appears, and the lock is back by 1100 ms.
        idle(800);
        assertNull(lockScreen());
        idle(200);
        assertNotNull(lockScreen());
    }

    /** Its widget host hands out 7, records the ids freed. */
    private WidgetSettings chooser(String name, int id) throws Exception {
        // The current widget's name and id are stored before the service starts.
        setPref("key_widget_name", name);
        setPref("key_widget_id", id);
        KeyguardService keyguard = TestHost.startKeyguard();
        // Reflection swaps the service's private host field for the fake host.
        field(KeyguardService.class, "mAppWidgetHost").set(keyguard, new AppWidgetHost(app(), 2048) {
            @Override
            public int allocateAppWidgetId() {
                return 7;
            }

            @Override
            public void deleteAppWidgetId(int id) {
                freed.add(id);
            }
        });
        WidgetSettings settings = Robolectric.buildActivity(WidgetSettings.class).setup().get();
        idle(100);
        list = (ListView) settings.findViewById(R.id.list);
        return settings;
    }

    private View item(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static void widget(ComponentName configure) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.label = "Weather";
        info.configure = configure;
        info.minWidth = 150;
        info.minHeight = 150;
        // Binds these details to id 7, the id the fake host hands out.
        shadowOf(AppWidgetManager.getInstance(app())).addBoundWidget(7, info);
    }

    private Intent pick(WidgetSettings settings) {
        clickRow(list, "Choose widget");
        // The pick screen is started for a result and carries the newly allocated id.
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, pick.getAction());
        assertEquals(7, pick.getIntExtra(EXTRA_APPWIDGET_ID, 0));
        return pick;
    }

    private static Intent id(int id) {
        return new Intent().putExtra(EXTRA_APPWIDGET_ID, id);
    }

    @Test
    public void theChooserChecksTheCurrentWidgetAndAPickReplacesIt() throws Exception {
        LockScreenSettings main = Robolectric.buildActivity(LockScreenSettings.class).setup().get();
        WidgetSettings settings = chooser("Clock", 3);
        // Row 1 is the current widget, checked and summarised by its stored name, while row 0 is
        // not checked.
        assertEquals(View.INVISIBLE, item(0).findViewById(R.id.check).getVisibility());
        assertEquals(View.VISIBLE, item(1).findViewById(R.id.check).getVisibility());
        assertEquals("Clock", text(item(1), R.id.summary));

        Intent pick = pick(settings);
        widget(null);
        // An OK pick of a widget without a configure screen stores it at once.
        shadowOf(settings).receiveResult(pick, RESULT_OK, id(7));
        // The new name and id are stored, and the old id 3 is freed.
        assertEquals("Weather 7 [3]", pref("key_widget_name") + " " + pref("key_widget_id") + " " + freed);
        assertEquals("Weather", text(item(1), R.id.summary));
        list = (ListView) main.findViewById(R.id.list);
        assertEquals("Weather", text(item(TestHost.position(list, "Widget")), R.id.summary));
    }

    @Test
    public void aWidgetWithAConfigureScreenIsStoredOnceConfigured() throws Exception {
        WidgetSettings settings = chooser("", 0);
        Intent pick = pick(settings);
        ComponentName setup = new ComponentName("com.weather", "com.weather.Setup");
        widget(setup);
        shadowOf(settings).receiveResult(pick, RESULT_OK, id(7));
        // With a configure screen, the pick starts that screen for a result, for the same id 7.
        Intent configure = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE, configure.getAction());
        assertEquals(setup, configure.getComponent());
        assertEquals(7, configure.getIntExtra(EXTRA_APPWIDGET_ID, 0));
        // Nothing is stored until the configure screen also returns OK.
        assertEquals("", pref("key_widget_name"));
        shadowOf(settings).receiveResult(configure, RESULT_OK, id(7));
        assertEquals("Weather 7", pref("key_widget_name") + " " + pref("key_widget_id"));
    }

    @Test
    public void aCancelledPickFreesTheIdAndCloses() throws Exception {
        WidgetSettings settings = chooser("", 0);
        shadowOf(settings).receiveResult(pick(settings), RESULT_CANCELED, id(7));
        // A cancelled pick frees only the newly allocated id and closes the chooser.
        assertEquals("[7]", freed.toString());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void noneFreesTheWidgetClearsItAndReturns() throws Exception {
        WidgetSettings settings = chooser("Clock", 3);
        clickRow(list, "None");
        assertEquals("[3]", freed.toString());
        // The name is cleared and the id set to 0, which joined by pref reads " 0".
        assertEquals(" 0", pref("key_widget_name") + " " + pref("key_widget_id"));
        assertEquals(LockScreenSettings.class.getName(), started().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aTapOnTheEmptyAreaPlacesTheWidgetSizedByItsSpan() {
        widget(null);
        setPref("key_widget_name", "Weather");
        setPref("key_widget_id", 7);
        View lock = lock();
        lock.findViewById(R.id.empty).performClick();
        ViewGroup container = (ViewGroup) lock.findViewById(R.id.widgets_here);
        AppWidgetHostView view = (AppWidgetHostView) container.getChildAt(0);
        ViewGroup.LayoutParams size = view.getLayoutParams();
        // The expected 154 is two cells of 77, the whole-pixel part of 310 / 4.
        assertEquals("2 x 2 cells of (320 - 10) / 4", "7 154x154", view.getAppWidgetId() + " " + size.width + "x" + size.height);
    }
}
