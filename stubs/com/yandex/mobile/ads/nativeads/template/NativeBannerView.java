// Stand-in for Yandex Mobile Ads 2.x (com.yandex.mobile.ads.nativeads.template, no registry serves it): the
// template view that shows a native ad. No native ad is ever loaded here, so it stays empty.
package com.yandex.mobile.ads.nativeads.template;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.nativeads.NativeGenericAd;

public class NativeBannerView extends FrameLayout {
    public NativeBannerView(Context context) {
        super(context);
    }

    public NativeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAd(NativeGenericAd ad) {
    }
}
