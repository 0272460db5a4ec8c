/*
 * Relays page scrolls to the lock manager view. Position, fraction and pixel offset go unchanged
 * to the static onPagerScrolled, and nothing is kept here.
 */
package com.app.free.studio.view;

import com.app.free.studio.pager.PageScrollListener;

/**
 * Forwards pager scrolling to the lock manager view.
 */
final class PagerSwipeListener implements PageScrollListener {
    private final LockManagerView view;

    PagerSwipeListener(LockManagerView view) {
        this.view = view;
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        LockManagerView.onPagerScrolled(view, position, offset, offsetPixels);
    }
}
