// Stand-in for the YouTube Android Player API (no registry serves it): there is no YouTube app to play videos.
package com.google.android.youtube.player;

import android.content.Context;

public final class YouTubeIntents {
    private YouTubeIntents() {
    }

    public static boolean canResolvePlayVideoIntent(Context context) {
        return false;
    }
}
