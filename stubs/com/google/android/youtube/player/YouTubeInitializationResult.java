// Stand-in for the YouTube Android Player API (no registry serves it): outcome of a player initialization.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS,
    SERVICE_MISSING
}
