package com.app.free.studio.view;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.free.studio.lockscreen.LockscreenUtils;

import java.util.List;

/** Converts, checks and saves lock patterns. */
public final class PatternHelper {
    /** Application context, set by {@link LockPatternView}. */
    private static Context context;

    private PatternHelper() {
    }

    /** Keeps the application context for {@link #verifyPattern(List)}. */
    static void init(Context context) {
        // The application context, so the static field holds no activity.
        PatternHelper.context = context.getApplicationContext();
    }

    /** Returns the digits of the cells in order, e.g. [0,1,2,5] gives "0125". */
    public static String patternToString(List pattern) {
        StringBuilder builder = new StringBuilder();
        if (pattern != null) {
            for (Object cell : pattern) {
                // Cells 0 to 8 are single digits, so no separators are needed.
                builder.append(((Integer) cell).intValue());
            }
        }
        return builder.toString();
    }

    /** True when the pattern matches the saved, non-empty pattern. */
    public static boolean verifyPattern(List pattern) {
        // Nothing matches before any LockPatternView has been built.
        if (context == null) return false;
        String saved = LockscreenUtils.getStringPref(context, "lock_pattern", "");
        // An empty saved pattern never matches, not even an empty input.
        return saved.length() > 0 && saved.equals(patternToString(pattern));
    }

    /** Saves the pattern and clears the password, in one commit. */
    public static void savePattern(Context context, List pattern) {
        // Both keys change in one commit, so this call never leaves a pattern and a password saved
        // together.
        SharedPreferences.Editor editor = LockscreenUtils.getPrefs(context).edit();
        editor.putString("lock_pattern", patternToString(pattern));
        editor.putString("key_password", "");
        editor.commit();
    }
}
