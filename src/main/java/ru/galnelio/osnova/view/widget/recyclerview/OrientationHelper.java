/*
 * Maps a RecyclerView child's geometry onto one scroll axis, so callers can measure along x or y
 * through the same four calls. Two factories return anonymous subclasses bound to a layout
 * manager. The horizontal one reads left edges, widths and left/right padding, and the vertical
 * one reads top edges, heights and top/bottom padding. Measurements include item decorations and
 * child margins, and total space excludes the container's padding.
 */
package ru.galnelio.osnova.view.widget.recyclerview;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class OrientationHelper {
    private static final int INVALID_SIZE = Integer.MIN_VALUE;

    protected final RecyclerView.LayoutManager layoutManager;

    private int cachedTotalSpace = INVALID_SIZE;

    final Rect tmpRect = new Rect();

    public static OrientationHelper createHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        return new OrientationHelper(layoutManager) {
            @Override
            public int getDecoratedMeasurement(View view) {
                // The cast assumes RecyclerView.LayoutParams. A child carrying any other params
                // type throws ClassCastException here.
                final ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams)
                        view.getLayoutParams();
                // Decorated width plus both margins. For example, a 100-pixel decorated width with
                // margins of 8 and 4 gives 112.
                return layoutManager.getDecoratedMeasuredWidth(view) + params.leftMargin
                        + params.rightMargin;
            }

            @Override
            public int getDecoratedStart(View view) {
                final ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams)
                        view.getLayoutParams();
                // The start moves out to the margin edge, so decorated left 20 with left margin 8
                // gives 12.
                return layoutManager.getDecoratedLeft(view) - params.leftMargin;
            }

            @Override
            public int getStartAfterPadding() {
                return layoutManager.getPaddingLeft();
            }

            @Override
            public int getTotalSpace() {
                // Recomputed on every call. A 1080-pixel width with 16 padding on each side gives
                // 1048.
                return layoutManager.getWidth()
                        - layoutManager.getPaddingLeft() - layoutManager.getPaddingRight();
            }
        };
    }

    /**
     * Creates an OrientationHelper for VERTICAL layout.
     *
     * @param layoutManager LayoutManager to attach to
     *
     * @return A new OrientationHelper
     */
    public static OrientationHelper createVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        return new OrientationHelper(layoutManager) {
            @Override
            public int getDecoratedMeasurement(View view) {
                final ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams)
                        view.getLayoutParams();
                // Same rule on the vertical axis: decorated height plus top and bottom margins.
                return layoutManager.getDecoratedMeasuredHeight(view) + params.topMargin
                        + params.bottomMargin;
            }

            @Override
            public int getDecoratedStart(View view) {
                final ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams)
                        view.getLayoutParams();
                // Decorated top minus the top margin, matching the horizontal start rule.
                return layoutManager.getDecoratedTop(view) - params.topMargin;
            }

            @Override
            public int getStartAfterPadding() {
                return layoutManager.getPaddingTop();
            }

            @Override
            public int getTotalSpace() {
                return layoutManager.getHeight()
                        - layoutManager.getPaddingTop() - layoutManager.getPaddingBottom();
            }

        };
    }

    public abstract int getDecoratedMeasurement(View view);


    public abstract int getDecoratedStart(View view);

    public abstract int getStartAfterPadding();

    public abstract int getTotalSpace();

    /**
     * The constructor is private, so the two factories are the only way to obtain a helper.
     */
    private OrientationHelper(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }
}
