package ru.galnelio.osnova;

/**
 * Server addresses and app settings.
 *
 * Every address comes from one setting, the system property {@code osnova.server}
 * (scheme://host:port, default http://127.0.0.1:8080), so the app talks to the server on this
 * machine. The v1 API and the site links sit at its root, v2 under /v2/ and the booster under
 * /booster/. Several names reach the same setting (a property form and a function form, or an
 * older and a newer name); each pair is backed by one value.
 */
public class OsnovaConfiguration {

    private final String server = System.getProperty("osnova.server", "http://127.0.0.1:8080").replaceAll("/+$", "");
    private final String domain = server.replaceFirst("^[a-zA-Z]+://", "");
    /** The Socket.IO server: the system property {@code osnova.socket}, by default the {@code osnova.server} address. */
    private final String socket = System.getProperty("osnova.socket", server).replaceAll("/+$", "");

    private final boolean debug = false;
    private final String login = "";
    private final String password = "";
    private final long maxFileSize = 50L * 1024 * 1024;
    /** How long after posting a comment it may be edited: the setting {@code osnova.commentEditMillis}, by default no limit. */
    private final long commentEditMillis = Long.getLong("osnova.commentEditMillis", Long.MAX_VALUE);
    private final boolean swipeAnimations = true;
    private final boolean votes = true;
    private final String siteName = "osnova";
    private final String[] facebookPermissions = {"email", "public_profile"};

    // Server addresses

    public String getBaseUrl() { return server; }
    public String baseUrl() { return server; }
    public String getEndpoint() { return server; }

    public String getApiUrlV2() { return server + "/v2/"; }
    public String getEndpointV2() { return getApiUrlV2(); }

    public String getNotificationsUrl() { return server + "/booster/"; }
    public String getEndpointBooster() { return getNotificationsUrl(); }

    public String getSiteUrl() { return server; }
    public String siteUrl() { return server; }
    public String getWebUrl() { return server; }
    public String getWebsiteUrl() { return server; }
    public String entryBaseUrl() { return server; }

    public String getDomain() { return domain; }
    public String domain() { return domain; }
    public String getHost() { return domain; }

    public String getSocketUrl() { return socket; }

    public String getScheme() { return "osnova"; }

    // HTTP Basic credentials of the API and the web views

    public String getClientId() { return login; }
    public String getUsername() { return login; }
    public String getAuthorizationLogin() { return login; }
    public String getHttpAuthUser() { return login; }

    public String getClientSecret() { return password; }
    public String getPassword() { return password; }
    public String getAuthorizationPassword() { return password; }
    public String getHttpAuthPassword() { return password; }

    // Build

    public boolean isDebug() { return debug; }
    public boolean getSdkIsDebug() { return debug; }
    public String buildVariant() { return debug ? "debug" : "release"; }

    public String getAppName() { return "Основа"; }
    public String getAppFolderName() { return "Osnova"; }
    public String getSupportEmail() { return "support@localhost"; }

    public String getProjectId() { return siteName; }
    public String getSiteName() { return siteName; }
    public String siteName() { return siteName; }
    public String source() { return siteName; }

    public int getEditorSubsiteId() { return 1; }
    public String[] getSpamMentions() { return new String[0]; }

    // Social sign-in: app ids and keys (empty placeholders), wire names and button slots

    public int getVkAppId() { return 0; }
    public String getFacebookAppId() { return ""; }
    public String getFacebookApplicationId() { return getFacebookAppId(); }
    public String getFacebookClientToken() { return ""; }
    public String getTwitterConsumerKey() { return ""; }
    public String getTwitterKey() { return getTwitterConsumerKey(); }
    public String getTwitterConsumerSecret() { return ""; }
    public String getTwitterSecret() { return getTwitterConsumerSecret(); }
    public String getGoogleClientId() { return ""; }
    public String googleClientId() { return getGoogleClientId(); }
    public String getYouTubeApiKey() { return ""; }
    public String getMetricaApiKey() { return ""; }
    public String getAmplitudeApiKey() { return null; }

    public String[] getFacebookReadPermissions() { return facebookPermissions; }
    public String[] facebookPermissions() { return facebookPermissions; }

    public String google() { return "googleplus"; }
    public String twitter() { return "twitter"; }
    public String apple() { return "apple"; }
    public String vkId() { return "vk"; }
    /** This version has no OK sign-in (Socials has none): the slot that reads ok() offers e-mail. */
    public String ok() { return "email"; }
    public String fb() { return "facebook"; }

    // Each slot shows the social that SignInSignUpFragment's click on that slot opens.
    public String getAuthButtonBig1Social() { return vkId(); }
    public String bigButton1Social() { return getAuthButtonBig1Social(); }
    public String getAuthButtonBig2Social() { return ok(); }
    public String bigButton2Social() { return getAuthButtonBig2Social(); }
    public String getAuthButtonBig3Social() { return fb(); }
    public String bigButton3Social() { return getAuthButtonBig3Social(); }
    public String getAuthButtonSm1Social() { return google(); }
    public String smallButton1Social() { return getAuthButtonSm1Social(); }
    public String getAuthButtonSm2Social() { return twitter(); }
    public String smallButton2Social() { return getAuthButtonSm2Social(); }
    public String getAuthButtonSm3Social() { return apple(); }
    public String smallButton3Social() { return getAuthButtonSm3Social(); }

    public boolean isGoogleAuthHidden() { return false; }
    public boolean isGoogleLoginDisabled() { return false; }

    // Limits

    public long getMaxFileSize() { return maxFileSize; }
    public long maxFileSize() { return maxFileSize; }
    public long getUploadFileMaxSize() { return maxFileSize; }
    public long getUserDateMillis() { return commentEditMillis; }

    // Features

    public boolean isSwipeAnimationsEnabled() { return swipeAnimations; }
    public boolean getSwipeAnimations() { return swipeAnimations; }
    public boolean swipeAnimations() { return swipeAnimations; }
    public boolean getSwipeAnimationsEnabled() { return swipeAnimations; }
    public boolean swipeAnimationsEnabled() { return swipeAnimations; }

    public boolean isVotingEnabled() { return votes; }
    public boolean isVotesEnabled() { return votes; }
    public boolean getVotesEnabled() { return votes; }
    public boolean isVotersEnabled() { return votes; }
    public boolean getEntryVotersEnabled() { return votes; }
    public boolean showVotersMenu() { return votes; }

    public boolean isVacanciesEnabled() { return true; }
    public boolean showVacancies() { return isVacanciesEnabled(); }
    public boolean isEventsEnabled() { return true; }
    public boolean showEvents() { return isEventsEnabled(); }
    public boolean isRatingEnabled() { return true; }
    public boolean showRating() { return isRatingEnabled(); }
    public boolean isRatingInFeedEnabled() { return true; }
    public boolean isRatingWidgetEnabled() { return true; }

    public boolean isPlusEnabled() { return true; }
    public boolean showPlus() { return isPlusEnabled(); }
    public boolean showSubscription() { return true; }
    public boolean isPlusPurchaseAvailable() { return true; }
    public boolean isPlusRestricted() { return false; }
    public boolean isPlusInBrowser() { return false; }

    public boolean isMessengerEnabled() { return true; }
    public boolean isCompanyBlogsEnabled() { return true; }
    public boolean isQuizEnabled() { return true; }
    public boolean isPanorama() { return false; }
    public boolean isAppGallery() { return false; }

    /** Firebase Dynamic Links is not reachable from here, so links are not looked up there. */
    public boolean isDynamicLinksDisabled() { return true; }
}
