// Stand-in for Yandex Mobile Ads 2.x (com.yandex.mobile.ads.nativeads, no registry serves it): what every native ad
// offers. No native ad is ever loaded here.
package com.yandex.mobile.ads.nativeads;

public interface NativeGenericAd {
    void loadImages();
}
