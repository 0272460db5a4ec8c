package com.app.free.studio.view;

/**
 * Performs the click of a tapped switch.
 */
final class SwitchClickTask implements Runnable {
    private IosSwitch view;

    SwitchClickTask(IosSwitch view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // Fires the switch's click listener, as a real tap would.
        view.performClick();
    }
}
