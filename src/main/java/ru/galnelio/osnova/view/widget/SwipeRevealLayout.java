/*
 * Lets the last child slide right over the first child through ViewDragHelper and reports each
 * change between open and closed to one state listener. offset follows the main view's left edge
 * through finger drags, animated settling and instant moves. onLayout adds offset again, because a
 * relayout puts the child back at its laid-out position. open and close both go through moveTo,
 * which sets the state at once while computeScroll keeps any slide animating frame by frame.
 * ViewBinderHelper works across many rows, remembering each key's state and restoring it when a
 * layout is bound again.
 */
package ru.galnelio.osnova.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * A row whose second child (the main view) slides to the right to reveal the first child (the
 * actions) behind it. A drag is settled open when released past half of the actions' width or
 * flung to the right, else closed.
 */
public class SwipeRevealLayout extends FrameLayout {
    private final ViewDragHelper dragHelper;
    private boolean lockDrag = false;
    private boolean opened = false;
    private int offset = 0;
    private OnStateChangeListener stateListener;

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    /**
     * The last child is the one that moves. If there is only one child, it is that child.
     */
    private View getMainView() {
        return getChildAt(getChildCount() - 1);
    }

    /**
     * The first child's laid-out width sets how far the main view can move. It is 0 before layout,
     * and also when there are fewer than two children.
     */
    private int getRevealWidth() {
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    public boolean isDragLocked() {
        return lockDrag;
    }

    public void setLockDrag(boolean lock) {
        lockDrag = lock;
    }

    public boolean isOpened() {
        return opened;
    }

    public void open(boolean animation) {
        moveTo(getRevealWidth(), animation, true);
    }

    public void close(boolean animation) {
        moveTo(0, animation, false);
    }

    private void moveTo(int left, boolean animation, boolean open) {
        View main = getMainView();
        if (main == null) {
            return;
        }
        // abort stops any running drag or settle first, so the new target does not mix with an old
        // one.
        dragHelper.abort();
        if (animation && dragHelper.smoothSlideViewTo(main, left, main.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            main.offsetLeftAndRight(left - main.getLeft());
            offset = left;
        }
        // The state changes at once, before any animation ends, and the listener fires only if the
        // state actually changed.
        setOpened(open);
    }

    private void setOpened(boolean value) {
        if (opened == value) {
            return;
        }
        opened = value;
        if (stateListener != null) {
            stateListener.onStateChanged(this, value);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View main = getMainView();
        if (main == null) {
            return;
        }
        // An opened row keeps its actions revealed after a relayout.
        if (opened) {
            // This also covers open() called before layout, when the reveal width was still 0.
            offset = getRevealWidth();
        }
        // super.onLayout has put the main view back at its laid-out left edge, so the saved offset
        // is applied again.
        main.offsetLeftAndRight(offset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (lockDrag) {
            return super.onInterceptTouchEvent(ev);
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (lockDrag) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here after the down event.
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return !lockDrag && child == getMainView() && getChildCount() > 1;
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Keeps the main view between its closed position 0 and the reveal width, so a drag to
            // the left stops at 0.
            return Math.max(0, Math.min(left, getRevealWidth()));
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            // A non-zero range lets ViewDragHelper take a horizontal drag that starts on clickable
            // content inside the main view.
            return getRevealWidth();
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            // Runs for both finger drags and settling, so offset stays current during an
            // animation.
            offset = left;
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            // Take a 200 px reveal. A slow release at 120 opens, since 120 > 100, and a slow
            // release at 80 closes. A fast fling to the left closes even from 150.
            boolean open = xvel > dragHelper.getMinVelocity()
                    || (xvel >= -dragHelper.getMinVelocity() && offset > getRevealWidth() / 2);
            if (open) {
                open(true);
            } else {
                close(true);
            }
        }
    }

    interface OnStateChangeListener {
        void onStateChanged(SwipeRevealLayout layout, boolean opened);
    }

    /**
     * Implemented by view holders whose root row can be swiped.
     */
    public interface SwipeRevealLayoutViewHolder {
        SwipeRevealLayout getSwipeRevelLayout();
    }

    /**
     * Keeps the open state of recycled rows by key, and with setOpenOnlyOne closes the other
     * rows when one opens.
     */
    public static class ViewBinderHelper {
        private final Map<String, Boolean> states = new HashMap<>();
        private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
        private boolean openOnlyOne = false;

        public void setOpenOnlyOne(boolean openOnlyOne) {
            this.openOnlyOne = openOnlyOne;
        }

        public void bind(SwipeRevealLayout layout, String id) {
            // A recycled layout drops the key it was bound to before.
            layouts.values().remove(layout);
            layouts.put(id, layout);
            // The listener is cleared while the saved state is restored, so restoring neither
            // writes to states nor closes other rows.
            layout.stateListener = null;
            // A key that has never been stored counts as closed.
            if (Boolean.TRUE.equals(states.get(id))) {
                layout.open(false);
            } else {
                layout.close(false);
            }
            // Closing the other rows runs their own listeners too, which store false again. A row
            // that is already closed does not call its listener.
            layout.stateListener = (changed, opened) -> {
                states.put(id, opened);
                if (opened && openOnlyOne) {
                    for (Map.Entry<String, SwipeRevealLayout> entry : layouts.entrySet()) {
                        if (entry.getValue() != changed) {
                            states.put(entry.getKey(), false);
                            entry.getValue().close(true);
                        }
                    }
                }
            };
        }
    }
}
