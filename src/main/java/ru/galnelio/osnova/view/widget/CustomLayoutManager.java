/*
 * Linear layout manager whose smooth scrolls run at a fixed speed tied to screen density, using a
 * scroller that asks this manager for the direction to each target.
 */
package ru.galnelio.osnova.view.widget;

import android.content.Context;
import android.graphics.PointF;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;

public class CustomLayoutManager extends LinearLayoutManager {
    private Context context;

    public CustomLayoutManager(Context context) {
        super(context);

        // Kept so that each smooth scroll can build its own scroller.
        this.context = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView,
                                       RecyclerView.State state,
                                       int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(context) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return CustomLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel: at 160 dpi this is 50 / 160 = 0.3125 ms, so a 1000 px
                // scroll takes roughly 313 ms.
                return 50F / displayMetrics.densityDpi;
            }
        };

        smoothScroller.setTargetPosition(position);

        startSmoothScroll(smoothScroller);
    }
}
