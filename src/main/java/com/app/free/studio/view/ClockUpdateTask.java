package com.app.free.studio.view;

/**
 * Shows the current time on the clock.
 */
final class ClockUpdateTask implements Runnable {
    private DigitalClock clock;

    ClockUpdateTask(DigitalClock clock) {
        this.clock = clock;
    }

    /**
     * A Runnable, so a clock refresh can be posted to a handler.
     */
    @Override
    public final void run() {
        clock.updateTime();
    }
}
