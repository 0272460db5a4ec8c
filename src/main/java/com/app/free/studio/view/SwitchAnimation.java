package com.app.free.studio.view;

/**
 * Sets the state that a finished slide animation ends in.
 */
final class SwitchAnimation implements Runnable {
    private IosSwitch view;
    private boolean checked;

    SwitchAnimation(IosSwitch view, boolean checked) {
        this.view = view;
        this.checked = checked;
    }

    @Override
    public final void run() {
        // Leaves the switch in the state the slide moved towards.
        view.setChecked(checked);
    }
}
