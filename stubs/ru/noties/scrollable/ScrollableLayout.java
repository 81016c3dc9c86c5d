// Stand-in for noties Scrollable (ru.noties.scrollable, no registry serves it): a plain FrameLayout that can animate
// its own scroll; it does not collapse its header on drag, so the draggable view and scroll delegate go unused.
package ru.noties.scrollable;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ScrollableLayout extends FrameLayout {
    public ScrollableLayout(Context context) {
        super(context);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDraggableView(View draggableView) {
    }

    public void setCanScrollVerticallyDelegate(CanScrollVerticallyDelegate delegate) {
    }

    /**
     * An animator, not yet started, that scrolls this layout to the given y.
     */
    public ValueAnimator animateScroll(int to) {
        ValueAnimator animator = ValueAnimator.ofInt(getScrollY(), to);
        animator.addUpdateListener(animation -> scrollTo(0, (Integer) animation.getAnimatedValue()));
        return animator;
    }
}
