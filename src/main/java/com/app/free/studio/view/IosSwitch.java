package com.app.free.studio.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.app.free.studio.lockscreen.LockscreenUtils;
import com.app.free.studio.spring.locker.R;

/**
 * Checkbox drawn as a sliding switch. offsetX runs from minOffset (off) to 0 (on). The checked
 * state is kept in this class, not in the CheckBox.
 */
public class IosSwitch extends CheckBox {

    /** Bitmap of the switch's "thumb" view. */
    private Bitmap thumbBitmap;
    /** Bitmap when the switch is on. */
    private Bitmap onBitmap;
    /** Bitmap when the switch is off. */
    private Bitmap offBitmap;
    /** Bitmap we use to mask out at the last minute. */
    private Bitmap maskBitmap;
    /** Defines how we mask. */
    private PorterDuffXfermode xferMode;
    /** Reusing this. */
    private Paint paint;
    /** Current opacity, based on our enabled state. */
    private int alpha = 255;
    /** Whether we are supposed to be checked or not. */
    private boolean checked;
    /** Width of the track. */
    private float trackWidth;
    /** Height of the track. */
    private float trackHeight;
    /** Current horizontal offset of the drawn switch bitmaps. */
    float offsetX;
    /** Minimum X offset that we allow during dragging. */
    float minOffset;
    /** Y offset of the thumb. */
    private float thumbY = -1;
    /** Extra vertical space added to the height. */
    private float padding;
    /** Boundary rectangle that we mask to for the opacity changes. */
    private RectF bounds;

    /** Set to true when there's an event in progress. */
    private boolean touching;
    /** Initial drag offset. */
    private float dragOffset;
    /** Touch-down position. */
    private float downX, downY;
    /** Where we slide from. */
    private float startOffset;
    /** True if the click is supposed to move the button over. */
    private boolean movingToChecked;
    /** distance in pixels from touch-down to a touch-up we will classify as a drag. */
    private int touchSlop;
    /** How many millisec in a tap. */
    private int pressTimeout;

    /** For animation, smooth transition. */
    float animOffset;
    /** How fast to animate. */
    float animSpeed;
    /** Animation speed in pixels per second. */
    private float animDistance;
    /** True while the switch is animating. */
    boolean animating;

    /** Are we notifying? */
    private boolean notifying;
    /** Listener for notifications. */
    private CompoundButton.OnCheckedChangeListener checkedListener;
    /** Preference to update (may be null). */
    private String prefKey;
    /** So we know to handle the click like a tap. */
    private SwitchClickTask clickTask;

    /** Reference to the context. */
    private Context context;

    public IosSwitch(Context context) {
        this(context, null);
        this.context = context;
    }

    public IosSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
        this.context = context;
    }

    public IosSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.paint = new Paint();
        this.paint.setColor(Color.WHITE);
        Resources res = context.getResources();

        this.pressTimeout = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();
        ViewConfiguration config = ViewConfiguration.get(context);
        this.touchSlop = config.getScaledTouchSlop();

        this.thumbBitmap = BitmapFactory.decodeResource(res, R.drawable.toggle);
        this.onBitmap = BitmapFactory.decodeResource(res, R.drawable.toggle_on);
        this.offBitmap = BitmapFactory.decodeResource(res, R.drawable.toggle_off);
        this.maskBitmap = BitmapFactory.decodeResource(res, R.drawable.toggle_mask);

        this.trackWidth = maskBitmap.getWidth();
        this.trackHeight = maskBitmap.getHeight();
        // Negative overhang of the thumb past the track. For a 120 px thumb on an 80 px mask this
        // is -40, so offsetX stays in [-40, 0].
        this.minOffset = -(thumbBitmap.getWidth() - trackWidth);
        this.dragOffset = 0;
        // checked is still false here, so the switch always starts in the off position.
        this.offsetX = checked ? 0 : minOffset;

        float density = getResources().getDisplayMetrics().density;
        // 350 dp per second, rounded to pixels; at density 2 this is (int) 700.5 = 700 px/s.
        animDistance = (int) (350 * density + 0.5f);
        // At density 2, 15 dp becomes 30 px of extra height, split above and below the track by
        // onMeasure.
        padding = (int) (15 * density + 0.5f);

        bounds = new RectF(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight() + padding);
        xferMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
    }

    private void postAnimationStep(boolean isTick) {
        postDelayed(new SwitchAnimation(this, isTick), 10);
    }

    /**
     * Advances the animation by one 30 ms step and finishes it at either end of the track.
     */
    static void stepAnimation(IosSwitch view) {
        // At 700 px/s, each call moves the thumb 700 * 30 / 1000 = 21 px.
        view.animOffset += view.animSpeed * 30.0F / 1000.0F;
        // Reaching either end clamps to it and stops animating, so offsetX never leaves
        // [minOffset, 0].
        if (view.animOffset >= 0.0F) {
            view.animating = false;
            view.animOffset = 0.0F;
            view.postAnimationStep(true);
        } else if (view.animOffset <= view.minOffset) {
            view.animating = false;
            view.animOffset = view.minOffset;
            view.postAnimationStep(false);
        }
        view.offsetX = view.animOffset;
        view.invalidate();
    }

    private void animateTo(boolean nextChecked) {
        animating = true;
        animSpeed = nextChecked ? animDistance : -animDistance;
        animOffset = offsetX;
        // Runs at once on the calling thread, not posted.
        new SwitchToggleTask(this).run();
    }

    public final void setPrefKey(String prefKey) {
        this.prefKey = prefKey;
    }

    /**
     * Overridden because setChecked never updates the CheckBox's own state.
     */
    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing into a separate layer makes SRC_OUT work only against the mask, not whatever is
        // behind the view; the layer's alpha also dims everything when disabled.
        canvas.saveLayerAlpha(bounds, alpha, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(maskBitmap, 0, thumbY, paint);

        // Draw the switch in the right position.
        paint.setXfermode(xferMode);
        // The neutral thumb is used while moving; the on/off bitmaps appear only at rest.
        if (animating || touching) {
            canvas.drawBitmap(thumbBitmap, offsetX, thumbY, paint);
        } else {
            if (checked) {
                canvas.drawBitmap(onBitmap, offsetX, thumbY, paint);
            } else {
                canvas.drawBitmap(offBitmap, offsetX, thumbY, paint);
            }
        }
        paint.setXfermode(null);

        // Drawn again normally on top, so the mask's own pixels stay visible over the cut-out.
        canvas.drawBitmap(maskBitmap, 0, thumbY, paint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs; the size is always fixed by the mask bitmap plus padding.
        setMeasuredDimension((int) trackWidth, (int) (trackHeight + padding));
        // thumbY is set once, at the first measure, centring the track within the padded height.
        if (thumbY == -1) {
            thumbY = padding / 2;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is unmasked, so pointer down/up events for extra fingers fall through to
        // default.
        int action = event.getAction();

        float x = event.getX();
        float y = event.getY();
        // Measured from the last ACTION_DOWN; the values are stale during ACTION_DOWN itself,
        // which does not use them.
        float deltaX = Math.abs(x - downX);
        float deltaY = Math.abs(y - downY);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                ViewParent parent = getParent();
                if (parent != null) {
                    // Keeps a scrolling parent from taking over a horizontal drag.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                downX = x;
                downY = y;
                startOffset = checked ? 0 : minOffset;
                movingToChecked = checked;
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                float elapsed = event.getEventTime() - event.getDownTime();
                // A tap is a press held shorter than pressTimeout that stays within touchSlop on
                // both axes. Anything else is a drag that settles to the nearer side.
                if (deltaY < touchSlop && deltaX < touchSlop && elapsed < pressTimeout) {
                    if (clickTask == null) {
                        clickTask = new SwitchClickTask(this);
                    }
                    // post fails when the message cannot be queued; the click then runs directly
                    // so the tap is not lost.
                    if (!post(clickTask)) {
                        performClick();
                    }
                } else {
                    animateTo(movingToChecked);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                touching = true;
                offsetX = startOffset + event.getX() - downX;
                // Clamps the drag to the track, [minOffset, 0].
                if (offsetX <= minOffset) {
                    offsetX = minOffset;
                }
                if (offsetX >= 0) {
                    offsetX = 0;
                }
                // True once past the midpoint. With minOffset -40, an offset of -15 gives 25 > 20,
                // so the switch settles on.
                movingToChecked = offsetX - minOffset > (0 - minOffset) / 2;
                break;
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                // Cancel snaps back to the current state without toggling.
                offsetX = checked ? 0 : minOffset;
                break;
            default:
                break;
        }
        invalidate();
        // The gesture is consumed only while enabled, but its state changes above still apply.
        return isEnabled();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public boolean performClick() {
        // Skips super.performClick, so no OnClickListener or click sound runs; the toggle happens
        // when SwitchToggleTask runs.
        animateTo(!checked);
        return true;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same value does nothing, so no preference write and no callback.
        if (this.checked != checked) {
            this.checked = checked;
            offsetX = checked ? 0 : minOffset;
            invalidate();

            // Guards against re-entry: if the listener calls setChecked again, the state changes
            // but no second preference write or callback happens.
            if (!notifying) {
                notifying = true;
                if (prefKey != null) {
                    LockscreenUtils.setBoolPref(context, prefKey, this.checked);
                }

                if (checkedListener != null) {
                    checkedListener.onCheckedChanged(this, this.checked);
                }
                notifying = false;
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // 127 is about half opacity; it is applied through the layer alpha in onDraw.
        alpha = enabled ? 255 : 127;
        super.setEnabled(enabled);
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // Kept here and not passed to super, so CompoundButton never calls it itself.
        this.checkedListener = listener;
    }

    @Override
    public void toggle() {
        // Goes through setChecked so the preference and the listener see the change.
        setChecked(!checked);
    }

}
