package com.app.free.studio;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.app.free.studio.devicestatus.BatteryMonitor;
import com.app.free.studio.devicestatus.SignalMonitor;
import com.app.free.studio.lockscreen.KeyguardService;
import com.app.free.studio.lockscreen.LockscreenUtils;
import com.app.free.studio.notifycation.NotificationService;
import com.app.free.studio.spring.locker.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests do as Android, the host, would: start the service, bind it,
 * deliver touches and let time pass.
 */
public final class TestHost {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle(long millis) {
        // Runs the main looper tasks that fall due within that time, moving the clock forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void setPref(String key, Object value) {
        // The type of value picks the setter; anything that is neither Boolean nor Integer is cast
        // to String, so a Long fails with ClassCastException.
        if (value instanceof Boolean) {
            LockscreenUtils.setBoolPref(app(), key, (Boolean) value);
        } else if (value instanceof Integer) {
            LockscreenUtils.setIntPref(app(), key, (Integer) value);
        } else {
            LockscreenUtils.setStringPref(app(), key, (String) value);
        }
    }

    /**
     * Creates the KeyguardService, makes it bindable and lets the unlock sounds load. The app's
     * singletons start empty, as in a new process (Robolectric keeps statics between tests).
     */
    public static KeyguardService startKeyguard() {
        clearStatic(BatteryMonitor.class, "instance");
        clearStatic(SignalMonitor.class, "instance");
        clearStatic(NotificationService.class, "instance");
        // Each unlock sound's URI needs media info registered before Robolectric's MediaPlayer can
        // load it; here it lasts 100 ms and loads with no delay.
        for (int resId : com.app.free.studio.settings.LockScreenSettings.ringIds) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app().getPackageName() + "/" + resId),
                    new ShadowMediaPlayer.MediaInfo(100, 0));
        }
        KeyguardService service = Robolectric.buildService(KeyguardService.class).create().get();
        // A bindService to this component then gets the service's own binder.
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), KeyguardService.class),
                service.onBind(null));
        return service;
    }

    private static void clearStatic(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            // A null receiver sets a static field; a renamed field fails the test instead of
            // leaving a stale singleton.
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The windows that the app shows over everything. */
    public static List<View> overlays() {
        WindowManager windowManager = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    /** The lock screen that is shown, or null. */
    public static View lockScreen() {
        List<View> views = overlays();
        // The window added last is taken as the top one. The result is null when there is no
        // overlay, or when the top one has no lockview.
        return views.isEmpty() ? null : views.get(views.size() - 1).findViewById(R.id.lockview);
    }

    /** A finger down at (x, y), moved by (dx, dy) in small steps, then up. */
    public static void drag(View view, float x, float y, float dx, float dy) {
        long time = SystemClock.uptimeMillis();
        // 40 moves, 10 ms apart, each 1/40 of the way, e.g. dy -300 goes up 7.5 px a step; the up
        // comes 10 ms after the last move.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 40; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE,
                    x + dx * i / 40, y + dy * i / 40, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 410, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // Gives the animations and posted tasks started by the gesture time to finish.
        idle(1000);
    }

    /** A quick tap in the middle of the view. */
    public static void tap(View view) {
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // 20 ms from down to up stays well under the long-press timeout, so this counts as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, x, y, 0));
        idle(1000);
    }

    /** The position of the row of the list whose title is that text. */
    public static int position(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh by the adapter, so rows scrolled off screen are found too.
            View row = list.getAdapter().getView(i, null, list);
            if (title.equals(((TextView) row.findViewById(R.id.textValue)).getText().toString())) {
                return i;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Taps the row of the list whose title is that text, as built by the list's own adapter. */
    public static void clickRow(ListView list, String title) {
        int position = position(list, title);
        // Passes a freshly built row, with the position also used as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle(500);
    }
}
