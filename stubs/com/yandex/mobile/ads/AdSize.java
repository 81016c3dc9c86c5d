// Stand-in for Yandex Mobile Ads 2.x (com.yandex.mobile.ads, no registry serves it): banner sizes.
package com.yandex.mobile.ads;

public final class AdSize {
    public static final AdSize BANNER_320x100 = new AdSize();
    public static final AdSize BANNER_300x250 = new AdSize();

    private AdSize() {
    }
}
