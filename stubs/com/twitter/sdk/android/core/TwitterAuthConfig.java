// Stand-in for Twitter Kit (com.twitter.sdk.android.core, no registry serves it): the consumer key and secret.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
