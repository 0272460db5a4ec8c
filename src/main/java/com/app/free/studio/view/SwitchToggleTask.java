package com.app.free.studio.view;

/**
 * Steps the slide animation of a switch until it ends.
 */
final class SwitchToggleTask implements Runnable {
    private IosSwitch view;

    SwitchToggleTask(IosSwitch view, byte b) {
        this.view = view;
    }

    @Override
    public final void run() {
        IosSwitch.access$100(view);
        if (view.animating) {
            view.postDelayed(this, 30);
        }
    }
}
