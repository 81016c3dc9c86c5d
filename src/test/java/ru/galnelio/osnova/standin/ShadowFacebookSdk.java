package ru.galnelio.osnova.standin;

import android.content.Context;
import com.facebook.FacebookSdk;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the Facebook sign-in SDK's start-up under Robolectric: the app's AuthImpl hands it an app id, a client
 * token and the context; the real SDK refuses an empty app id and fetches its settings from Facebook's servers, which
 * a run here can't reach. This one keeps the values and calls nothing.
 */
@Implements(FacebookSdk.class)
public class ShadowFacebookSdk {

    private static String applicationId;
    private static String clientToken;
    private static boolean initialized;
    private static Context applicationContext;

    @Implementation
    protected static void setApplicationId(String id) { applicationId = id; }

    @Implementation
    protected static void setClientToken(String token) { clientToken = token; }

    @Implementation
    protected static void sdkInitialize(Context context, FacebookSdk.InitializeCallback callback) {
        initialized = true;
        applicationContext = context.getApplicationContext();
        if (callback != null) callback.onInitialized();
    }

    @Implementation
    protected static boolean isInitialized() { return initialized; }

    /** The context that sdkInitialize kept, as the SDK's own keeps it (LoginManager reads it). */
    @Implementation
    protected static Context getApplicationContext() { return applicationContext; }
}
