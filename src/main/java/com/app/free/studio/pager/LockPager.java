package com.app.free.studio.pager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.List;

/**
 * Minimal vertical pager: every child is one full-size page, the shown page is chosen by scrolling.
 * Listener calls made while reporting never scroll synchronously, they only (re)start the settle.
 */
public class LockPager extends ViewGroup {

    /**
     * A settle lasts 250 ms and is stepped about every 16 ms, roughly one frame at 60 Hz.
     */
    private static final long SETTLE_DURATION = 250L;
    private static final long FRAME_DELAY = 16L;

    private final boolean horizontal;
    private final int touchSlop;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable settleStep = new Runnable() {
        @Override
        public void run() {
            stepSettle();
        }
    };

    private PageScrollListener scrollListener;
    private PageSelectListener selectListener;
    private int currentItem;
    private int size;
    private boolean scrollEnabled = true;
    private boolean dragging;
    private float downMotion;
    private float lastMotion;
    private float dragScroll;
    private boolean settling;
    private int settleStart;
    private int settleTarget;
    private long settleStartTime;

    public LockPager(Context context) {
        this(context, false);
    }

    protected LockPager(Context context, boolean horizontal) {
        super(context);
        this.horizontal = horizontal;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Replaces all children with the given page views. */
    public void setPages(List pages) {
        removeAllViews();
        for (Object page : pages)
            addView((View) page);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Smoothly moves to the given page; a different page is reported to the select listener. */
    public void setCurrentItem(int item) {
        // Clamped only when pages exist. Before setPages any index is kept and applied at layout.
        if (getChildCount() > 0)
            item = Math.max(0, Math.min(item, getChildCount() - 1));
        selectItem(item);
    }

    /** Disabling ends a drag in progress; the next touch may drag again. */
    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
        if (!enabled && dragging) {
            dragging = false;
            // Once the drag ends, the pager settles back on the current page.
            startSettle();
        }
    }

    public void setSwipeListener(PageScrollListener listener) {
        scrollListener = listener;
    }

    public void setTouchListener(PageSelectListener listener) {
        selectListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Every child is measured to exactly the pager's size.
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).measure(childWidth, childHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            // Page i starts at i * size along the scroll axis.
            int x = horizontal ? i * width : 0;
            int y = horizontal ? 0 : i * height;
            getChildAt(i).layout(x, y, x + width, y + height);
        }
        int newSize = horizontal ? width : height;
        // settleStart and settleTarget are in pixels of the old size, so a resize drops the
        // settle.
        if (newSize != size)
            stopSettle();
        size = newSize;
        // Snaps to the current page when idle. This also applies an item set before the first
        // layout.
        if (!dragging && !settling)
            moveTo(currentItem * size);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopSettle();
        super.onDetachedFromWindow();
    }

    /** Starts a gesture on a touch down, and a drag once the finger has moved past the touch slop. */
    private float track(MotionEvent ev) {
        float pos = horizontal ? ev.getX() : ev.getY();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
            startGesture(pos);
        else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging && scrollEnabled
                && Math.abs(pos - downMotion) > touchSlop)
            startDrag(pos);
        return pos;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        // Children keep receiving events until the finger moves past the slop. From then on the
        // pager takes the gesture.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float pos = track(ev);
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            if (dragging) {
                // Scroll is kept in 0..(count-1)*size. For example, 3 pages of 800 px give
                // 0..1600.
                int max = Math.max(0, (getChildCount() - 1) * size);
                // Moving the finger up or left makes the scroll larger.
                dragScroll = Math.max(0, Math.min(dragScroll + lastMotion - pos, max));
                lastMotion = pos;
                moveTo((int) dragScroll);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (dragging)
                endDrag();
            break;
        }
        // Returns true so the rest of the gesture keeps arriving here.
        return true;
    }

    private void startGesture(float pos) {
        // Each new touch re-enables scrolling, so setScrollEnabled(false) lasts only for the
        // current gesture.
        scrollEnabled = true;
        dragging = false;
        downMotion = pos;
    }

    private void startDrag(float pos) {
        // A drag takes over a settle in progress and continues from wherever that settle had
        // reached.
        stopSettle();
        dragging = true;
        lastMotion = pos;
        dragScroll = getScroll();
        ViewParent parent = getParent();
        // Stops parents from taking the drag away.
        if (parent != null)
            parent.requestDisallowInterceptTouchEvent(true);
    }

    /** Settles on the page nearest to the current scroll. */
    private void endDrag() {
        dragging = false;
        // Rounds to the nearest page. With size 1000, scroll 1499 gives page 1 and 1500 gives page
        // 2. Before layout the current item is kept.
        int item = size > 0 ? Math.round(getScroll() / (float) size) : currentItem;
        selectItem(Math.max(0, Math.min(item, getChildCount() - 1)));
    }

    /**
     * Starts settling on the item, then notifies the select listener if the item changed.
     * The listener may retarget by calling setCurrentItem; that is not overridden here.
     */
    private void selectItem(int item) {
        // Computed before currentItem is updated.
        boolean changed = item != currentItem;
        currentItem = item;
        startSettle();
        // The listener runs last, so a setCurrentItem call from it retargets the settle already
        // started.
        if (changed && selectListener != null)
            selectListener.onPageSelected(item);
    }

    /** Starts (or retargets) the smooth scroll to the current item; before layout the item is used at layout. */
    private void startSettle() {
        // Size 0 means no layout yet, and onLayout moves to the item. While dragging, endDrag
        // starts the settle instead.
        if (size == 0 || dragging)
            return;
        int target = currentItem * size;
        // Keeps the timing of a settle already heading to the same target.
        if (settling && target == settleTarget)
            return;
        stopSettle();
        // Already in place, so nothing is animated and settling stays false.
        if (getScroll() == target)
            return;
        settling = true;
        settleStart = getScroll();
        settleTarget = target;
        settleStartTime = SystemClock.uptimeMillis();
        handler.postDelayed(settleStep, FRAME_DELAY);
    }

    private void stopSettle() {
        settling = false;
        handler.removeCallbacks(settleStep);
    }

    private void stepSettle() {
        float t = (SystemClock.uptimeMillis() - settleStartTime) / (float) SETTLE_DURATION;
        if (t >= 1f) {
            settling = false;
            moveTo(settleTarget);
        } else {
            // post first: the listener may restart the settle while the step is reported
            handler.postDelayed(settleStep, FRAME_DELAY);
            // Ease-out curve: t = 0.5 covers 0.75 of the distance.
            float eased = 1f - (1f - t) * (1f - t);
            moveTo(settleStart + Math.round((settleTarget - settleStart) * eased));
        }
    }

    private int getScroll() {
        return horizontal ? getScrollX() : getScrollY();
    }

    /** Scrolls along the axis and reports the change. */
    private void moveTo(int scroll) {
        // The listener sees only real changes of scroll.
        if (scroll == getScroll())
            return;
        if (horizontal)
            scrollTo(scroll, 0);
        else
            scrollTo(0, scroll);
        // Before layout there is no page size to report against.
        if (size == 0 || scrollListener == null)
            return;
        // floorDiv keeps the offset within [0, size) even for a negative scroll. With size 1000,
        // scroll 2300 gives page 2, offset 0.3 and 300 px, while -200 gives page -1 and 800 px.
        int position = Math.floorDiv(scroll, size);
        int offsetPixels = scroll - position * size;
        scrollListener.onPageScrolled(position, offsetPixels / (float) size, offsetPixels);
    }
}
