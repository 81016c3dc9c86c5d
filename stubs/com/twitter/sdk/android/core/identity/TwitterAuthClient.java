// Stand-in for Twitter Kit (com.twitter.sdk.android.core.identity, no registry serves it): the sign-in client;
// Twitter sign-in is not available.
package com.twitter.sdk.android.core.identity;

public class TwitterAuthClient {
    public TwitterAuthClient() {
    }
}
