package ru.galnelio.osnova.view.widget.recyclerview;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * SnapHelper provides snapping behavior for a {@link RecyclerView}. Snapping is implemented using
 * a {@link RecyclerView.OnFlingListener}.
 *
 * <p>
 *     For each attached {@link RecyclerView}, there can only be one SnapHelper attached to it.
 *     Attaching a SnapHelper when there is already an OnFlingListener attached to the target
 *     RecyclerView throws an {@link IllegalStateException}.
 * </p>
 */
public abstract class SnapHelper extends RecyclerView.OnFlingListener {

    /**
     * Null while detached; only attachToRecyclerView changes it.
     */
    RecyclerView recyclerView;

    private Scroller scroller;

    /**
     * Attaches the {@link SnapHelper} to the provided RecyclerView, by calling
     * {@link RecyclerView#setOnFlingListener(RecyclerView.OnFlingListener)}.
     * You can call this method with {@code null} to detach it from the current RecyclerView.
     *
     * @param recyclerView The RecyclerView instance to which you want to add this helper or
     *                     {@code null} if you want to remove SnapHelper from the current
     *                     RecyclerView.
     *
     * @throws IllegalStateException if there is already a {@link RecyclerView.OnFlingListener}
     *                               attached to the provided {@link RecyclerView}.
     */
    public void attachToRecyclerView(@androidx.annotation.Nullable RecyclerView recyclerView) throws IllegalStateException {
        // Re-attaching the same view must return here, because setupCallbacks would otherwise
        // throw on seeing this helper as the existing fling listener.
        if (this.recyclerView == recyclerView) {
            return; // nothing to do
        }
        // The old view is unhooked first so it keeps no listeners pointing at this helper.
        if (this.recyclerView != null) {
            destroyCallbacks();
        }
        this.recyclerView = recyclerView;
        if (this.recyclerView != null) {
            setupCallbacks();
            scroller = new Scroller(this.recyclerView.getContext(),
                    new DecelerateInterpolator());
            // Snaps immediately, so a list attached while resting between items settles without
            // needing a scroll.
            snapToTargetExistingView();
        }
    }

    /**
     * Called when an instance of a {@link RecyclerView} is attached.
     */
    private void setupCallbacks() throws IllegalStateException {
        // Throws for any existing fling listener, including another SnapHelper, because a
        // RecyclerView holds only one.
        if (recyclerView.getOnFlingListener() != null) {
            throw new IllegalStateException("An instance of OnFlingListener already set.");
        }
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setOnFlingListener(this);
    }

    /**
     * Called when the target RecyclerView is detached.
     */
    private void destroyCallbacks() {
        recyclerView.removeOnScrollListener(scrollListener);
        // Clearing the fling listener lets another helper attach to this view later without the
        // exception.
        recyclerView.setOnFlingListener(null);
    }

    private final RecyclerView.OnScrollListener scrollListener =
            new RecyclerView.OnScrollListener() {
                // Set only by nonzero movement, so reaching idle without any scroll does not
                // trigger a snap.
                boolean scrolled = false;

                @Override
                public void onScrollStateChanged(@androidx.annotation.NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolled) {
                        // Reset before snapping, so movement caused by the snap counts as a fresh
                        // scroll and is checked again at its end.
                        scrolled = false;
                        snapToTargetExistingView();
                    }
                }

                @Override
                public void onScrolled(@androidx.annotation.NonNull RecyclerView recyclerView, int dx,
                                 int dy) {
                    if (dx != 0 || dy != 0) {
                        scrolled = true;
                    }
                }
            };

    private boolean smoothScrollToSnap(RecyclerView.LayoutManager layoutManager, int velocityX,
                                      int velocityY) {
        // Returning false in any of these checks leaves the fling to RecyclerView's default
        // handling.
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return false;
        }
        RecyclerView.SmoothScroller smoothScroller = createScroller(layoutManager);
        // createScroller may be overridden to return null, which likewise declines the fling.
        if (smoothScroller == null) {
            return false;
        }
        int targetPosition = findTargetSnapPosition(layoutManager, velocityX, velocityY);
        if (targetPosition == RecyclerView.NO_POSITION) {
            return false;
        }
        smoothScroller.setTargetPosition(targetPosition);
        layoutManager.startSmoothScroll(smoothScroller);
        return true;
    }

    /**
     * Calculates the vertical and horizontal distance to move the {@code targetView}
     * to the correct position. The resulting distance is stored in the
     * {@code out} {code[0]} -&gt; distance for x axis,
     * {@code out} {code[1]} -&gt; distance for y axis,
     *
     * @param layoutManager The {@link RecyclerView.LayoutManager} associated with the attached
     *                      {@link RecyclerView}.
     * @param targetView The view to which the snap is applied, should not be null.
     *
     * @return An array holding the distances to move.
     */
    public abstract @androidx.annotation.NonNull
    int[] calculateDistanceToFinalSnap(
            @androidx.annotation.NonNull RecyclerView.LayoutManager layoutManager,
            @androidx.annotation.NonNull View targetView);

    /**
     * Returns the child which should be snapped into position.
     *
     * @param layoutManager The {@link RecyclerView.LayoutManager} associated with the attached
     *                      {@link RecyclerView}.
     *
     * @return the child view to snap to based on the provided {@link RecyclerView.LayoutManager}.
     * The value can be {@code null} if no view is a valid snap candidate.
     */
    public abstract @androidx.annotation.Nullable View findSnapView(@androidx.annotation.NonNull RecyclerView.LayoutManager layoutManager);

    /**
     * Override this method to snap to a particular point within the target view or the container
     * view on any axis.
     * <p>
     * This method is called when the {@link SnapHelper} has intercepted a fling and it needs
     * to know the exact target snap position to snap to in response to this fling. This method
     * should return the adapter position of the snap view which should be settled as a
     * result of this fling. The fling velocity is provided as hints to external factors that
     * may affect the choice of target snap position.
     *
     * @param layoutManager The {@link RecyclerView.LayoutManager} associated with the attached
     *                      {@link RecyclerView}.
     * @param velocityX fling velocity on the horizontal axis.
     * @param velocityY fling velocity on the vertical axis.
     *
     * @return The expected adapter position to snap to as a result of the provided velocities.
     * {@link RecyclerView#NO_POSITION} if there is no target snap position.
     */
    public abstract int findTargetSnapPosition(
            @androidx.annotation.NonNull RecyclerView.LayoutManager layoutManager, int velocityX,
            int velocityY);

    /**
     * Override to provide a particular instance of {@link RecyclerView.SmoothScroller}.
     * By default delegates to {@link #createLinearScroller(RecyclerView.LayoutManager)}.
     */
    protected @androidx.annotation.Nullable
    RecyclerView.SmoothScroller createScroller(@androidx.annotation.NonNull
                                                       RecyclerView.LayoutManager layoutManager) {
        return createLinearScroller(layoutManager);
    }

    /**
     * Creates a scroller to be used in the snapping implementation.
     *
     * @deprecated override {@link #createScroller(RecyclerView.LayoutManager)} and an appropriate
     * subclass of {@link RecyclerView.SmoothScroller} instead of overriding this method.
     *
     * @param layoutManager The {@link RecyclerView.LayoutManager} associated with the attached
     *                      {@link RecyclerView}.
     *
     * @return The {@link LinearSmoothScroller} to be used for the snapping.
     */
    @Deprecated
    protected @androidx.annotation.Nullable LinearSmoothScroller createLinearScroller(
            @androidx.annotation.NonNull RecyclerView.LayoutManager layoutManager) {
        // Null here makes smoothScrollToSnap treat the fling as unhandled.
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return null;
        }
        return new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected void onTargetFound(View targetView, RecyclerView.State state,
                                            Action action) {
                // Reads the outer field at callback time, because the helper may have been
                // detached while the scroll was running.
                RecyclerView recyclerView = SnapHelper.this.recyclerView;
                if (recyclerView == null) {
                    // The associated RecyclerView has been removed so there is no action to take.
                    return;
                }
                // Distances are measured against the target once it is laid out, not the position
                // estimated at fling time.
                int[] snapDistances = calculateDistanceToFinalSnap(recyclerView.getLayoutManager(),
                        targetView);
                final int dx = snapDistances[0];
                final int dy = snapDistances[1];
                // Timed on the larger absolute distance: a snap of (-30, 120) is timed as 120
                // pixels.
                final int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                // A non-positive duration leaves the action unchanged rather than issuing an
                // update.
                if (time > 0) {
                    action.update(dx, dy, time, mDecelerateInterpolator);
                }
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel: 100 over densityDpi, so 480 dpi gives about 0.21 ms per
                // pixel, or 100 ms per inch.
                return 100.0F / displayMetrics.densityDpi;
            }
        };
    }

    /**
     * Helper method to facilitate for snapping triggered by a fling.
     *
     * @param velocityX horizontal fling velocity.
     * @param velocityY vertical fling velocity.
     *
     * @return true if it is handled, false otherwise.
     */
    @Override
    public boolean onFling(int velocityX, int velocityY) {
        // Not null-checked because this helper is the fling listener only while recyclerView is
        // set; destroyCallbacks unregisters it before the field changes.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return false;
        }
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        // Without an adapter there are no positions to target, so the fling is declined.
        if (adapter == null) {
            return false;
        }
        int minFlingVelocity = recyclerView.getMinFlingVelocity();
        // Either axis above the minimum is enough; slower flings are declined and the idle scroll
        // listener snaps once movement stops.
        return (Math.abs(velocityY) > minFlingVelocity || Math.abs(velocityX) > minFlingVelocity)
                && smoothScrollToSnap(layoutManager, velocityX, velocityY);
    }

    /**
     * Snaps to a target view which currently exists in the attached {@link RecyclerView}. This
     * method is used to snap the view when the {@link RecyclerView} is first attached and when
     * the scrolling stops.
     *
     * @see #attachToRecyclerView(RecyclerView)
     */
    void snapToTargetExistingView() {
        // Guards calls made after detaching, since the scroll listener may still report an idle
        // state.
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        View snapView = findSnapView(layoutManager);
        if (snapView == null) {
            return;
        }
        int[] snapDistance = calculateDistanceToFinalSnap(layoutManager, snapView);
        // Zero on both axes means already aligned; skipping the scroll here is what ends the
        // idle-then-snap cycle.
        if (snapDistance[0] != 0 || snapDistance[1] != 0) {
            recyclerView.smoothScrollBy(snapDistance[0], snapDistance[1]);
        }
    }

}
