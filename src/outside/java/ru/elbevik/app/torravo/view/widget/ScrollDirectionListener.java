/*
 * Turns WebView scroll offsets into up or down callbacks, firing only when the vertical jump since
 * the previous call exceeds a threshold that defaults to zero.
 */
package ru.elbevik.app.torravo.view.widget;

import android.webkit.WebView;

public abstract class ScrollDirectionListener {
    private int lastScrollY;
    private int scrollThreshold;

    protected abstract void onScrolledUp();

    public abstract void onScrolledDown();

    public void onScrollChanged(WebView v, int l, int t, int oldl, int oldt) {
        boolean isSignificantDelta = Math.abs(t - lastScrollY) > scrollThreshold;
        if (isSignificantDelta) {
            if (t > lastScrollY) {
                onScrolledDown();
            } else {
                onScrolledUp();
            }
        }
        // Updated on every call, so small steps never add up toward the threshold.
        lastScrollY = t;
    }

    public void setScrollThreshold(int threshold){
        this.scrollThreshold = threshold;
    }
}
