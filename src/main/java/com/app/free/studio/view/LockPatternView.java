/*
 * Turns touches into an ordered list of cells and redraws the rings, dots and joining lines on
 * each change. It reports to a PatternListener: onPatternStart for the first cell,
 * onPatternDetected with a copy when the finger lifts, and onPatternCleared when a touch begins
 * off every cell. The view measures itself square. Its pattern and display mode survive state
 * saving through SavedState, with the pattern stored as a digit string from PatternHelper.
 */
package com.app.free.studio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A 3x3 grid on which the user draws an unlock pattern. */
public class LockPatternView extends View {
    /** Selected cells (Integers row*3+column), in order. */
    private final List pattern = new ArrayList();
    /** Paint for rings, dots and lines. */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PatternDisplayMode displayMode = PatternDisplayMode.Correct;
    private PatternListener listener;
    /** True while the finger is down. */
    private boolean drawing;
    /** Last finger position. */
    private float touchX, touchY;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sets the context that PatternHelper.verifyPattern uses to read the saved pattern.
        PatternHelper.init(context);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(PatternListener listener) {
        this.listener = listener;
    }

    /** Empties the pattern and goes back to the Correct mode. */
    public void clearPattern() {
        pattern.clear();
        displayMode = PatternDisplayMode.Correct;
        invalidate();
    }

    public void setDisplayMode(PatternDisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    private float centerX(int cell) {
        // The column is cell % 3, so centres sit at 1/6, 3/6 and 5/6 of the width; for example,
        // cell 5 gives 5/6.
        return getWidth() * (cell % 3 * 2 + 1) / 6f;
    }

    private float centerY(int cell) {
        return getHeight() * (cell / 3 * 2 + 1) / 6f;
    }

    /** Ring radius, also the hit radius: a third of the cell size. */
    private float radius() {
        // In a square view the centres are a third of the side apart, so rings of radius side/9 do
        // not overlap and a point hits at most one cell.
        return Math.min(getWidth(), getHeight()) / 9f;
    }

    /** Returns the cell hit at (x, y), or -1. */
    private int cellAt(float x, float y) {
        float radius = radius();
        for (int cell = 0; cell < 9; cell++) {
            float dx = x - centerX(cell);
            float dy = y - centerY(cell);
            if (dx * dx + dy * dy <= radius * radius) return cell;
        }
        return -1;
    }

    /** Adds the cell at (x, y) if it is new; calls onPatternStart for the first one. */
    private void addCellAt(float x, float y) {
        int cell = cellAt(x, y);
        // Off-cell points and repeated cells are ignored. Only cells that a sampled point lands in
        // are added, so a cell passed over between samples is skipped.
        if (cell < 0 || pattern.contains(Integer.valueOf(cell))) return;
        pattern.add(Integer.valueOf(cell));
        if (pattern.size() == 1 && listener != null) listener.onPatternStart();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets a disabled view's touches go elsewhere.
        if (!isEnabled()) return false;
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                displayMode = PatternDisplayMode.Correct;
                drawing = true;
                // Keeps a parent such as a pager from taking over the drag.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                addCellAt(touchX, touchY);
                // A down outside every ring leaves the pattern empty and reports it as cleared.
                if (pattern.isEmpty() && listener != null) listener.onPatternCleared();
                break;
            case MotionEvent.ACTION_MOVE:
                // Batched points are checked too, so a fast swipe does not jump over cells.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                addCellAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                if (!pattern.isEmpty() && listener != null) {
                    // A copy is passed, so when the next down clears this list, the listener's
                    // pattern is unchanged.
                    listener.onPatternDetected(new ArrayList(pattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel stops the finger line but keeps the cells and reports nothing.
                drawing = false;
                break;
            default:
                return true;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float radius = radius();
        paint.setColor(displayMode == PatternDisplayMode.Wrong ? Color.RED : Color.WHITE);
        // The line width is a sixtieth of the side, for example 10 px on a 600 px view.
        paint.setStrokeWidth(size / 60f);

        // lines joining the selected cells, then to the finger
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 1; i < pattern.size(); i++) {
            int from = ((Integer) pattern.get(i - 1)).intValue();
            int to = ((Integer) pattern.get(i)).intValue();
            canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), paint);
        }
        if (drawing && !pattern.isEmpty()) {
            int last = ((Integer) pattern.get(pattern.size() - 1)).intValue();
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, paint);
        }

        // rings and dots
        for (int cell = 0; cell < 9; cell++) {
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(centerX(cell), centerY(cell), radius, paint);
            if (pattern.contains(Integer.valueOf(cell))) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX(cell), centerY(cell), radius / 3f, paint);
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return new SavedState(super.onSaveInstanceState(),
                PatternHelper.patternToString(pattern), displayMode.ordinal());
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        pattern.clear();
        if (saved.pattern != null) {
            for (int i = 0; i < saved.pattern.length(); i++) {
                // Each digit character becomes its cell number again, the reverse of
                // patternToString.
                pattern.add(Integer.valueOf(Character.digit(saved.pattern.charAt(i), 10)));
            }
        }
        // The mode comes back by ordinal, so the enum order must stay the same between save and
        // restore.
        displayMode = PatternDisplayMode.values()[saved.displayMode];
        invalidate();
    }
}
