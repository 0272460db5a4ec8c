package com.app.free.studio.settings;

import android.view.View;

import com.app.free.studio.lockscreen.LockscreenUtils;

/**
 * Click listener that opens LockScreenSettings from the held WidgetSettings with flag true,
 * whichever view was clicked.
 */
final class WidgetLockScreenClickListener implements View.OnClickListener {

   private WidgetSettings settings;

   WidgetLockScreenClickListener (WidgetSettings settings) {
      this.settings = settings;
   }

   public final void onClick(View view) {
      LockscreenUtils.launchActivity(this.settings, LockScreenSettings.class, true);
   }
}
