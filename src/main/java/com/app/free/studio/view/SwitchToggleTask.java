package com.app.free.studio.view;

/**
 * Steps the slide animation of a switch until it ends.
 */
final class SwitchToggleTask implements Runnable {
    private IosSwitch view;

    SwitchToggleTask(IosSwitch view) {
        this.view = view;
    }

    @Override
    public final void run() {
        IosSwitch.stepAnimation(view);
        // Reposts itself every 30 ms until stepAnimation clears animating.
        if (view.animating) {
            view.postDelayed(this, 30);
        }
    }
}
