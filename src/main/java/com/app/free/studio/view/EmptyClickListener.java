package com.app.free.studio.view;

import android.view.View;

import com.app.free.studio.lockscreen.LockscreenUtils;

/**
 * A tap on the empty area places the chosen widget.
 */
final class EmptyClickListener implements View.OnClickListener {
    private LockManagerView view;

    EmptyClickListener(LockManagerView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // The widget id is read from the preferences at tap time, not when the listener is built.
        LockManagerView.bindWidget(view, LockscreenUtils.getWidgetId(view.context));
    }
}
