// Stand-in for Yandex Mobile Ads 2.x (com.yandex.mobile.ads, no registry serves it): why an ad did not load.
package com.yandex.mobile.ads;

public class AdRequestError {
    static final AdRequestError NO_FILL = new AdRequestError(4, "No ads are served here");

    private final int code;
    private final String description;

    public AdRequestError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
