/*
 * A FrameLayout that lets the user drag its swipe view vertically and, past a quarter of its
 * height, slides it off screen and finishes the hosting Activity. onInterceptTouchEvent records
 * the start position on down and takes over the gesture once movement passes the touch slop.
 * onTouchEvent then moves the view by each vertical delta, fades an optional background's black,
 * and on release returns the view to y 0. Both handlers skip multi-touch events and a zoomed
 * TouchImageView, and both feed a GestureDetector that reports confirmed single taps to the
 * ScrollListener.
 */
package ru.elbevik.app.torravo.view.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

// container used for enabling swipe to exit on images
public class SwipeDismissContainer extends FrameLayout {

    /**
     * swipeView falls back to the first child after inflation; backgroundView gets its black color
     * faded while dragging.
     */
    private View swipeView;
    private TouchImageView touchImageView;
    private View backgroundView;

    /**
     * Captured on ACTION_DOWN in onInterceptTouchEvent and used as the reference for the
     * quarter-height dismiss test.
     */
    private float initialSwipeY;
    private int swipeViewHeight;

    /**
     * swiping is set by either handler once the slop is passed and reset on up or cancel;
     * swipingUp and swipingDown remember the last drag direction for the release step.
     */
    private boolean swiping = false;
    private boolean swipingUp;
    private boolean swipingDown;
    /**
     * Once set by a dismiss animation it stays true, so later moves and releases no longer move or
     * reset the view.
     */
    private boolean dismissing;

    private int touchSlop;
    /**
     * Holds the last processed touch point, updated after each drag step, so deltas are per move
     * rather than from the first touch.
     */
    private float downX;
    private float downY;
    private GestureDetector gestureDetector;
    private ScrollListener scrollListener;

    public SwipeDismissContainer(Context context) {
        super(context);

        init(context);
    }

    public SwipeDismissContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public SwipeDismissContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    public void setBackgroundViewHandleColor(View background) {
        backgroundView = background;
    }

    public void setSwipeView(View swipeView) {
        this.swipeView = swipeView;
    }

    public void setTouchImageView(TouchImageView touchImageView) {
        this.touchImageView = touchImageView;
    }

    /**
     * Walks the ContextWrapper chain until it reaches an Activity and returns null if there is
     * none; the dismiss paths call methods on the result directly, so they need an Activity host.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void init(Context context) {
        // The platform's minimum distance before a move counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new GestureTap());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (swipeView == null) {
            swipeView = getChildAt(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Multi-touch events and a zoomed image go straight to the children, so pinching and
        // panning a zoomed image stay with them.
        if (ev.getPointerCount() == 1 && (touchImageView == null || !touchImageView.isZoomed())) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN: {

                    initialSwipeY = swipeView.getY();
                    swipeViewHeight = swipeView.getHeight();
                    downX = ev.getX();
                    downY = ev.getY();
                    break;
                }

                case MotionEvent.ACTION_MOVE: {

                    final float x = ev.getX();
                    final float y = ev.getY();
                    final int yDiff = (int) Math.abs(y - downY);
                    final int xDiff = (int) Math.abs(x - downX);

                    // Vertical movement past the slop always intercepts; horizontal movement
                    // intercepts only when the swipe view has non-zero height. For example, with a
                    // slop of 16, a 20 px vertical move returns true and the rest of the gesture
                    // goes to onTouchEvent, which also skips the detector call for this event.
                    if (yDiff > touchSlop || (xDiff > touchSlop && swipeView.getHeight() > 0)) {
                        swiping = true;
                        return true;
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    swiping = false;
                }
            }
        }

        gestureDetector.onTouchEvent(ev);

        // When not intercepting, the superclass result leaves the children to receive events.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getPointerCount() == 1 && (touchImageView == null || !touchImageView.isZoomed())) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Consuming the down event makes the following moves arrive here even when no
                    // child handled it.
                    return true;
                }

                case MotionEvent.ACTION_MOVE: {

                    final float x = event.getX();
                    final float y = event.getY();
                    // Previous point minus current, so a negative yDiff means the finger moved
                    // down the screen.
                    final float yDiff = downY - y;
                    final float xDiff = downX - x;

                    // start swiping once the finger has moved past the touch slop
                    if (!swiping) {
                        // Starts the drag for gestures that reached this handler without being
                        // intercepted.
                        if ((Math.abs(yDiff) > touchSlop || Math.abs(xDiff) > touchSlop) && swipeView.getHeight() > 0) {
                            swiping = true;
                        }
                    }

                    if (swiping && !dismissing) {
                        // if the view moved more than a quarter of its height,
                        // finish activity
                        if (yDiff < 0) {
                            swipingUp = true;
                            swipingDown = false;

                            // Uses the view's position before this move is applied. Example:
                            // height 800 and start y 0; once the view sits at y 201 the offset
                            // exceeds 200 and it animates down off screen.
                            if (Math.abs(initialSwipeY - swipeView.getY()) > swipeViewHeight / 4) {
                                animateDismissDown((int) swipeView.getY());
                                return true;
                            }

                            // fade the background as the view moves away from its place
                            if (backgroundView != null) {
                                // d is the offset as a percentage of half the height, so alpha
                                // runs from 255 at rest toward 0 at a half-height offset. Example:
                                // height 800 and offset 100 give d 25 and alpha 255 - 64 = 191.
                                float d = Math.abs(getY() - swipeView.getY()) / (swipeViewHeight / 2) * 100;
                                int alpha = 255 - Math.round((d / 100) * 255);
                                backgroundView.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
                            }
                        } else {
                            swipingDown = true;
                            swipingUp = false;

                            // Signed test: only an offset above the start triggers. Example:
                            // height 800 and view at y -201 give 0 - (-201) = 201 > 200, so it
                            // animates up.
                            if (initialSwipeY - swipeView.getY() > swipeViewHeight / 4) {
                                animateDismissUp((int) swipeView.getY());
                                return true;
                            }

                            // fade the background as the view moves away from its place
                            if (backgroundView != null) {
                                float d = Math.abs(getY() - swipeView.getY()) / (swipeViewHeight / 2) * 100;
                                int alpha = 255 - Math.round((d / 100) * 255);
                                backgroundView.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
                            }
                        }

                        if (scrollListener != null) {
                            scrollListener.onSwiping(event.getX(), event.getY(), xDiff, yDiff);
                        }

                        // Only the vertical delta is applied; horizontal motion is reported to the
                        // listener but never moves the view.
                        swipeView.setY(swipeView.getY() - yDiff);
                        // Rebases the reference so the next move is measured from this point.
                        downX = x;
                        downY = y;
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    if (!dismissing) {
                        // animate back to 0 depending on what we were swiping.
                        if (swipingDown) {
                            // Returns the view to y 0 and clears the direction flag.
                            swipeView.animate().y(0).setDuration(300).start();
                            swipeView.setY(0);
                            swipingDown = false;
                        }
                        if (swipingUp) {
                            swipeView.animate().y(0).setDuration(300).start();
                            swipeView.setY(0);
                            swipingUp = false;
                        }
                        if (backgroundView != null) {
                            // Restores the opaque black background after a drag that did not
                            // dismiss.
                            backgroundView.setBackgroundColor(Color.rgb(0, 0, 0));
                        }
                    }
                    // Reset even while dismissing, so a new gesture has to pass the slop again.
                    swiping = false;
                    break;
                }
            }
        }

        // The detector sees every event this handler receives, which is how confirmed single taps
        // are detected.
        gestureDetector.onTouchEvent(event);

        return super.onTouchEvent(event);
    }

    /**
     * Marks dismissing first to freeze touch handling, then slides the view from its current y to
     * y = -height, fully above the top edge, over 300 ms and finishes the Activity.
     */
    public void animateDismissUp(int currentPosition) {
        dismissing = true;

        ObjectAnimator positionAnimator = ObjectAnimator.ofFloat(swipeView, "y", currentPosition, -swipeView.getHeight());
        positionAnimator.setDuration(300);
        positionAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                getActivity().finish();
                // Zero transition resources after finish suppress the default exit animation, so
                // the slide just played is the visible exit.
                getActivity().overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // fade the background out
        if (backgroundView != null) {
            // AlphaAnimation changes only how the view is drawn; backgroundView's alpha property
            // is left as it was.
            AlphaAnimation alphaAnim = new AlphaAnimation(backgroundView.getAlpha(), 0);
            alphaAnim.setDuration(300);
            backgroundView.startAnimation(alphaAnim);
        }

        positionAnimator.start();
    }

    /**
     * The target y is the default display's height plus the view's height, so the view ends fully
     * below the screen; this needs an Activity for the window manager.
     */
    public void animateDismissDown(int currentPosition) {
        dismissing = true;

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;

        ObjectAnimator positionAnimator = ObjectAnimator.ofFloat(swipeView, "y", currentPosition, height + swipeView.getHeight());
        positionAnimator.setDuration(300);
        positionAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                getActivity().finish();
                getActivity().overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // fade the background out
        if (backgroundView != null) {
            AlphaAnimation alphaAnim = new AlphaAnimation(backgroundView.getAlpha(), 0);
            alphaAnim.setDuration(300);
            backgroundView.startAnimation(alphaAnim);
        }

        positionAnimator.start();
    }

    /**
     * onSingleTap comes from the gesture detector; onSwiping fires on each drag step with the
     * current touch point and the per-move deltas.
     */
    public interface ScrollListener {
        void onSingleTap();

        void onSwiping(float x, float y, float xDiff, float yDiff);
    }

    class GestureTap extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (scrollListener != null) {
                scrollListener.onSingleTap();
            }
            // Both touch handlers ignore the detector's return value, so this result has no effect
            // on event dispatch.
            return false;
        }
    }

}
