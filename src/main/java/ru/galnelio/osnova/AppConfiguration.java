/*
 * Keeps one lazily created, process-wide set of fixed answers for the ad, club and social sign-in
 * checks, on top of the server and feature settings it inherits. Each switch either returns a
 * constant or delegates to a sibling switch, so overriding the base switch (isAdsEnabled,
 * isClubEnabled, isVkEnabled and so on) also changes every switch that reads it.
 */
package ru.galnelio.osnova;

import java.util.Collections;
import java.util.Map;

/**
 * The older code's settings: the shared {@link OsnovaConfiguration} plus its ads, club and social
 * switches. Ads ids are empty (no ad network is reachable).
 */
public class AppConfiguration extends OsnovaConfiguration {

    /**
     * Set on the first getInstance call and kept for the life of the process; nothing here resets
     * it.
     */
    private static AppConfiguration instance;

    /**
     * synchronized lets concurrent first calls share one instance instead of each building its
     * own.
     */
    public static synchronized AppConfiguration getInstance() {
        if (instance == null) {
            instance = new AppConfiguration();
        }
        return instance;
    }

    /**
     * isInterstitialAdsEnabled reads this, so turning ads on also turns interstitials on.
     */
    public boolean isAdsEnabled() { return false; }
    public boolean isInterstitialAdsEnabled() { return isAdsEnabled(); }
    public String getAdBannerAppId() { return null; }
    public String getAdBannerBlockId() { return null; }
    public String getBanner300x250BlockId() { return null; }
    /**
     * Collections.emptyMap() is immutable, so a caller that puts a parameter into it gets
     * UnsupportedOperationException.
     */
    public Map<String, String> getBanner300x250Parameters() { return Collections.emptyMap(); }
    public String getBanner320x100BlockId() { return null; }
    public Map<String, String> getBanner320x100Parameters() { return Collections.emptyMap(); }
    public String getInterstitialBlockId() { return null; }
    public Map<String, String> getInterstitialAdParameters() { return Collections.emptyMap(); }
    public String getNativeAdBlockId() { return null; }
    public Map<String, String> getNativeAdParameters() { return Collections.emptyMap(); }

    public boolean isClubEnabled() { return true; }
    public boolean isClubCommentsEnabled() { return isClubEnabled(); }
    public boolean isAdvancedAccessEnabled() { return true; }
    public boolean isCommentsAccessRestricted() { return false; }

    public boolean isVkEnabled() { return true; }
    public boolean isVkAuthEnabled() { return isVkEnabled(); }
    public boolean isFacebookEnabled() { return true; }
    public boolean isFacebookAuthEnabled() { return isFacebookEnabled(); }
    public boolean isTwitterEnabled() { return true; }
    public boolean isTwitterAuthEnabled() { return isTwitterEnabled(); }
    public boolean isGplusEnabled() { return true; }
    /**
     * Both the Google+ switch and the Google sign-in switch below read isGplusEnabled, so one
     * override controls both.
     */
    public boolean isGooglePlusEnabled() { return isGplusEnabled(); }
    public boolean isGoogleAuthEnabled() { return isGplusEnabled(); }
    public boolean isQrAuthEnabled() { return true; }
    /**
     * Delegates to the inherited getGoogleClientId. OsnovaConfiguration returns an empty string
     * there.
     */
    public String getGoogleSignInClientId() { return getGoogleClientId(); }
}
