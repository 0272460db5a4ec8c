package com.app.free.studio.pager;

/**
 * Receives the page a {@link LockPager} settles on.
 */
public interface PageSelectListener {
    /**
     * Called only when the page changes, after the settle toward it has started. Calling
     * setCurrentItem here retargets that settle.
     */
    void onPageSelected(int position);
}
