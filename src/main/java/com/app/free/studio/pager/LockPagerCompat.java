/*
 * A LockPager laid out horizontally, whose setFlingListener and setSettleListener only pass on to
 * the scroll and select listener setters.
 */
package com.app.free.studio.pager;

import android.content.Context;

/**
 * Horizontal {@link LockPager}.
 */
public class LockPagerCompat extends LockPager {

    public LockPagerCompat(Context context) {
        super(context, true);
    }

    public final void setFlingListener(PageScrollListener listener) {
        setSwipeListener(listener);
    }

    public final void setSettleListener(PageSelectListener listener) {
        setTouchListener(listener);
    }
}
