/*
 * Lays out a list of media entries as MediaViewItem children inside a LayoutView and controls
 * which of their videos play. setMedia and setMedias replace the list and call rebuild, which
 * clears the children and builds the layout only once a positive width is known; otherwise the
 * first onMeasure records the measured width and rebuilds. Each build creates one item view per
 * entry, with this view as the click listener, and then applies the autostart setting. Item clicks
 * open an image gallery or a web player, or switch the playing video, depending on the clicked
 * item's type.
 */
package ru.galnelio.osnova.view.widget.medaview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.util.ArrayList;

import ru.galnelio.osnova.R;
import ru.galnelio.osnova.util.LayoutWrapContentUpdater;
import ru.galnelio.osnova.util.helper.DataLoadingHelper;
import ru.galnelio.osnova.util.helper.DimensionHelper;
import ru.galnelio.osnova.util.helper.OsnovaUIHelper;
import ru.galnelio.osnova.util.helper.WebPlayerHelper;
import ru.galnelio.osnova.util.helper.preferences.SharedPreferencesEnumApp;
import ru.galnelio.osnova.util.helper.preferences.SharedPreferencesHelper;
import ru.galnelio.osnova.view.activity.ImageActivityMultiple;

/**
 * Виджет для отображения наборов изображений/видео с правильной компоновкой
 */
public class OsnovaMediaView extends FrameLayout implements MediaViewItem.MediaClickListener {

    /**
     * Builder-style holder: each setter returns this so calls can be chained, and the type is kept
     * as an enum ordinal.
     */
    public static class MediaItem {
        public enum TYPE {
            IMAGE,
            MP4,
            GIF,
            IFRAME
        }

        private String mediaUrl;
        private String coverUrl;
        private String typeText;
        private int typeIndex;
        /**
         * Height, width and ratio stay -1 until they are set.
         */
        private long height = -1;
        private long width = -1;
        private double ratio = -1;

        public String getMediaUrl() {
            // Null when no URL was set; callers check for it.
            return mediaUrl;
        }

        public String getCoverUrl() {
            // Never returns null; an unset cover falls back to a fixed string.
            return coverUrl == null ? "http://error" : coverUrl;
        }

        public TYPE getType() {
            // An unset index is 0 and maps to IMAGE; an index past the end of the enum also maps
            // to IMAGE.
            return typeIndex < TYPE.values().length ? TYPE.values()[typeIndex] : TYPE.IMAGE;
        }

        public long getHeight() {
            return height;
        }

        public long getWidth() {
            return width;
        }

        public double getRatio() {
            return ratio;
        }

        public MediaItem setMediaUrl(String mediaUrl) {
            this.mediaUrl = mediaUrl;
            return this;
        }

        public MediaItem setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
            return this;
        }

        public MediaItem setType(TYPE type) {
            // Stores the ordinal; a null type throws NullPointerException.
            this.typeIndex = type.ordinal();
            return this;
        }

        public MediaItem setHeight(long height) {
            this.height = height;
            return this;
        }

        public MediaItem setWidth(long width) {
            this.width = width;
            return this;
        }

        public MediaItem setRatio(double ratio) {
            this.ratio = ratio;
            return this;
        }

        public String getTypeText() {
            return typeText;
        }

        public MediaItem setTypeText(String typeText) {
            this.typeText = typeText;
            return this;
        }
    }

    /**
     * Source list for every rebuild and for the gallery built in onItemClick.
     */
    ArrayList<MediaItem> medias = new ArrayList<>();
    private LayoutView layoutView;
    private float measuredHeight;
    /**
     * Width in pixels used to lay out the items; while it is 0, rebuild builds nothing and
     * onMeasure fills it in.
     */
    private int viewWidth = 0;
    /**
     * These four flags are copied onto the layout and the item views only when createLayout runs,
     * so a change affects the next rebuild.
     */
    private boolean onlyVertical;
    private boolean cropContent = true;
    private boolean looping = true;
    private boolean touchEnabled = true;

    public OsnovaMediaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.applyAttributes(attrs);
    }

    public OsnovaMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.applyAttributes(attrs);
    }

    public OsnovaMediaView(Context context, int viewWidth) {
        super(context);
        this.viewWidth = viewWidth;
        // attrs is null, so applyAttributes returns at once and the given width is kept.
        applyAttributes(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (measuredHeight == 0) {
            measuredHeight = getMeasuredHeight();
        }

        // Only a measure with no width yet triggers a build; later measures reuse viewWidth, so a
        // size change does not lay the items out again.
        if (viewWidth == 0) {
            viewWidth = getMeasuredWidth();
            rebuild();
        }
    }

    public void applyAttributes(AttributeSet attrs) {
        if (attrs == null || isInEditMode()) {
            return;
        }

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.osnova_common_mediaView);
        // Reads the first attribute of the styleable as a dp value and converts it to pixels; a
        // missing attribute gives 0, which leaves the width to onMeasure.
        viewWidth = new DimensionHelper(getContext()).dpToPx(a.getFloat(0, 0));
        a.recycle();
    }

    private void rebuild() {
        // Old item views are dropped even when no new layout can be built yet.
        this.removeAllViews();

        if (medias != null && viewWidth > 0) {
            createLayout();
            autoStart();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    private void createLayout() {
        // A new LayoutView is created on each build; pauseAll and playItem reach only the items of
        // the latest one.
        layoutView = new LayoutView(getContext());
        layoutView.setOnlyVertical(onlyVertical);
        layoutView.setCropContent(cropContent);

        ArrayList<MediaViewItem> views = new ArrayList<>();

        // Each item gets its index so that a click can tell playItem which child to play. The loop
        // value reaches the item through setLoop's own refresh, which runs after setMediaItem.
        for (int i = 0; i < medias.size(); i++) {
            MediaItem mediaItem = medias.get(i);
            MediaViewItem mediaViewItem = new MediaViewItem(getContext());
            mediaViewItem.setMediaItem(mediaItem, OsnovaMediaView.this);
            mediaViewItem.setInLayoutPosition(i);
            mediaViewItem.setLoop(looping);
            mediaViewItem.setTouchEnable(touchEnabled);
            views.add(mediaViewItem);
        }

        if (views.size() > 0) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            layoutView.setItems(viewWidth, views);
            this.addView(layoutView, params);

            LayoutWrapContentUpdater.update(this, viewWidth);
        }
    }

    public void pauseAll() {
        // Pauses only items with video enabled; pauseVideo itself ignores items that are not MP4.
        if (layoutView != null && layoutView.getItemsCount() > 0) {
            for (int i = 0; i < layoutView.getItemsCount(); i++) {
                MediaViewItem mediaViewItem = layoutView.getItem(i);
                if (mediaViewItem.isVideoEnabled()) {
                    mediaViewItem.pauseVideo();
                }
            }
        }
    }

    public void playItem(int inLayoutPosition) {
        if (layoutView !=null && layoutView.getItemsCount() > 0) {
            for (int i = 0; i < layoutView.getItemsCount(); i++) {
                MediaViewItem mediaViewItem = layoutView.getItem(i);
                // With -1, every MP4 child is asked to play, and playVideo skips those without
                // video enabled. Otherwise only video-enabled MP4 children are touched: with MP4
                // items at 0, 1 and 2 and inLayoutPosition 1, items 0 and 2 are paused and item 1
                // plays.
                if (inLayoutPosition == -1 &&  mediaViewItem.getMediaItem().getType() ==  MediaItem.TYPE.MP4 ) {
                    mediaViewItem.playVideo();
                } else {
                    if (mediaViewItem.getMediaItem().getType() == MediaItem.TYPE.MP4 && mediaViewItem.isVideoEnabled()) {
                        if (i == inLayoutPosition) {
                            mediaViewItem.playVideo();
                        } else {
                            mediaViewItem.pauseVideo();
                        }
                    }
                }
            }
        }
    }

    public void autoStart() {
        // Autostart runs when the saved setting equals the first value of the settings array, or
        // the second value while Wi-Fi is connected; any other saved value leaves the videos
        // stopped.
        String[] values = OsnovaUIHelper.getResources().getStringArray(ru.elbevik.app.torravo.R.array.settings_common_autostart_video_values);
        String autostartSaved = SharedPreferencesHelper.getInstance().getString(SharedPreferencesEnumApp.APP_AUTOSTART_VIDEO, "0");
        if(autostartSaved.equals(values[0]) ||
                (autostartSaved.equals(values[1]) && DataLoadingHelper.isWifiConnected(getContext()))) {
            playItem(-1);
        }
    }

    private void addMedia(MediaItem item){
        medias.add(item);
    }

    /**
     * Replaces the list with this single item and rebuilds; always returns true.
     */
    public boolean setMedia(MediaItem item) {
        medias.clear();

        addMedia(item);

        rebuild();

        return true;
    }

    public void setMedias(ArrayList<MediaItem> items) {
        medias.clear();

        // A null list leaves the view empty after the rebuild.
        if (items != null) {
            for (MediaItem item : items) {
                medias.add(item);
            }
        }

        rebuild();
    }

    /**
     * Like the other flag setters here, this does not rebuild.
     */
    public void setOnlyVertical(boolean onlyVertical) {
        this.onlyVertical = onlyVertical;
    }

    public void setCropContent(boolean cropContent) {
        this.cropContent = cropContent;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public void onItemClick(MediaViewItem item) {
        // Picks the action from the clicked item's type.
        switch (item.getMediaItem().getType()){
            case IMAGE:
            case GIF:
                // The gallery gets every image and GIF entry that has a URL, in list order, and
                // opens at the clicked item's URL.
                ArrayList<ImageActivityMultiple.ImageItem> links2 = new ArrayList<>();
                for (MediaItem media: medias){
                    if ((media.getType() == MediaItem.TYPE.IMAGE ||
                        media.getType() == MediaItem.TYPE.GIF)
                        && media.getMediaUrl() != null) {
                            links2.add(new ImageActivityMultiple.ImageItem().setLink(media.getMediaUrl()).setGif(media.getType() == MediaItem.TYPE.GIF));
                    }
                }
                // A missing or empty URL shows the error toast.
                if (item.getMediaItem().getMediaUrl() != null && item.getMediaItem().getMediaUrl().length() > 0) {
                    ImageActivityMultiple.launch(OsnovaUIHelper.getCurrentActivity(), new ImageActivityMultiple.ImageItem().setLink(item.getMediaItem().getMediaUrl()), links2);
                } else {
                    Toast.makeText(getContext(), ru.elbevik.app.torravo.R.string.osnova_common_error_loading, Toast.LENGTH_SHORT).show();
                }
                break;

            case MP4:
                // A video click plays this item and, through playItem, pauses the other enabled
                // videos.
                if (item.videoEnabled) {
                    playItem(item.getInLayoutPosition());
                } else {
                    OsnovaUIHelper.showToast("show video pls");
                }
                break;
            case IFRAME:
                // Iframe items open their URL in the web player when it is non-empty.
                if (item.getMediaItem().getMediaUrl() != null && item.getMediaItem().getMediaUrl().length() > 0) {
                    WebPlayerHelper.openPlayer(item.getMediaItem().getMediaUrl());
                } else {
                    Toast.makeText(getContext(), ru.elbevik.app.torravo.R.string.osnova_common_error_loading, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public void setTouchEnable(boolean touchEnable) {
        // Applies to item views created by the next rebuild.
        this.touchEnabled = touchEnable;
    }
}
