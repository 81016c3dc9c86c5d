/*
 * Builds a promo banner view in code and binds one native ad to it. initViews creates a fixed row
 * of action button, icon and a text-and-media column, hidden until an ad is set. setAd swaps in an
 * ad, moves the image-loading listener to it, chooses which child views stay visible from the ad's
 * assets, and restores the previous ad, assets and helper if binding throws NativeAdException.
 * onMeasure reads the stored ad state and banner type on every pass to reset the content margins
 * and size the media image before normal measuring runs.
 */
package com.yandex.mobile.ads.nativeads.template;

import android.content.Context;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yandex.mobile.ads.e.k;
import com.yandex.mobile.ads.nativeads.NativeAdException;
import com.yandex.mobile.ads.nativeads.NativeAdImage;
import com.yandex.mobile.ads.nativeads.NativeAdView;
import com.yandex.mobile.ads.nativeads.NativeGenericAd;
import com.yandex.mobile.ads.nativeads.ah;
import com.yandex.mobile.ads.nativeads.am;
import com.yandex.mobile.ads.nativeads.q;
import com.yandex.mobile.ads.nativeads.template.appearance.ButtonAppearance;

public final class NativePromoBannerView extends NativeAdView<am> {

    /**
     * Read only in onMeasure, so a new value takes effect on the next measure pass.
     */
    private PromoBannerType promoBannerType = PromoBannerType.CLOSABLE;

    /**
     * Root row of all ad content; it stays GONE from initViews until setAd binds an ad.
     */
    private LinearLayout contentLayout;

    private TextView titleView;

    private TextView ratingView;

    private TextView warningView;

    private TextView domainView;

    private TextView bodyView;

    private ImageView mediaView;

    private ImageView iconView;

    private Button actionButton;

    /**
     * Registered as image-loading listener on whichever ad is current; it is built in initViews
     * with the icon and media views.
     */
    private j imageController;

    /**
     * Null until the first successful setAd; while null, onMeasure skips its custom sizing.
     */
    private g layoutHelper;

    private com.yandex.mobile.ads.nativeads.template.appearance.b bannerAppearance;

    private com.yandex.mobile.ads.nativeads.template.a.a appearanceBinder;

    private NativeGenericAd nativeAd;

    private com.yandex.mobile.ads.nativeads.h nativeAdAssets;

    public NativePromoBannerView(final Context context) {
        super(context);
        initViews();
    }

    public NativePromoBannerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public NativePromoBannerView(final Context context, final AttributeSet attrs,
                                 final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Passing the ad that is already bound does nothing, so listener registration and view
     * visibility are not repeated.
     */
    public void setAd(final NativeGenericAd nativeAd) {
        // The old state is captured first so the catch block can put all three fields back
        // together.
        final NativeGenericAd oldAd = this.nativeAd;
        final com.yandex.mobile.ads.nativeads.h oldAdAssets = nativeAdAssets;
        final g oldLayoutHelper = layoutHelper;
        try {
            if (oldAd != nativeAd) {
                if (oldAd != null) {
                    // The listener moves off the old ad so only one ad feeds images to
                    // imageController.
                    oldAd.removeImageLoadingListener(imageController);
                }
                nativeAd.addImageLoadingListener(imageController);
                this.nativeAd = nativeAd;
                nativeAdAssets = (com.yandex.mobile.ads.nativeads.h) nativeAd.getAdAssets();
                layoutHelper = new g(nativeAdAssets);
                ((q) nativeAd).a(this);
                final boolean isImage = layoutHelper.a();
                // When layoutHelper.a() is true these five views are hidden; otherwise each keeps
                // its current visibility.
                titleView.setVisibility(isImage ? GONE : titleView.getVisibility());
                bodyView.setVisibility(isImage ? GONE : bodyView.getVisibility());
                iconView.setVisibility(isImage ? GONE : iconView.getVisibility());
                warningView.setVisibility(isImage ? GONE : warningView.getVisibility());
                ratingView.setVisibility(isImage ? GONE : ratingView.getVisibility());
                final ah nativeAdMedia = nativeAdAssets.a();
                final boolean isImageVisible = nativeAdMedia != null &&
                        ah.a.IMAGE == nativeAdMedia.a();
                // The button is shown only when the media asset exists and its type is IMAGE; no
                // media hides it.
                actionButton.setVisibility(isImageVisible ? VISIBLE : GONE);
                final boolean isTextVisible = nativeAdMedia != null &&
                        ah.a.TEXT == nativeAdMedia.a();
                // This runs after the isImage block, so the media type alone decides the warning
                // view's final visibility.
                warningView.setVisibility(isTextVisible ? VISIBLE : GONE);
                contentLayout.setVisibility(VISIBLE);
                // Called only after the new ad and assets are stored.
                imageController.a();
            }
        } catch (final NativeAdException ignored) {
            // If any step above throws, the listener returns to the old ad and the three fields
            // are restored; visibility changes already made are left as they are.
            nativeAd.removeImageLoadingListener(imageController);
            this.nativeAd = oldAd;
            nativeAdAssets = oldAdAssets;
            layoutHelper = oldLayoutHelper;
            if (oldAd != null) {
                oldAd.addImageLoadingListener(imageController);
            }
        }
    }

    /**
     * Only stores the value and makes no requestLayout call; the effect shows on the next measure.
     */
    public void setPromoBannerType(final PromoBannerType promoBannerType) {
        this.promoBannerType = promoBannerType;
    }

    /**
     * Creates every child view once, and setAd later only changes their visibility. The final tree
     * is the content row holding the action button, the icon, and a vertical column of header,
     * media, body text and a bottom row.
     */
    private void initViews() {
        bannerAppearance = new com.yandex.mobile.ads.nativeads.template.appearance.b.a().a();
        appearanceBinder = new com.yandex.mobile.ads.nativeads.template.a.a();
        final LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setBaselineAligned(false);
        final Button actionButton;
        // The borderless style attribute is only used from API 11; older devices get a default
        // Button.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            actionButton = new Button(
                    getContext(),
                    null,
                    android.R.attr.borderlessButtonStyle
            );
        } else {
            actionButton = new Button(getContext());
        }

        int minimumWidth = k.a(getContext(), 32.0F);
        actionButton.setMinimumWidth(minimumWidth);
        actionButton.setMinWidth(minimumWidth);
        final LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        buttonLayoutParams.topMargin = k.a(getContext(), 15.0F);
        buttonLayoutParams.bottomMargin = k.a(getContext(), 15.0F);
        actionButton.setLayoutParams(buttonLayoutParams);
        final a_2 arrowDrawable =
                new a_2(getContext());
        // setBackground exists from API 16; older releases use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            actionButton.setBackground(arrowDrawable);
        } else {
            actionButton.setBackgroundDrawable(arrowDrawable);
        }
        this.actionButton = actionButton;

        final ImageView iconView = new ImageView(getContext());
        // Both icon sides come from the icon appearance's width constraint, so the icon is square.
        final int iconWidth = k.a(getContext(),
                bannerAppearance.f().getWidthConstraint().getValue());
        final int iconHeight = k.a(getContext(),
                bannerAppearance.f().getWidthConstraint().getValue());
        final int horizontalIconMargin = k.a(getContext(),
                bannerAppearance.b().getImageMargins().getLeft());
        final int rightIconMargin = k.a(getContext(),
                bannerAppearance.b().getImageMargins().getRight());
        final LinearLayout.LayoutParams iconLayoutParams =
                new LinearLayout.LayoutParams(iconWidth, iconHeight);
        iconLayoutParams.leftMargin = horizontalIconMargin;
        iconLayoutParams.rightMargin = rightIconMargin;
        iconView.setAdjustViewBounds(true);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iconView.setLayoutParams(iconLayoutParams);
        this.iconView = iconView;

        final LinearLayout layout = new LinearLayout(getContext());
        layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);

        final LinearLayout headerLayout = new LinearLayout(getContext());
        headerLayout.setGravity(Gravity.END);
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        headerLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        final TextView titleView = new TextView(getContext());
        final LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Zero width with weight 1 gives the title all header width the domain leaves, and the
        // domain stays at its wrapped size.
        titleLayoutParams.weight = 1;
        titleView.setLayoutParams(titleLayoutParams);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setMaxLines(1);
        appearanceBinder.a(titleView, bannerAppearance.g());
        this.titleView = titleView;

        final TextView domainView = new TextView(getContext());
        domainView.setEllipsize(TextUtils.TruncateAt.END);
        domainView.setMaxLines(1);
        // TextView applies its filters in setText, so domain text over 10 characters is cut to its
        // first 10 before the ellipsize setting is used.
        domainView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        final LinearLayout.LayoutParams domainLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        domainLayoutParams.gravity = Gravity.FILL_VERTICAL;
        domainLayoutParams.leftMargin = k.a(getContext(), 4.0F);
        domainView.setLayoutParams(domainLayoutParams);
        appearanceBinder.a(domainView, bannerAppearance.a());
        this.domainView = domainView;

        headerLayout.addView(this.titleView);
        headerLayout.addView(this.domainView);

        final LinearLayout bodyLayout = new LinearLayout(getContext());
        final LinearLayout.LayoutParams bodyLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bodyLayoutParams.topMargin = k.a(getContext(), 3.0F);
        bodyLayout.setLayoutParams(bodyLayoutParams);
        bodyLayout.setOrientation(LinearLayout.HORIZONTAL);

        final LinearLayout.LayoutParams warningLayoutParams =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Fixed gap between the warning text and the rating text in the bottom row.
        warningLayoutParams.rightMargin = k.a(getContext(), 30.0F);

        final TextView warningView = createTextView(bannerAppearance.e());
        this.warningView = warningView;
        bodyLayout.addView(this.warningView, warningLayoutParams);

        final TextView ratingViewView = createTextView(bannerAppearance.d());
        this.ratingView = ratingViewView;
        bodyLayout.addView(this.ratingView,
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        final ImageView mediaView = new ImageView(getContext());
        mediaView.setAdjustViewBounds(true);
        mediaView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mediaView.setLayoutParams(
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
        this.mediaView = mediaView;

        final TextView bodyView = new TextView(getContext());
        bodyView.setLayoutParams(
                new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        appearanceBinder.a(bodyView, bannerAppearance.c());
        this.bodyView = bodyView;

        layout.addView(headerLayout);
        layout.addView(this.mediaView);
        layout.addView(this.bodyView);
        layout.addView(bodyLayout);

        linearLayout.addView(this.actionButton);
        linearLayout.addView(this.iconView);
        linearLayout.addView(layout);

        contentLayout = linearLayout;
        // Hidden so an empty banner is not drawn before setAd makes it visible.
        contentLayout.setVisibility(GONE);
        this.addView(contentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // This must follow creation of iconView and mediaView, since both are passed in here.
        imageController = new j(this.iconView, mediaView);
        appearanceBinder.a(this, bannerAppearance.b());
    }

    /**
     * Single-line, end-ellipsized text view styled from the text appearance inside the given
     * button appearance; used for the warning and rating views.
     */
    private TextView createTextView(final ButtonAppearance buttonAppearance) {
        final TextView textView = new TextView(getContext());
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setMaxLines(1);
        appearanceBinder.a(textView, buttonAppearance.getTextAppearance());
        return textView;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (layoutHelper != null) {
            final LinearLayout.LayoutParams mediaViewLayoutParams;
            final int width = View.MeasureSpec.getSize(widthMeasureSpec);
            final TextView actionView = getActionView();
            // NON_CLOSABLE hides the action view, which is the button or the warning text. Any
            // other type leaves its visibility unchanged, so a view hidden here stays hidden after
            // a switch back to CLOSABLE.
            actionView.setVisibility(PromoBannerType.NON_CLOSABLE == promoBannerType ?
                    GONE : actionView.getVisibility());
            // Left padding applies only when layoutHelper.a(promoBannerType) is true; right
            // padding applies always.
            final int leftContentSize = layoutHelper.a(promoBannerType) ? k.a(getContext(),
                    bannerAppearance.b().getContentPadding().getLeft()) : 0;
            final int rightContentSize = k.a(getContext(),
                    bannerAppearance.b().getContentPadding().getRight());
            final int topContentSize = k.a(getContext(), 15.0F);
            final int bottomContentSize = k.a(getContext(), 15.0F);
            final FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            contentLayoutParams.leftMargin = leftContentSize;
            contentLayoutParams.rightMargin = rightContentSize;
            contentLayoutParams.topMargin = topContentSize;
            contentLayoutParams.bottomMargin = bottomContentSize;
            contentLayout.setLayoutParams(contentLayoutParams);
            contentLayout.invalidate();
            // Starts at 0x0, so when layoutHelper.a() is false the media view takes no space.
            mediaViewLayoutParams = new LinearLayout.LayoutParams(0, 0);
            if (layoutHelper.a()) {
                final NativeAdImage image = nativeAdAssets.getImage();
                int imageWidth = image.getWidth();
                int imageHeight = image.getHeight();
                final HorizontalOffset imageMargins = bannerAppearance.b().getContentPadding();
                final int rightMediaMargin = k.a(getContext(), imageMargins.getRight());
                final int leftMediaMargin = k.a(getContext(), imageMargins.getLeft());
                // When layoutHelper.b(promoBannerType) is true, a fixed 32-unit offset replaces
                // the left padding before k.a converts it.
                final int leftIconOffset = layoutHelper.b(promoBannerType) ?
                        k.a(getContext(), 32.0F) : leftMediaMargin;
                // Available media width is the measured width minus both side offsets.
                int mediaWidth = width - leftIconOffset - rightMediaMargin;
                if (imageWidth != 0) {
                    // The height scales by the same factor as the width to keep the image's aspect
                    // ratio. For example, with mediaWidth 920 and an image of 460x230, the factor
                    // is 2.0 and the height becomes 460.
                    final float value = (float) mediaWidth / imageWidth;
                    imageHeight = Math.round(imageHeight * value);
                } else {
                    // An image with zero width gives a media width of zero, and the height keeps
                    // the image's raw height.
                    mediaWidth = imageWidth;
                }
                mediaViewLayoutParams.width = mediaWidth;
                mediaViewLayoutParams.height = imageHeight;
            }
            this.mediaView.setLayoutParams(mediaViewLayoutParams);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    TextView getDomainView() {
        return domainView;
    }

    TextView getBodyView() {
        return bodyView;
    }

    TextView getRatingView() {
        return ratingView;
    }

    /**
     * Returns the warning text view when the ad's media type is TEXT; with no assets, no media, or
     * any other type it returns the action button. onMeasure uses the same choice to decide what
     * to hide.
     */
    TextView getActionView() {
        TextView textView = actionButton;
        if (nativeAdAssets != null) {
            final ah media = nativeAdAssets.a();
            if (media != null) {
                if (ah.a.TEXT == media.a()) {
                    textView = warningView;
                }
            }
        }
        return textView;
    }

    ImageView getMediaView() {
        return mediaView;
    }

    TextView getTitleView() {
        return titleView;
    }

    ImageView getIconView() {
        return iconView;
    }

    /**
     * CLOSABLE is the default, set in the field initializer.
     */
    public enum PromoBannerType {
        CLOSABLE, NON_CLOSABLE
    }
}
