// Stand-in for Yandex Mobile Ads 2.x (com.yandex.mobile.ads.nativeads, no registry serves it): one kind of native
// ad. No native ad is ever loaded here.
package com.yandex.mobile.ads.nativeads;

public interface NativeContentAd extends NativeGenericAd {
}
