/*
 * Arranges up to four MediaViewItem views in one of seven layouts, chosen by item count and the
 * vertical-only flag, and sizes each from the parent width. setItems is the entry point: it
 * records the items and width, calls init to rebuild the child layout and bind its containers,
 * then adds each item to the matching container with a computed height. setOnlyVertical must be
 * called before setItems, because init and the height rules read the flag only then. The
 * constructors run init with no items, which leaves the view empty.
 */
package ru.galnelio.osnova.view.widget.medaview;

import android.content.Context;
import android.graphics.Point;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import ru.galnelio.osnova.util.helper.DimensionHelper;
import ru.elbevik.app.torravo.R;

public class LayoutView extends FrameLayout {

    private MediaViewItem[] items;

    /**
     * Nullable because a layout for fewer items has fewer containers; an item whose container is
     * absent is skipped.
     */
    @Nullable @BindView(R.id.layout_container_1) FrameLayout fl_layout_container_1;
    @Nullable @BindView(R.id.layout_container_2) FrameLayout fl_layout_container_2;
    @Nullable @BindView(R.id.layout_container_3) FrameLayout fl_layout_container_3;
    @Nullable @BindView(R.id.layout_container_4) FrameLayout fl_layout_container_4;

    private boolean onlyVertical;
    private int itemsCount = 0;
    private int layoutId = -1;
    private int margin = 0;
    private int spacing;
    /**
     * Filled from the display size in init; screenHeight caps media heights.
     */
    private int screenWidth = Integer.MAX_VALUE;
    private int screenHeight = Integer.MAX_VALUE;
    private int parentWidth = 0;
    private boolean cropContent;

    public LayoutView(Context context) {
        super(context);
        cropContent = true;
        init();
    }

    public LayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cropContent = true;
        init();
    }

    private void init() {
        // Also drops any previously added layout and the items inside it, so every setItems starts
        // from an empty view.
        removeAllViews();
        margin = new DimensionHelper(getContext()).dpToPx(10.0F);
        spacing = new DimensionHelper(getContext()).dpToPx(3.0F);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
        if (itemsCount > 0) {
            switch (itemsCount){
                case 1:
                    layoutId = R.layout.widget_media_layout_1;
                    break;
                case 2:
                    layoutId = onlyVertical ? R.layout.widget_media_layout_2_vertical : R.layout.widget_media_layout_2;
                    break;
                case 3:
                    layoutId = onlyVertical ? R.layout.widget_media_layout_3_vertical : R.layout.widget_media_layout_3;
                    break;
                case 4:
                    layoutId = onlyVertical ? R.layout.widget_media_layout_4_vertical : R.layout.widget_media_layout_4;
                    break;
            }
            View view = LayoutInflater.from(getContext()).inflate(layoutId, null);
            ButterKnife.bind(this, view);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            addView(view, layoutParams);
            invalidate();
            requestLayout();
        } else {
            layoutId = -1;
        }
    }

    public int getItemsCount() {
        return itemsCount;
    }

    public MediaViewItem[] getItems() {
        return items;
    }

    public MediaViewItem getItem(int index) {
        // The index is checked only by the array, and items may hold more than four entries even
        // though only the first four are shown.
        return items[index];
    }

    public void setItems(int parentWidth, ArrayList<MediaViewItem> items){
        setItems(parentWidth, items.toArray(new MediaViewItem[items.size()]));
    }

    public void setItems(int parentWidth, MediaViewItem... items){
        // Items past the fourth are kept in items but never laid out; for example, six items give
        // itemsCount 4.
        this.itemsCount = Math.min(items.length, 4);
        this.parentWidth = parentWidth;
        this.items = items;
        init();

        MediaViewItem view;
        FrameLayout.LayoutParams layoutParams;
        for (int i = 0; i < itemsCount; i++) {
            view = items[i];
            // Video is enabled only for a single item or for the vertical layouts.
            view.setVideoEnabled(isOnlyVertical() || itemsCount == 1);
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getItemHeight(i));
            switch (i) {
                case 0:
                    if (fl_layout_container_1 != null)
                        fl_layout_container_1.addView(view, layoutParams);
                    break;
                case 1:
                    if (fl_layout_container_2 != null)
                        fl_layout_container_2.addView(view, layoutParams);
                    break;
                case 2:
                    if (fl_layout_container_3 != null)
                        fl_layout_container_3.addView(view, layoutParams);
                    break;
                case 3:
                    if (fl_layout_container_4 != null)
                        fl_layout_container_4.addView(view, layoutParams);
                    break;
            }
        }
    }

    private int getItemHeight(int position) {
        // The default height is two thirds of the parent width, so 900 px gives 600; two
        // side-by-side items keep it as is.
        int height = (int) (parentWidth / 1.5f);
        if (itemsCount == 1) {
            height = computeMediaHeight(items[position].getMediaItem());
        } else {
            if (itemsCount == 2) {
                if (isOnlyVertical()) {
                    height = computeMediaHeight(items[position].getMediaItem());
                }
            } else {
                if (itemsCount == 3) {
                    if (isOnlyVertical()) {
                        height = computeMediaHeight(items[position].getMediaItem());
                    } else {
                        // With three items the first keeps the full 600, while the other two each
                        // get half minus half the spacing, for example 300 - 4 = 296 with a 9 px
                        // spacing.
                        if (position > 0) {
                            height /= 2;
                            height -= spacing / 2;
                        }
                    }
                } else {
                    if (itemsCount == 4) {
                        if (isOnlyVertical()) {
                            height = computeMediaHeight(items[position].getMediaItem());
                        } else {
                            // With four items each one gets half height, for example 300.
                            height /= 2;
                        }
                    }
                }
            }
        }
        return height;
    }

    // Height from the media's aspect ratio, capped at two thirds of the screen height
    private int computeMediaHeight(OsnovaMediaView.MediaItem item) {
        int result = 0;
        // With neither a positive ratio nor both dimensions, the height stays 0 before the cap.
        if (item.getRatio() > 0 || (item.getWidth() > 0 && item.getHeight() > 0)) {
            // A ratio of -1 means unset, so it is derived from width over height: 1920 x 1080
            // gives about 1.78, and a 1080 px parent yields 607.
            double ratio = item.getRatio() == -1d ? item.getWidth() / (double) item.getHeight() : item.getRatio();
            result = (int) ((float) parentWidth / ratio);
        }
        // The cap applies to every result; for example, a 1920 px tall screen limits the height to
        // 1280.
        if (result > screenHeight / 1.5) {
            result = (int) (screenHeight / 1.5);
        }
        return result;
    }

    public boolean isOnlyVertical() {
        return onlyVertical;
    }

    public void setOnlyVertical(boolean onlyVertical) {
        this.onlyVertical = onlyVertical;
    }

    public void setCropContent(boolean cropContent) {
        this.cropContent = cropContent;
    }
}
