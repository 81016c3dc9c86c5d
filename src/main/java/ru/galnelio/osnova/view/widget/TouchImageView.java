package ru.galnelio.osnova.view.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that fits its image to the view and lets the user pinch to zoom (up to maxZoom),
 * double-tap to zoom in or back out, and drag the zoomed image. While zoomed it keeps the touch
 * stream from its parents, so a pager or a swipe-to-dismiss container does not take the drag.
 */
public class TouchImageView extends AppCompatImageView {
    private static final float DOUBLE_TAP_ZOOM = 2.5f;

    private Matrix matrix;
    private final float[] values = new float[9];
    private final PointF last = new PointF();
    private float currentZoom = 1f;
    private float maxZoom = 3f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        matrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(currentZoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (isZoomed()) zoomOut();
                else zoomTo(Math.min(DOUBLE_TAP_ZOOM, maxZoom), e.getX(), e.getY());
                return true;
            }
        });
        fitImage();
    }

    public boolean isZoomed() {
        return currentZoom > 1f;
    }

    public void setMaxZoom(float max) {
        maxZoom = max;
    }

    public void resetZoom() {
        currentZoom = 1f;
        fitImage();
    }

    public void zoomOut() {
        resetZoom();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The matrix is still null while the superclass constructor sets the XML drawable.
        if (matrix != null) resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (isZoomed() && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    fixTranslation();
                    setImageMatrix(matrix);
                }
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The remaining finger continues the drag from where it is.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                last.set(event.getX(index), event.getY(index));
                break;
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(isZoomed() || event.getPointerCount() > 1);
        }
        return true;
    }

    private void zoomTo(float zoom, float focusX, float focusY) {
        float target = Math.max(1f, Math.min(zoom, maxZoom));
        float factor = target / currentZoom;
        currentZoom = target;
        matrix.postScale(factor, factor, focusX, focusY);
        fixTranslation();
        setImageMatrix(matrix);
    }

    /**
     * Scales the image to fit inside the view and centers it.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        matrix.reset();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            float scale = Math.min((float) viewWidth / drawable.getIntrinsicWidth(),
                    (float) viewHeight / drawable.getIntrinsicHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((viewWidth - drawable.getIntrinsicWidth() * scale) / 2f,
                    (viewHeight - drawable.getIntrinsicHeight() * scale) / 2f);
        }
        setImageMatrix(matrix);
    }

    /**
     * Centers the image along an axis where it is smaller than the view and otherwise keeps its
     * edges from moving inside the view.
     */
    private void fixTranslation() {
        Drawable drawable = getDrawable();
        if (drawable == null) return;
        matrix.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        float transX = values[Matrix.MTRANS_X];
        float transY = values[Matrix.MTRANS_Y];
        float newX = fixAxis(transX, getWidth(), drawable.getIntrinsicWidth() * scale);
        float newY = fixAxis(transY, getHeight(), drawable.getIntrinsicHeight() * scale);
        matrix.postTranslate(newX - transX, newY - transY);
    }

    private static float fixAxis(float trans, float viewSize, float contentSize) {
        if (contentSize <= viewSize) return (viewSize - contentSize) / 2f;
        return Math.max(viewSize - contentSize, Math.min(trans, 0f));
    }
}
