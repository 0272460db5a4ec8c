/*
 * Robolectric tests for lock security. They cover choosing None, passcode or pattern from
 * SecuritySettings, entering a new passcode twice in PasswordSettings, and drawing a pattern
 * through PatternVerify's stages. They also check that an existing passcode or pattern must be
 * verified before the security list opens. Passcodes are typed by clicking keypad views found by
 * tag, and progress is read from which PIN dots use the pin_step_on drawable. Patterns are drawn
 * as synthetic touch sequences over a 3 by 3 grid. Storing a passcode clears the pattern and the
 * reverse, with lock type 1 for passcode and 2 for pattern.
 */
package com.app.free.studio.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.free.studio.lockscreen.LockscreenUtils;
import com.app.free.studio.spring.locker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static com.app.free.studio.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.list);
    }

    private static String pref(String key) {
        return LockscreenUtils.getStringPref(app(), key, "");
    }

    /**
     * PatternVerify shows its text in pattern_message, and every other screen here uses
     * pin_message.
     */
    private static String message(Activity activity) {
        TextView text = activity.findViewById(activity instanceof PatternVerify ? R.id.pattern_message : R.id.pin_message);
        return text.getText().toString();
    }

    private static String summary(ListView list, String title) {
        View row = list.getAdapter().getView(position(list, title), null, list);
        return ((TextView) row.findViewById(R.id.summary)).getText().toString();
    }

    /**
     * The next started intent is both checked and returned, so callers can read its extras or
     * build the started activity from it.
     */
    private static Intent opened(Activity activity, Class<?> screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void assertReturned(Activity activity) {
        opened(activity, LockScreenSettings.class);
        assertTrue(activity.isFinishing());
    }

    /** x is Delete. */
    private static void keys(Activity activity, String digits) {
        for (char key : digits.toCharArray()) {
            // Each character is looked up as a tag inside the keypad, with 'x' mapped to "del" and
            // digits to themselves; a tag with no matching view throws on performClick.
            activity.findViewById(R.id.keypad).findViewWithTag(key == 'x' ? "del" : "" + key).performClick();
        }
    }

    /**
     * Gives one character per dot: 1 when its drawable was created from pin_step_on and 0
     * otherwise, e.g. "1000" after one digit.
     */
    private static String dots(Activity activity) {
        ViewGroup dots = activity.findViewById(R.id.pin_dots);
        String lit = "";
        for (int i = 0; i < dots.getChildCount(); i++) {
            Drawable dot = ((ImageView) dots.getChildAt(i)).getDrawable();
            lit += shadowOf(dot).getCreatedFromResId() == R.drawable.pin_step_on ? 1 : 0;
        }
        return lit;
    }

    /**
     * Sends one event per cell plus a final UP, so n cells give n+1 events, and Math.min makes the
     * UP reuse the last cell. Cell n is in column n % 3 and row n / 3, touched at the centre of
     * its slot; cell 4 gives x = width*3/6 and y = height*3/6, the view's middle. Event times step
     * 20 ms apart.
     */
    private static void draw(PatternVerify verify, int... cells) {
        View view = verify.patternView;
        for (int i = 0; i <= cells.length; i++) {
            int cell = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < cells.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            view.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, action,
                    view.getWidth() * (cell % 3 * 2 + 1) / 6f, view.getHeight() * (cell / 3 * 2 + 1) / 6f, 0));
        }
    }

    @Test
    public void securityListChecksTheLockInUseAndOpensEachChooser() {
        SecuritySettings security = open(SecuritySettings.class);
        ListView list = list(security);
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            View check = list.getAdapter().getView(i, null, list).findViewById(R.id.check);
            // With no lock stored, only the first row (None) is checked.
            assertEquals(i == 0 ? View.VISIBLE : View.INVISIBLE, check.getVisibility());
        }
        clickRow(list, "Passcode");
        opened(security, PasswordSettings.class);
        clickRow(list, "Pattern");
        // The pattern row passes mode 4, the same extra used below to choose a new pattern.
        assertEquals(4, opened(security, PatternVerify.class).getIntExtra("mode", 0));
    }

    @Test
    public void noneClearsBothLocksAndTheMainListFollows() {
        setPref("key_password", "1234");
        setPref("lock_pattern", "0124");
        // This list is opened before the change; since summary rebuilds rows, the same list later
        // shows "None" without reopening.
        ListView main = list(open(LockScreenSettings.class));
        assertEquals("Passcode", summary(main, "Passcode lock"));
        SecuritySettings security = open(SecuritySettings.class);
        clickRow(list(security), "None");
        assertEquals("", pref("key_password"));
        assertEquals("", pref("lock_pattern"));
        assertReturned(security);
        assertEquals("None", summary(main, "Passcode lock"));
    }

    @Test
    public void backReturnsToTheMainList() {
        SecuritySettings security = open(SecuritySettings.class);
        security.onBackPressed();
        idle(200);
        assertReturned(security);
    }

    @Test
    public void aPasscodeEnteredTwiceReplacesThePattern() {
        setPref("lock_pattern", "0124");
        ListView main = list(open(LockScreenSettings.class));
        PasswordSettings settings = open(PasswordSettings.class);
        assertEquals("Enter a new passcode", message(settings));
        keys(settings, "1234");
        assertEquals("Re-enter your new passcode", message(settings));
        // After the first entry the dots reset on a delay, and the 400 ms wait lets that finish
        // before typing again.
        idle(400);
        keys(settings, "1234");
        assertEquals("1234", pref("key_password"));
        assertEquals("", pref("lock_pattern"));
        // Lock type 1 is the passcode, which matches the "Passcode" summary.
        assertEquals(1, LockscreenUtils.getLockType(app()));
        assertReturned(settings);
        assertEquals("Passcode", summary(main, "Passcode lock"));
    }

    @Test
    public void differentPasscodesAreToldAndStartAgain() {
        PasswordSettings settings = open(PasswordSettings.class);
        keys(settings, "1234");
        idle(400);
        keys(settings, "5678");
        assertEquals("Passcodes did not match. Try again.", message(settings));
        idle(400);
        // After the mismatch message and the 400 ms wait, all four dots are off. The next entry
        // then counts as a first entry again, so it asks for re-entry.
        assertEquals("0000", dots(settings));
        keys(settings, "5678");
        assertEquals("Re-enter your new passcode", message(settings));
    }

    @Test
    public void aPatternGoesThroughItsStagesAndReplacesThePasscode() {
        setPref("key_password", "1234");
        // Built with mode 4 directly, so the screen sets a new pattern instead of verifying the
        // stored one.
        PatternVerify verify = Robolectric.buildActivity(PatternVerify.class,
                new Intent(app(), PatternVerify.class).putExtra("mode", 4)).setup().get();
        // Three cells fall short of the four-cell minimum.
        draw(verify, 0, 1, 2);
        assertEquals(Stage.ChoiceTooShort, verify.stage);
        assertEquals("Connect at least 4 dots. Try again.", message(verify));
        draw(verify, 0, 1, 2, 4);
        assertEquals(Stage.FirstChoiceValid, verify.stage);
        verify.rightButton.performClick();
        assertEquals(Stage.NeedToConfirm, verify.stage);
        // A confirm draw that differs from 0,1,2,4 is rejected, and drawing the first pattern
        // again confirms it.
        draw(verify, 3, 4, 5, 8);
        assertEquals(Stage.ConfirmWrong, verify.stage);
        draw(verify, 0, 1, 2, 4);
        assertEquals(Stage.ChoiceConfirmed, verify.stage);
        verify.rightButton.performClick();
        // The cells are stored as their indices joined into a string.
        assertEquals("0124", pref("lock_pattern"));
        assertEquals("", pref("key_password"));
        assertEquals(2, LockscreenUtils.getLockType(app()));
        assertReturned(verify);
    }

    @Test
    public void aSetPasscodeIsAskedForFirstAndAWrongOneIsToldAndCleared() {
        setPref("key_password", "1234");
        LockScreenSettings main = open(LockScreenSettings.class);
        clickRow(list(main), "Passcode lock");
        // The intent the main list sent is reused to build PasswordVerify, so it gets the same
        // extras.
        PasswordVerify verify = Robolectric.buildActivity(PasswordVerify.class, opened(main, PasswordVerify.class)).setup().get();
        keys(verify, "9999");
        assertEquals("Wrong Passcode", message(verify));
        // A wrong entry stays lit for 300 ms: at 299 ms all four dots are on, and at 300 ms they
        // clear along with pin.
        idle(299);
        assertEquals("1111", dots(verify));
        idle(1);
        assertEquals("0000", dots(verify));
        assertEquals("", verify.pin.toString());
        keys(verify, "1234");
        opened(verify, SecuritySettings.class);
    }

    @Test
    public void aSetPatternIsAskedForFirstAndAWrongOneClearedAfter2s() {
        setPref("lock_pattern", "0124");
        LockScreenSettings main = open(LockScreenSettings.class);
        clickRow(list(main), "Passcode lock");
        Intent asked = opened(main, PatternVerify.class);
        // Without a mode extra, PatternVerify checks the stored pattern rather than choosing a new
        // one.
        assertFalse(asked.hasExtra("mode"));
        PatternVerify verify = Robolectric.buildActivity(PatternVerify.class, asked).setup().get();
        // This holds the view's live pattern list, so its size can be watched as time passes.
        List drawn = ReflectionHelpers.getField(verify.patternView, "pattern");
        draw(verify, 0, 1);
        assertEquals("Connect at least 4 dots. Try again.", message(verify));
        draw(verify, 3, 4, 5, 8);
        assertEquals("Wrong pattern. Try again.", message(verify));
        // A wrong pattern stays on screen for 2000 ms: four cells remain at 1999 ms and none at
        // 2000 ms.
        idle(1999);
        assertEquals(4, drawn.size());
        idle(1);
        assertTrue(drawn.isEmpty());
        draw(verify, 0, 1, 2, 4);
        opened(verify, SecuritySettings.class);
    }

    @Test
    public void deleteRemovesTheLastDigitAndNothingWhenEmpty() {
        setPref("key_password", "1345");
        PasswordVerify verify = open(PasswordVerify.class);
        // Delete on an empty entry does nothing, so "x12x" leaves only 1 with one lit dot, and 345
        // then completes 1345.
        keys(verify, "x12x");
        assertEquals("1000", dots(verify));
        keys(verify, "345");
        opened(verify, SecuritySettings.class);
    }
}
