package com.app.free.studio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.View;

import com.app.free.studio.lockscreen.LockscreenUtils;

/**
 * Base Live View class.
 */
public class LiveView extends View {

    /**
     * Used only when an animator exists; it is then replaced by the animator's own delay.
     */
    int frameDelay = 20;

    /** Boolean indicating whether this theme requires a redraw. */
    boolean needsRedraw;

    /** Reusable graphic tool. */
    private Paint paint;

    /** Reference to a handler used to post animation messages on a timed interval. */
    Handler handler = null;

    /** Reference to the animation itself. */
    private LiveAnimator animator;

    /** Reference to Power Manager. */
    PowerManager powerManager;

    private Runnable frameTicker = new LiveViewTicker(this);

    public LiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        handler = new Handler();
        // animation needs to be enabled
        boolean showAnimation = LockscreenUtils.getBoolPref(context, "key_enable_animation", true);
        if (showAnimation) {
            animator = new LiveAnimator(context, 10);
        }

        if (animator != null) {
            powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // Use the animator's frame delay
            frameDelay = animator.getFrameDelay();
        }
    }

    /**
     * Marks the view as needing a redraw.
     */
    static void markRedraw(LiveView view, boolean redraw) {
        // The redraw argument is not used; every call sets the flag.
        view.needsRedraw = true;
    }

    /**
     * Reschedule the next redraw.
     */
    private void postFrame() {
        // Start the animation by setting up the next frame.
        if (animator != null) {
            // Removing any pending tick first means repeated requests keep only one frame queued.
            handler.removeCallbacks(frameTicker);
            // Post the next frame, with the animator's delay.
            handler.postDelayed(frameTicker, frameDelay);
        }
    }

    /**
     * External way to trigger a frame with an external signal.
     */
    public final void requestFrame() {
        // Post next frame
        postFrame();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Post next frame
        postFrame();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stop animation from being called
        handler.removeCallbacks(frameTicker);

        // Let the animator release its resources
        if (animator != null) {
            animator.release();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (animator != null) {
            // needsRedraw covers only the frame drawn next; it is cleared straight after.
            animator.draw(canvas, needsRedraw, paint);
            // Clear flag
            needsRedraw = false;
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // super is not called, and hiding does not cancel frames; ticks go on until the next post
        // or detach.
        if (visibility == View.VISIBLE) {
            // Post a frame only if the view is actually visible
            postFrame();
        }
    }
}
