package ru.elbevik.app.torravo.view.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * Makes smoothScrollToPosition run with a fixed per-pixel speed scaled by screen density instead
 * of the default scroller speed.
 */
public  class CustomLayoutManager extends LinearLayoutManager {
    private Context context;

    public CustomLayoutManager(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is made for each call, aimed at the requested position.
        RecyclerView.SmoothScroller smoothScroller =
                new LinearSmoothScroller(context) {
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        // Borrows the manager's own direction math so the scroller knows which way
                        // the target lies.
                        return CustomLayoutManager.this
                                .computeScrollVectorForPosition(targetPosition);
                    }

                    // At 480 dpi this gives about 0.104 ms per pixel, so a 1000-pixel scroll takes
                    // about 104 ms.
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Milliseconds to scroll one pixel; a larger value gives a slower scroll.
                        return 50f / displayMetrics.densityDpi;
                    }
                };

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
