/*
 * Renders a vertical list of media previews scaled to a target width and opens a viewer when one
 * is tapped. setMedias copies the items into mediaItems and calls renderMedias. renderMedias
 * inflates one row per item into the bound container once a width is known. If no width is known
 * yet, rendering waits for the next global layout, by which time onMeasure has normally taken the
 * measured width. Each preview carries its URL and type as view tags, which onClick reads back. It
 * also walks mediaItems to build the image gallery.
 */
package ru.galnelio.osnova.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import ru.galnelio.osnova.util.helper.DimensionHelper;
import ru.galnelio.osnova.util.helper.WebPlayerHelper;
import ru.galnelio.osnova.view.activity.ImageActivityMultiple;
import ru.elbevik.app.torravo.R;

public class OsnovaMediaView extends FrameLayout implements View.OnClickListener {
    View contentView;
    @BindView(R.id.osnova_common_media_body) LinearLayout ll_media_body;

    /**
     * This view's own copy of the items from setMedias. onClick builds its gallery from it, so it
     * always reflects the last list rendered.
     */
    ArrayList<MediaItem> mediaItems = new ArrayList<>();
    /**
     * Target width in pixels; 0 means unknown and defers rendering. It is set by the constructor
     * argument or the styled attribute, and onMeasure fills it only while it is still 0.
     */
    private float mediaWidth;
    private int itemSpacing;
    private int measuredHeight;
    private Context context;

  public OsnovaMediaView(Context context, int width) {
        super(context);

        this.context = context;
        // 10 dp converted to pixels. It is used as the gap above every row except the first.
        itemSpacing = new DimensionHelper(context).dpToPx(10.0F);
        this.mediaWidth = width;

        // A null attrs skips attribute reading, so the width passed in is kept.
        init(null);
    }

    public OsnovaMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        itemSpacing = new DimensionHelper(context).dpToPx(10.0F);

        init(attrs);
    }

    public OsnovaMediaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        itemSpacing = new DimensionHelper(context).dpToPx(10.0F);

        init(attrs);
    }

    private void renderMedias() {
        if (mediaWidth > 0) {
            ll_media_body.removeAllViews();

            if (mediaItems != null) {
                for (int i = 0; i < mediaItems.size(); i++) {
                    MediaItem mediaItem = mediaItems.get(i);
                    View mediaView = LayoutInflater.from(getContext()).inflate(R.layout.osnova_common_widget_media_item, null);
                    RelativeLayout rl_media = (RelativeLayout) mediaView.findViewById(R.id.media);
                    TouchHighlightImageButton thib_media_image = (TouchHighlightImageButton) mediaView.findViewById(R.id.media_image);
                    OsnovaTextView tvtj_media_type = (OsnovaTextView) mediaView.findViewById(R.id.media_type);
                    AppCompatImageView iv_video_preview = (AppCompatImageView) mediaView.findViewById(R.id.media_video_preview);

                    // Example: with width 600 and a 400x300 item with no ratio set, the ratio is
                    // 300/400 = 0.75 and the height is 450. A ratio that was set wins over the
                    // dimensions. An item with no height gets 600/2 = 300.
                    if (mediaItem.getHeight() > 0) {
                        double ratio = mediaItem.getRatio() != -1 ? mediaItem.getRatio() : mediaItem.getHeight() / (double) mediaItem.getWidth();
                        thib_media_image.getLayoutParams().height = (int) (mediaWidth * ratio);
                    } else {
                        thib_media_image.getLayoutParams().height = (int) (mediaWidth / 2);
                    }

                    // getCoverUrl never returns null. The grey color shows while the image loads
                    // and stays if the load fails.
                    Picasso.get().load(mediaItem.getCoverUrl()).error(ru.galnelio.osnova.common.R.color.osnova_theme_ccc).placeholder(ru.galnelio.osnova.common.R.color.osnova_theme_ccc).into(thib_media_image);

                    switch (mediaItem.getType()) {
                        case IMAGE:
                            tvtj_media_type.setVisibility(GONE);
                            iv_video_preview.setVisibility(GONE);
                            break;
                        case GIF:
                            tvtj_media_type.setText(R.string.osnova_common_type_gif);
                            tvtj_media_type.setVisibility(VISIBLE);
                            iv_video_preview.setVisibility(GONE);
                            break;
                        case IFRAME:
                            tvtj_media_type.setVisibility(GONE);
                            iv_video_preview.setVisibility(VISIBLE);
                            break;
                    }

                    // All rows share this click handler. The two tags set below tell onClick what
                    // to open.
                    thib_media_image.setOnClickListener(this);

                    thib_media_image.setTag(R.id.osnova_common_TAG_URL_ID, mediaItem.getUrl());
                    thib_media_image.setTag(R.id.osnova_common_TAG_TYPE_ID, mediaItem.getType());

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The top margin goes only on rows after the first, so spacing appears between
                    // rows but not above the list.
                    if (i > 0) layoutParams.setMargins(0, itemSpacing, 0, 0);
                    ll_media_body.addView(mediaView, layoutParams);
                }
            }

            // Visibility is restored here because the deferred path hides the view before calling
            // back in.
            setVisibility(VISIBLE);
            invalidate();
            requestLayout();
        } else {
            // Width is not known yet: render once the view has been laid out
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressLint("NewApi")
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so each deferral renders once. Below API
                    // 16 the older removal method is used because the newer one does not exist
                    // there.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                    setVisibility(GONE);

                    // If mediaWidth is still 0 here, a new listener is registered and the view
                    // stays hidden until a later layout supplies a width.
                    renderMedias();
                }
            });
        }
    }

    public void setMedias(ArrayList<MediaItem> medias) {
        // Clearing first means a null or empty list renders no rows.
        mediaItems.clear();

        if (medias != null) {
            // Items are copied one by one, so later changes to the caller's list do not affect
            // mediaItems.
            for (MediaItem media : medias) mediaItems.add(media);
        }

        renderMedias();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measuredHeight = getMeasuredHeight();
        // Runs only while mediaWidth is 0, so a width from the constructor or the attribute is
        // never overwritten.
        if (mediaWidth == 0) mediaWidth = getMeasuredWidth();
    }

    public void init(AttributeSet attrs) {
        if (attrs != null && !isInEditMode()) {
            // Reads index 0 of the styleable as a dp value and converts it to pixels. When the
            // attribute is absent the width stays 0 and rendering is deferred. Attribute reading
            // is skipped in edit mode.
            TypedArray a = getContext().obtainStyledAttributes(attrs, ru.galnelio.osnova.R.styleable.osnova_common_mediaView);
            mediaWidth = new DimensionHelper(context).dpToPx(a.getFloat(0, 0.0F));
            a.recycle();
        }

        removeAllViews();
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.osnova_common_widget_media, null);
        addView(contentView);
        // Binding searches contentView, which must be inflated before renderMedias uses
        // ll_media_body.
        ButterKnife.bind(this, contentView);
    }

    @Override
    public void onClick(View v) {
        String url = (String) v.getTag(R.id.osnova_common_TAG_URL_ID);
        MediaItem.TYPE type = (MediaItem.TYPE) v.getTag(R.id.osnova_common_TAG_TYPE_ID);

        switch (type) {
            case IMAGE:
            case GIF:
                // The gallery holds every IMAGE or GIF item that has a URL, in list order, with
                // GIF items flagged. IFRAME items are left out.
                ArrayList<ImageActivityMultiple.ImageItem> linksImages = new ArrayList<>();

                for (MediaItem item : mediaItems) {
                    if ((item.getType() == MediaItem.TYPE.IMAGE || item.getType() == MediaItem.TYPE.GIF) && item.getUrl() != null) {
                        linksImages.add(new ImageActivityMultiple.ImageItem().setUrl(item.getUrl()).setGif(item.getType() == MediaItem.TYPE.GIF));
                    }
                }

                if (url != null && url.length() > 0) {
                    Intent i = new Intent(context.getApplicationContext(), ImageActivityMultiple.class);
                    // The tapped URL is sent separately from the full list, under the image_url
                    // key, alongside the gallery under images_url.
                    i.putExtra("image_url", new ImageActivityMultiple.ImageItem().setUrl(url));
                    i.putExtra("images_url", linksImages);
                    // Required because context need not be an Activity. Starting an activity from
                    // a non-Activity context needs a new task.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } else {
                    Toast.makeText(context, R.string.osnova_common_error_loading, Toast.LENGTH_SHORT).show();
                }
                break;
            case IFRAME:
                if (url != null && url.length() > 0) {
                    // Embedded media goes to the web player, not to the image gallery.
                    WebPlayerHelper.open(url);
                } else {
                    Toast.makeText(context, R.string.osnova_common_error_loading, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public static class MediaItem {
        private String url;
        private String coverUrl;
        /**
         * Stored as the enum ordinal; getType maps it back.
         */
        private int type;
        /**
         * A value of -1 marks height, width and ratio as unset. renderMedias checks height and
         * ratio against this marker.
         */
        private int height = -1;
        private int width = -1;
        private double ratio = -1;

        public String getUrl() {
            // Null when no URL was set; callers check for it.
            return url;
        }

        public String getCoverUrl() {
            // Returns a fixed fallback string in place of null, so the image load always receives
            // a non-null path.
            return coverUrl == null ? "http://error" : coverUrl;
        }

        public TYPE getType() {
            // Example: 2 gives IFRAME, and any value of 3 or above falls back to IMAGE. The
            // default 0 is also IMAGE.
            return type < TYPE.values().length ? TYPE.values()[type] : TYPE.IMAGE;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        public double getRatio() {
            return ratio;
        }

        public MediaItem setUrl(String mediaUrl) {
            this.url = mediaUrl;
            return this;
        }

        public MediaItem setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
            return this;
        }

        public MediaItem setType(TYPE type) {
            this.type = type.ordinal();
            return this;
        }

        public MediaItem setHeight(int height) {
            this.height = height;
            return this;
        }

        public MediaItem setWidth(int width) {
            this.width = width;
            return this;
        }

        public MediaItem setRatio(double ratio) {
            this.ratio = ratio;
            return this;
        }

        public enum TYPE {
            IMAGE, GIF, IFRAME
        }
    }
}
