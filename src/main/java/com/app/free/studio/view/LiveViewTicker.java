package com.app.free.studio.view;

/**
 * One frame of the live animation: marks a redraw and posts the next frame
 * while the screen is on.
 */
final class LiveViewTicker implements Runnable {
    private LiveView view;

    LiveViewTicker(LiveView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        LiveView.markRedraw(view, true);
        view.invalidate();
        // Frames stop while the screen is off. ScreenReceiver requests a frame again when the
        // screen comes on.
        if (view.powerManager.isScreenOn()) {
            view.requestFrame();
        }
    }
}
