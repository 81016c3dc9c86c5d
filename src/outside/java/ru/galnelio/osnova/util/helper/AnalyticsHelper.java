/*
 * Sends one named analytics event on a new thread to Firebase Analytics and, when an Amplitude API
 * key is configured, to Amplitude as well. Before logging it sets the user id and the user_date
 * and user_name properties from the logged-in user, or clears them to null when nobody is logged
 * in, and tags the event with the simple class name of the activity OsnovaUIHelper holds, if any.
 */
package ru.galnelio.osnova.util.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.amplitude.api.Amplitude;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONException;
import org.json.JSONObject;

import ru.galnelio.osnova.AppConfiguration;
import ru.galnelio.osnova.Auth;
import ru.galnelio.osnova.OsnovaConfiguration;

public class AnalyticsHelper {
    static public void sendEvent(final Context context, final String event) {
        // A fresh AppConfiguration is read on each call; its Amplitude key is the switch for every
        // Amplitude call below.
        final OsnovaConfiguration appConfiguration = new AppConfiguration();
        new Thread(() -> {
            JSONObject userEventInfo = new JSONObject();
            JSONObject eventDetails = new JSONObject();
            Bundle eventDetails_FirebaseBundle = new Bundle();

            if (Auth.getInstance().isLoggedIn()) {
                try {
                    // user_date is the account creation date formatted by DateHelper, and the same
                    // value is set as a Firebase property below.
                    userEventInfo.put("user_date", DateHelper.getInstance().formatDate(Auth.getInstance().getUser().getCreated()));
                    userEventInfo.put("user_name", Auth.getInstance().getUser().getName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if(appConfiguration.getAmplitudeApiKey() != null)
                    Amplitude.getInstance().setUserId(String.valueOf(Auth.getInstance().getUser().getId()));
                // Firebase user id and properties are set whether or not Amplitude is configured.
                FirebaseAnalytics.getInstance(context).setUserId(String.valueOf(Auth.getInstance().getUser().getId()));
                FirebaseAnalytics.getInstance(context).setUserProperty("user_date", DateHelper.getInstance().formatDate(Auth.getInstance().getUser().getCreated()));
                FirebaseAnalytics.getInstance(context).setUserProperty("user_name", Auth.getInstance().getUser().getName());
            } else {
                try {
                    // Putting null removes the key from a JSONObject, so logged-out events carry
                    // no user fields to Amplitude.
                    userEventInfo.put("user_date", null);
                    userEventInfo.put("user_name", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(appConfiguration.getAmplitudeApiKey() != null)
                    Amplitude.getInstance().setUserId(null);
                FirebaseAnalytics.getInstance(context).setUserId(null);
                FirebaseAnalytics.getInstance(context).setUserProperty("user_date", null);
                FirebaseAnalytics.getInstance(context).setUserProperty("user_name", null);
            }

            final Activity currentActivity = OsnovaUIHelper.getCurrentActivity();
            if(currentActivity != null) {
                try {
                    eventDetails.put("screen_view", currentActivity.getClass().getSimpleName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Firebase takes a Bundle rather than JSON, so the same screen name is stored in
                // both forms.
                eventDetails_FirebaseBundle.putString("screen_view", currentActivity.getClass().getSimpleName());
            }

            if(appConfiguration.getAmplitudeApiKey() != null) {
                Amplitude.getInstance().setUserProperties(userEventInfo);
                Amplitude.getInstance().logEvent(event, eventDetails);
            }
            if(currentActivity != null) {
                FirebaseAnalytics.getInstance(context).setCurrentScreen(currentActivity, currentActivity.getClass().getSimpleName(), null);
            }
            FirebaseAnalytics.getInstance(context).logEvent(event, eventDetails_FirebaseBundle);
        }).start();
    }
}
