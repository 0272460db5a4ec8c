package com.app.free.studio.pager;

/**
 * Receives every scroll change of a {@link LockPager}.
 */
public interface PageScrollListener {
    /**
     * @param position     page shown at the top (or left) edge
     * @param offset       fraction of that page scrolled away, in [0, 1)
     * @param offsetPixels the same offset in pixels
     */
    void onPageScrolled(int position, float offset, int offsetPixels);
}
