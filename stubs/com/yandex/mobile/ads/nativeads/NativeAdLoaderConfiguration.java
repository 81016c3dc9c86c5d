// Stand-in for Yandex Mobile Ads 2.x (com.yandex.mobile.ads.nativeads, no registry serves it): native loader
// settings.
package com.yandex.mobile.ads.nativeads;

public final class NativeAdLoaderConfiguration {
    private NativeAdLoaderConfiguration() {
    }

    public static final class Builder {
        public Builder(String blockId, boolean shouldLoadImagesAutomatically) {
        }

        public NativeAdLoaderConfiguration build() {
            return new NativeAdLoaderConfiguration();
        }
    }
}
