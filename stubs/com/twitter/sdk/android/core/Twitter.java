// Stand-in for Twitter Kit (com.twitter.sdk.android.core, no registry serves it): initialization is accepted;
// Twitter sign-in is not available.
package com.twitter.sdk.android.core;

public class Twitter {
    private Twitter() {
    }

    public static void initialize(TwitterConfig config) {
    }
}
