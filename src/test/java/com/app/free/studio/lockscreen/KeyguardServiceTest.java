/*
 * Robolectric tests of the lock service as the system drives it through broadcasts and start
 * commands: boot, screen off and on, and phone-state changes. Each test starts from a fresh
 * service built by TestHost.startKeyguard. After each broadcast the test idles the main looper, so
 * the receivers' work runs before the checks look at the overlay windows.
 */
package com.app.free.studio.lockscreen;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowPowerManager;

import static com.app.free.studio.TestHost.app;
import static com.app.free.studio.TestHost.idle;
import static com.app.free.studio.TestHost.lockScreen;
import static com.app.free.studio.TestHost.setPref;
import static com.app.free.studio.TestHost.startKeyguard;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KeyguardServiceTest {

    private KeyguardService service;

    @Before
    public void start() {
        service = startKeyguard();
    }

    private void screenOff() {
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(100);
    }

    @Test
    public void bootStartsTheServiceToLock() {
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle(100);
        // Robolectric only records started services, so the test hands the recorded intent to the
        // service by hand.
        Intent started = shadowOf(app()).getNextStartedService();
        assertTrue(started.hasExtra("extra_lock"));
        service.onStartCommand(started, 0, 1);
        idle(100);
        assertNotNull(lockScreen());
    }

    @Test
    public void screenOffLocksWhenEnabledAndNoCallIsGoingOn() {
        screenOff();
        assertNotNull(lockScreen());
        // Hides the first lock so the next checks start with no lock screen.
        service.overlay.hide();

        setPref("key_enable_screen", false);
        screenOff();
        assertNull(lockScreen());

        setPref("key_enable_screen", true);
        // An off-hook call keeps the screen-off broadcast from locking, even with the lock
        // enabled.
        shadowOf(service.telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        screenOff();
        assertNull(lockScreen());
    }

    @Test
    public void previewShowsTheLockScreenEvenWhenItIsOff() {
        setPref("key_enable_screen", false);
        // The preview extra shows the lock even though the preference turns it off.
        service.onStartCommand(new Intent().putExtra("extra_preview", true), 0, 1);
        idle(100);
        assertNotNull(lockScreen());
    }

    @Test
    public void screenOnTakesTheWakeLock() {
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(100);
        // ShadowPowerManager's latest wake lock is read as the service's: screen on holds it and
        // screen off releases it.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        screenOff();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void theSystemLockIsOffWhileTheLockScreenIsOnAndBackWhenItIsTurnedOff() {
        KeyguardManager keyguard = (KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE);
        ShadowKeyguardManager.ShadowKeyguardLock systemLock = Shadow.extract(keyguard.newKeyguardLock("test"));
        // Restricted input mode makes the keyguard manager report the system lock as shown, which
        // is the case where screen on disables it.
        shadowOf(keyguard).setinRestrictedInputMode(true);
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(100);
        assertFalse(systemLock.isEnabled());

        shadowOf(keyguard).setinRestrictedInputMode(false);
        // With the system lock not shown and this lock turned off, screen on enables the system
        // lock again.
        setPref("key_enable_screen", false);
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(100);
        assertTrue(systemLock.isEnabled());
    }

    @Test
    public void aPendingLockShowsAgainAfterTheCall() {
        service.setLockPending(true);
        // A call ending, reported as the idle phone state, shows the pending lock and clears the
        // flag.
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        idle(100);
        assertNotNull(lockScreen());
        assertFalse(service.lockPending);
    }

    @Test
    public void foregroundAndBackgroundActions() {
        service.onStartCommand(new Intent("com.app.free.studio.FOREGROUND"), 0, 1);
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        service.onStartCommand(new Intent("com.app.free.studio.BACKGROUND"), 0, 1);
        assertTrue(shadowOf(service).isForegroundStopped());

        setPref("key_high_priority", true);
        // With the high-priority preference on, a newly created service goes to the foreground on
        // a plain start command.
        KeyguardService restarted = Robolectric.buildService(KeyguardService.class).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(restarted).getLastForegroundNotification());
    }
}
