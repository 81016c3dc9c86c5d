/*
 * Registers the device with Google Cloud Messaging and keeps the server's push subscription in
 * step with the registration token. The constructor checks Play Services, reads any stored token
 * and starts a background registration. The new token is compared with the one saved in
 * preferences to decide whether the old token is unsubscribed first. The token is then subscribed
 * with the ids of active push settings and stored with the current version code.
 */
package ru.elbevik.app.torravo.util.helper;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;

import ru.elbevik.app.torravo.model.DataPushSettings;
import ru.elbevik.app.torravo.model.db.AccountPushSetting;
import ru.elbevik.app.torravo.util.rx.TJSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import torravo.sdk.api.TJApi;
import torravo.sdk.util.TJUIHelper;

public class PushHelper {

    private final static String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * Set in the constructor, or lazily on the background thread in registerDevice.
     */
    GoogleCloudMessaging gcm;
    /**
     * Holds the stored token after construction, then is replaced by the token that gcm.register
     * returns.
     */
    private String registrationId;
    /**
     * When true, updateSubscription unsubscribes and subscribes again even if the token has not
     * changed.
     */
    private boolean reSubscribe;

    /**
     * Returns "" when no token is stored or when the saved APP_VERSION differs from the installed
     * version code. getString already returns "" for a missing key.
     */
    private String getStoredRegistrationId(Context context){
        String id = SharedPreferencesHelper.getInstance().getString(SharedPreferencesHelper.PREFS.PUSH_REG_ID);
        if (id.isEmpty()) {
            return "";
        }

        // a registration made by another app version is not valid anymore
        int registeredVersion = SharedPreferencesHelper.getInstance().getInt(SharedPreferencesHelper.PREFS.APP_VERSION, -1);
        int currentVersion = SharedPreferencesHelper.getInstance().getAppVersionCode();
        if (registeredVersion != currentVersion) {
            return "";
        }
        return id;
    }

    public PushHelper(Activity activity){
        this(activity, false);
    }


    public PushHelper(Activity activity, boolean isReSubscribe) {
        this.reSubscribe = isReSubscribe;
        // With no current activity, or when Play Services do not report SUCCESS, nothing is
        // registered and gcm and registrationId stay null.
        if (TJUIHelper.getCurrentActivity() != null && isPlayServicesAvailable()) {
            gcm = GoogleCloudMessaging.getInstance(activity);
            registrationId = getStoredRegistrationId(activity);
            registerDevice();
        }
    }

    public boolean isPlayServicesAvailable() {
        // Uses the current activity as the context. Any non-SUCCESS code gives false, whether it
        // is recoverable or not.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(TJUIHelper.getCurrentActivity());
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
            }
            return false;
        }
        return true;
    }

    private void registerDevice() {
        // gcm.register blocks, so it runs in doInBackground. An IOException skips
        // updateSubscription and storeRegistration, so preferences keep the previous token.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                String msg = "";
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(TJUIHelper.getCurrentActivity());
                    }
                    registrationId = gcm.register(GCM_SENDER_ID);
                    msg = "Device registered, registration ID=" + registrationId;
                    // The old token is read from preferences before storeRegistration overwrites
                    // it. Reversing these two calls would make the old and new tokens always
                    // equal.
                    updateSubscription(registrationId, SharedPreferencesHelper.getInstance().getString(SharedPreferencesHelper.PREFS.PUSH_REG_ID));
                    storeRegistration(registrationId);
                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }
        }.execute(null, null, null);
    }

    private void updateSubscription(final String newToken, String oldToken) {

        final ArrayList<Integer> notifyAbout = new ArrayList<>();

        // Collects the ids of created push settings whose push is active, using the current
        // activity as context.
        for (AccountPushSetting ps : DataPushSettings.get(TJUIHelper.getCurrentActivity()).getCreatedItems()) {
            if (ps.getPushActive())
                notifyAbout.add(ps.getPushSettingId());
        }

        if (notifyAbout.size() == 0) {
            // When no setting is active, the list sent is [0] rather than an empty list.
            notifyAbout.add(0);
        }

        // On first registration the old token is "", so unsubscribe is called with "". Subscribe
        // runs only after unsubscribe has finished, whatever its result, and both results are
        // ignored.
        if (!oldToken.equals(newToken) || this.reSubscribe) {
            TJApi.getPushApi().unsubscribe(2, oldToken)
                    .a(5L)
                    .b(Schedulers.newThread())
                    .a(AndroidSchedulers.mainThread())
                    .b(new TJSubscriber<JsonObject>() {
                        @Override
                        public void onSuccess(JsonObject object) {
                            subscribeToken(newToken, notifyAbout);
                        }

                        @Override
                        public void onFailure(torravo.sdk.api.model.Error error) {
                            subscribeToken(newToken, notifyAbout);
                        }
                    });
        } else {
            subscribeToken(newToken, notifyAbout);
        }

    }

    private void subscribeToken(String newToken, ArrayList<Integer> notifyAbout) {
        // Reached either directly or from exactly one of the unsubscribe callbacks, so it runs
        // once per registration.
        TJApi.getPushApi().subscribe(2, newToken, notifyAbout)
                .a(5L)
                .b(Schedulers.newThread())
                .a(AndroidSchedulers.mainThread())
                .b(new TJSubscriber<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject object) {

                    }

                    @Override
                    public void onFailure(torravo.sdk.api.model.Error error) {

                    }
                });

    }

    private void storeRegistration(String regId) {
        // Stores the version code that getStoredRegistrationId later compares. putInt saves it as
        // a string.
        int appVersion = SharedPreferencesHelper.getInstance().getAppVersionCode();
        SharedPreferencesHelper.getInstance().putString(SharedPreferencesHelper.PREFS.PUSH_REG_ID, regId);
        SharedPreferencesHelper.getInstance().putInt(SharedPreferencesHelper.PREFS.APP_VERSION, appVersion);
    }

}
