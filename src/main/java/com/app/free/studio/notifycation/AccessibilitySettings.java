/*
 * Opens the system accessibility settings screen and tells whether a given component is listed in
 * the secure setting of enabled accessibility services.
 */
package com.app.free.studio.notifycation;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.app.free.studio.spring.locker.R;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class AccessibilitySettings {

    /**
     * One shared intent reused for every launch; it is started from an Activity, so no new-task
     * flag is needed.
     */
    private static final Intent accessibilitySettingsIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);

    public static void openAccessibilitySettings(Activity activity) {
        activity.startActivity(accessibilitySettingsIntent);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Reused across calls; setString points it at the new setting text each time.
     */
    private static TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');

    /**
     * The setting is a colon-separated list of flattened component names. Each entry is
     * unflattened and compared by ComponentName equality, so package and class must both match.
     * Entries that fail to parse are skipped, and a missing setting means no service counts as
     * enabled.
     */
    public static boolean isServiceEnabled(ComponentName component, Context context) {

        String setting = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        Set set = null;
        if (setting == null) {
            set = Collections.emptySet();
        } else {
            set = new HashSet();
            final TextUtils.SimpleStringSplitter splitter = colonSplitter;
            splitter.setString(setting);
            for (CharSequence componentNameString:splitter) {
                final ComponentName enabledService = ComponentName.unflattenFromString(componentNameString.toString());
                if (enabledService != null) {
                    set.add(enabledService);
                }
            }
        }
        return set != null ? set.contains(component) : false;

    }

}
