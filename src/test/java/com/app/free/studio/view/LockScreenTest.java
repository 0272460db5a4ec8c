/*
 * Robolectric tests that drive the lock screen through its service and its views. Before each test
 * the keyguard service is started with the media player hook in place. A test then sets
 * preferences with setPref and calls show(), which asks the service to lock and returns the
 * LockManagerView that lockScreen() reports. It acts with drag, or with touch events sent to the
 * lock window's root, and treats a null lockScreen() as unlocked. The tests cover slide styles,
 * unlock feedback, passcode and pattern entry, the camera, phone calls, displayed settings, the
 * status bar and the clock.
 */
package com.app.free.studio.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.app.free.studio.lockscreen.KeyguardService;
import com.app.free.studio.spring.locker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

import static com.app.free.studio.TestHost.app;
import static com.app.free.studio.TestHost.drag;
import static com.app.free.studio.TestHost.idle;
import static com.app.free.studio.TestHost.lockScreen;
import static com.app.free.studio.TestHost.overlays;
import static com.app.free.studio.TestHost.setPref;
import static com.app.free.studio.TestHost.startKeyguard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    /**
     * Each test gets a new service from startKeyguard; show() sends it lock commands, and one test
     * reads the vibrator through it.
     */
    private KeyguardService service;
    /**
     * The listener overwrites this on every player creation, so it holds the most recently created
     * player, which the sound test reads as the unlock sound.
     */
    private MediaPlayer unlockSound;

    @Before
    public void start() {
        // Registered before the service starts, so the hook is in place for any player created
        // from then on.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> unlockSound = player);
        service = startKeyguard();
    }

    /**
     * Sends the service an intent with extra_lock set to true and idles so the view can be
     * attached and laid out. It then casts whatever lockScreen() returns, so calling it while an
     * earlier lock is still shown depends on that view.
     */
    private LockManagerView show() {
        service.onStartCommand(new Intent().putExtra("extra_lock", true), 0, 1);
        idle(100);
        return (LockManagerView) lockScreen();
    }

    /** A swipe in the middle of the screen toward the side that the slide style names (dx, dy). */
    private static void swipe(LockManagerView lock, float dx, float dy) {
        drag(lock, lock.getWidth() / 2f, lock.getHeight() / 2f, dx, dy);
    }

    private static PasswordView passcodePage(LockManagerView lock) {
        // Takes the page at index passwordPage from lock.pages, then its ios7_pin_password child.
        return (PasswordView) ((View) lock.pages.get(LockManagerView.passwordPage)).findViewById(R.id.ios7_pin_password);
    }

    /**
     * Clicks the keypad child whose tag is each character, in order; for example "1234" clicks the
     * tags "1", "2", "3" and "4". A character with no matching tag gives a null view and the click
     * throws.
     */
    private static void enter(PasswordView page, String code) {
        View keypad = page.findViewById(R.id.keypad);
        for (char digit : code.toCharArray()) {
            keypad.findViewWithTag(String.valueOf(digit)).performClick();
        }
        // One idle after the last digit, so the page can act on the full code before the caller
        // checks it.
        idle(100);
    }

    /**
     * Fails with a ClassCastException if the id is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void eachSlideStyleUnlocksOneWayAndStopsTheOther() {
        // Row n holds the (dx, dy) that unlocks under style n: style 0 goes up 200, style 1 down
        // 200, style 2 left 150 and style 3 right 150. The first swipe is the negated row, so
        // under style 2 it goes right 150 and must keep the lock.
        float[][] toPasscode = { { 0, -200 }, { 0, 200 }, { -150, 0 }, { 150, 0 } };
        for (int style = 0; style < 4; style++) {
            setPref("key_slide_stye", style);
            LockManagerView lock = show();
            swipe(lock, -toPasscode[style][0], -toPasscode[style][1]);
            assertSame("style " + style + ": the other way is stopped", lock, lockScreen());
            // Styles 0 and 1 page with pager and styles 2 and 3 with pagerCompat. Either way the
            // blocked swipe must leave item 1, the page the other tests read as pages.get(1).
            assertEquals(1, style < 2 ? lock.pager.getCurrentItem() : lock.pagerCompat.getCurrentItem());
            swipe(lock, toPasscode[style][0], toPasscode[style][1]);
            // The next pass calls show() again, so each style starts from a fresh lock after this
            // unlock.
            assertNull("style " + style + ": unlocked", lockScreen());
        }
    }

    @Test
    public void unlockingVibratesAndPlaysTheChosenSound() {
        // Sound choice 4 is expected to resolve to the raw resource ring_04, as checked below.
        setPref("key_unlokc_sound", 4);
        swipe(show(), 0, -200);
        assertNull(lockScreen());
        assertEquals(30, shadowOf((android.os.Vibrator) service.getSystemService("vibrator")).getMilliseconds());
        // PLAYBACK_COMPLETED shows the sound was played through, not only prepared.
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(unlockSound).getState());
        assertEquals(DataSource.toDataSource("android.resource://" + app().getPackageName() + "/" + R.raw.ring_04),
                shadowOf(unlockSound).getDataSource());
    }

    @Test
    public void withAPasscodeTheSwipeBringsThePasscodePageThenTheRightCodeUnlocks() {
        setPref("key_password", "1234");
        LockManagerView lock = show();
        // The camera button's screen rectangle is taken on the first page, before the swipe. Later
        // touches at the same screen spot land where the keypad page now lies.
        Rect camera = new Rect();
        lock.findViewById(R.id.camera_btn).getGlobalVisibleRect(camera);
        swipe(lock, 0, -300);
        assertEquals(LockManagerView.passwordPage, lock.pager.getCurrentItem());
        assertNotEquals(0, ((ColorDrawable) lock.findViewById(R.id.staus_bar).getBackground()).getAlpha());
        // The newest overlay is the lock window, so events on its root pass through the whole view
        // tree as a real finger's would.
        View root = overlays().get(overlays().size() - 1);
        long time = SystemClock.uptimeMillis();
        touch(root, time, time, MotionEvent.ACTION_DOWN, camera.centerX(), camera.centerY());
        touch(root, time, time + 10, MotionEvent.ACTION_MOVE, camera.centerX(), camera.centerY() - 100);
        // A scroll of 0 means the drag that starts where the camera button was did not pull the
        // lock up.
        assertEquals("no camera drag over the keypad", 0, lock.getScrollY());
        touch(root, time, time + 20, MotionEvent.ACTION_UP, camera.centerX(), camera.centerY() - 100);
        idle(500);

        PasswordView page = passcodePage(lock);
        enter(page, "1111");
        assertEquals("Wrong Passcode", text(page, R.id.pin_message));
        // The wait lets the page return from the error message to the prompt before the right code
        // is entered.
        idle(600);
        assertEquals("Enter Passcode", text(page, R.id.pin_message));
        assertSame(lock, lockScreen());
        enter(page, "1234");
        assertNull(lockScreen());
    }

    /** A touch on the lock screen window's root, which a finger can only give on the screen. */
    private static void touch(View root, long down, long time, int action, float x, float y) {
        // The point must lie within [0, width) by [0, height) of the root; on failure the message
        // gives the coordinates.
        assertTrue("on the screen: " + x + ", " + y, x >= 0 && x < root.getWidth() && y >= 0 && y < root.getHeight());
        root.dispatchTouchEvent(MotionEvent.obtain(down, time, action, x, y, 0));
    }

    /** Draws the cells with one finger on the lock screen window, passing from each cell to the next in small steps. */
    private static void drawPattern(LockPatternView pattern, int... cells) {
        // Cell n sits in column n % 3 and row n / 3. Each column is two sixths of the width, so
        // its centre is at (column * 2 + 1) sixths. With a width of 600, cell is 100, and cell 7
        // (column 1, row 2) is at (300, 500) from the view's corner in the window.
        View root = overlays().get(overlays().size() - 1);
        int[] at = new int[2];
        // Window coordinates are used because the events go to the window's root, not to the
        // pattern view.
        pattern.getLocationInWindow(at);
        float cell = pattern.getWidth() / 6f;
        long down = SystemClock.uptimeMillis();
        long time = down;
        float x = at[0] + (cells[0] % 3 * 2 + 1) * cell;
        float y = at[1] + (cells[0] / 3 * 2 + 1) * cell;
        touch(root, down, time, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i < cells.length; i++) {
            float toX = at[0] + (cells[i] % 3 * 2 + 1) * cell;
            float toY = at[1] + (cells[i] / 3 * 2 + 1) * cell;
            // Ten moves 10 ms apart cover each leg, so the view sees the points in between. Going
            // from cell 0 to cell 3 with cell 100, y goes from 100 to 300 in steps of 20.
            for (int step = 1; step <= 10; step++) {
                touch(root, down, time += 10, MotionEvent.ACTION_MOVE, x + (toX - x) * step / 10, y + (toY - y) * step / 10);
            }
            x = toX;
            y = toY;
        }
        // The finger lifts 10 ms after the last move, at the final cell centre.
        touch(root, down, time + 10, MotionEvent.ACTION_UP, x, y);
        idle(600);
    }

    @Test
    public void withAPatternThePasscodePageTakesThePattern() {
        // The stored pattern is 0, 3, 6, 7. Drawing only 0, 3, 6 is a prefix that must be
        // rejected, and the full four cells must unlock.
        setPref("lock_pattern", "0367");
        for (int style : new int[] { 0, 2 }) {
            setPref("key_slide_stye", style);
            LockManagerView lock = show();
            // Style 0 swipes up 300 and style 2 swipes left 200, the unlocking directions from the
            // slide style test.
            swipe(lock, style == 0 ? 0 : -200, style == 0 ? -300 : 0);
            LockPatternView pattern = (LockPatternView) passcodePage(lock).findViewById(R.id.pattern);
            assertEquals(View.VISIBLE, pattern.getVisibility());
            drawPattern(pattern, 0, 3, 6);
            assertSame("style " + style + ": a wrong pattern keeps the lock", lock, lockScreen());
            drawPattern(pattern, 0, 3, 6, 7);
            assertNull("style " + style + ": unlocked", lockScreen());
        }
    }

    @Test
    public void cameraOpensOnALongDragUpAndSlidesBackOnAShortOne() {
        LockManagerView lock = show();
        Rect camera = new Rect();
        lock.findViewById(R.id.camera_btn).getGlobalVisibleRect(camera);
        // A 100 pixel drag from the camera button must spring back to scroll 0 and keep the lock.
        drag(lock, camera.centerX(), camera.centerY(), 0, -100);
        assertEquals(0, lock.getScrollY());
        assertSame(lock, lockScreen());

        // A 300 pixel drag must start the still image camera and remove the lock.
        drag(lock, camera.centerX(), camera.centerY(), 0, -300);
        assertEquals("android.media.action.STILL_IMAGE_CAMERA", shadowOf(app()).getNextStartedActivity().getAction());
        assertNull(lockScreen());
    }

    @Test
    public void withAPasscodeTheCameraAsksForTheCodeFirst() {
        setPref("key_password", "1234");
        LockManagerView lock = show();
        Rect camera = new Rect();
        lock.findViewById(R.id.camera_btn).getGlobalVisibleRect(camera);
        drag(lock, camera.centerX(), camera.centerY(), 0, -300);
        // No activity may start before the code is entered; the camera launch is expected only
        // after it.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals(LockManagerView.passwordPage, lock.pager.getCurrentItem());
        enter(passcodePage(lock), "1234");
        assertEquals("android.media.action.STILL_IMAGE_CAMERA", shadowOf(app()).getNextStartedActivity().getAction());
        assertNull(lockScreen());
    }

    @Test
    public void aRingingCallMovesTheLockScreenAsideUntilTheCallEnds() {
        show();
        // While the phone state is RINGING the lock is gone, and an IDLE state brings a lock
        // screen back.
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        idle(100);
        assertNull(lockScreen());
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        idle(100);
        assertNotNull(lockScreen());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theLockScreenShowsItsSettings() throws Exception {
        // A 40 by 60 all red PNG is written to the app's files and given as the gallery wallpaper.
        // Any pixel of the drawn background should then be red, including the centre one.
        File picture = new File(app().getFilesDir(), "picked.png");
        Bitmap red = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        setPref("key_gallery_wallpaper", picture.getPath());
        setPref("key_lock_text", "hello");
        setPref("key_operator_name", "Spring");
        setPref("key_enable_animation", false);
        setPref("key_enable_camera", false);
        LockManagerView lock = show();
        View background = lock.findViewById(R.id.background);
        Bitmap screen = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        background.draw(new Canvas(screen));
        assertEquals("the picked wallpaper", Color.RED, screen.getPixel(screen.getWidth() / 2, screen.getHeight() / 2));
        assertEquals("hello", lock.slideText.text);
        // Five color spans on the slide text are taken as the sign that the shimmer is running.
        assertEquals("the shimmer runs", 5, lock.slideText.colorSpans.size());
        assertTrue(text(lock, R.id.operator).endsWith("Spring"));
        // A null powerManager on liveView is taken as the sign that the live animation never
        // started.
        assertNull("no live animation", lock.liveView.powerManager);
        assertEquals(View.INVISIBLE, ((View) lock.pages.get(1)).findViewById(R.id.camera_btn).getVisibility());
    }

    @Test
    public void statusBarShowsBatteryAndSignal() {
        LockManagerView lock = show();
        StatusBarView bar = (StatusBarView) lock.findViewById(R.id.staus_bar);
        // A battery broadcast with level 80 while discharging must show "80%" while the percent
        // preference is on.
        app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        idle(100);
        assertEquals("80%", text(bar, R.id.battery));
        setPref("key_battery_percent", false);
        // With the percent preference off, a charging level of 55 shows the number followed by the
        // charging mark.
        StatusBarView.showBattery(bar, BatteryManager.BATTERY_STATUS_CHARGING, 55);
        assertEquals("55 \u26A1", text(bar, R.id.battery));

        setPref("key_operator_name", "Spring");
        // A SignalStrength whose getLevel always returns 2 must give the expected level marks
        // followed by the operator name.
        bar.onStrengthChanged(new SignalStrength() {
            @Override
            public int getLevel() {
                return 2;
            }
        });
        idle(100);
        assertEquals("\u25CF\u25CF\u25CF\u25CB\u25CB Spring", text(bar, R.id.operator));
    }

    @Test
    public void clockFollowsThe12Or24HourSetting() {
        // The 24-hour setting is written before show(), so the clock starts without an AM/PM
        // label.
        Settings.System.putString(app().getContentResolver(), Settings.System.TIME_12_24, "24");
        LockManagerView lock = show();
        View clock = ((View) lock.pages.get(1)).findViewById(R.id.clock);
        assertEquals(View.GONE, clock.findViewById(R.id.am_pm).getVisibility());
        Settings.System.putString(app().getContentResolver(), Settings.System.TIME_12_24, "12");
        // Observers of this setting's URI are notified explicitly, so the shown clock can switch
        // to 12-hour mode without being rebuilt.
        app().getContentResolver().notifyChange(Settings.System.getUriFor(Settings.System.TIME_12_24), null);
        idle(100);
        assertEquals(View.VISIBLE, clock.findViewById(R.id.am_pm).getVisibility());
        assertTrue(text(clock, R.id.am_pm).matches("AM|PM"));
        // In 12-hour mode the hour must run from 01 to 12, followed by two minute digits.
        assertTrue(text(clock, R.id.timeDisplay).matches("(0[1-9]|1[0-2]):[0-5][0-9]"));
    }
}
