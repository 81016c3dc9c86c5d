// Stand-in for Yandex Mobile Ads 2.x (com.yandex.mobile.ads, no registry serves it): a banner view that loads
// nothing; every request ends in onAdFailedToLoad, delivered on the main thread.
package com.yandex.mobile.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdEventListener adEventListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlockId(String blockId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdEventListener(AdEventListener adEventListener) {
        this.adEventListener = adEventListener;
    }

    public void loadAd(AdRequest adRequest) {
        // Posted, like the real asynchronous load, so a listener set right after loadAd still hears it.
        post(() -> {
            if (adEventListener != null) {
                adEventListener.onAdFailedToLoad(AdRequestError.NO_FILL);
            }
        });
    }
}
