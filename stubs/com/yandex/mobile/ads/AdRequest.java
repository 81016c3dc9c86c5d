// Stand-in for Yandex Mobile Ads 2.x (com.yandex.mobile.ads, no registry serves it): an ad request.
package com.yandex.mobile.ads;

import java.util.Map;

public final class AdRequest {
    private AdRequest() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder withParameters(Map<String, String> parameters) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
