// Stand-in for the Fabric-era Twitter kit (com.twitter.sdk.android.Twitter, no registry serves it): holds its
// config; Twitter sign-in is not available.
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Kit;

public class Twitter extends Kit {
    public Twitter(TwitterAuthConfig authConfig) {
    }
}
