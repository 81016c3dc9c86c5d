// Stand-in for Twitter Kit (com.twitter.sdk.android.core, no registry serves it): why a Twitter request failed.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String detailMessage) {
        super(detailMessage);
    }
}
