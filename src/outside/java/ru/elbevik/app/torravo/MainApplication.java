/*
 * Application entry point that sets up app-wide helpers and the social and analytics SDKs once per
 * process, and exposes shared state through static members. attachBaseContext installs MultiDex
 * before onCreate runs. onCreate then initializes the app's own helpers, configures the Fabric
 * kits, Yandex Metrica and a Google Analytics tracker, and registers the application on the event
 * bus. The tracker and the analytics instance are public static fields set in onCreate, so
 * getTracker returns null if called before then.
 */
package ru.elbevik.app.torravo;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.beta.Beta;
import com.crashlytics.android.core.CrashlyticsCore;
import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.Tracker;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.vk.sdk.VKSdk;
import com.yandex.metrica.YandexMetrica;

import io.fabric.sdk.android.Fabric;

import pl.tajchert.nammu.Nammu;

import ru.elbevik.app.torravo.model.savedata.FragmentClubData;
import ru.elbevik.app.torravo.model.savedata.FragmentPaperData;
import ru.elbevik.app.torravo.model.savedata.FragmentTweetData;
import ru.elbevik.app.torravo.util.BannerHelper;
import ru.elbevik.app.torravo.util.SessionHelper;
import ru.elbevik.app.torravo.util.helper.SharedPreferencesHelper;
import ru.elbevik.app.torravo.util.otto.BusProvider;

import torravo.sdk.TJSDK;
import torravo.sdk.util.TJHelper;
import torravo.sdk.util.TJUIHelper;

public class MainApplication extends Application {

    public static Tracker tracker;
    public static com.google.android.gms.analytics.GoogleAnalytics googleAnalytics;
    private static DataContainer dataContainer;

    /**
     * Created on the first call and reused for the rest of the process, since it sits in a static
     * field.
     */
    public static DataContainer getDataContainer() {
        if (dataContainer == null) {
            dataContainer = new DataContainer();
        }
        return dataContainer;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, before onCreate, so classes outside the primary dex file can
        // be loaded by everything that follows.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TJUIHelper.setAppContext(this);
        // Each initializer receives the application context, which lives for the whole process
        // rather than for a single activity.
        SessionHelper.init(getApplicationContext());
        BannerHelper.init(getApplicationContext());

        SharedPreferencesHelper.initialize(getApplicationContext());
        Nammu.a(getApplicationContext());
        VKSdk.a(getApplicationContext());
        FacebookSdk.sdkInitialize(getApplicationContext());

        TJSDK.init(getApplicationContext());

        // Crashlytics is built non-debuggable with its core enabled. The Twitter kit takes its
        // auth configuration from the two tokens TJHelper returns, and TJSDK.init has already run
        // before those are read.
        Fabric.with(new Fabric.Builder(getApplicationContext()).debuggable(false).kits(
                new Crashlytics.Builder().core(new CrashlyticsCore.Builder()
                        .disabled(false)
                        .build()).build(), new Answers(), new Beta(),
                new Twitter(new TwitterAuthConfig(TJHelper.getSessionToken(), TJHelper.getInstallToken()))).build());

        YandexMetrica.activate(getApplicationContext(), "YOUR_YANDEX_METRICA_API_KEY");
        YandexMetrica.enableActivityAutoTracking(this);

        googleAnalytics = com.google.android.gms.analytics.GoogleAnalytics.getInstance((Context) this);
        googleAnalytics.a(30 * 60);
        tracker = googleAnalytics.newTracker("YOUR_GA_TRACKING_ID");
        tracker.a(true);
        // The session timeout is 300 seconds, so five minutes of inactivity ends a tracked
        // session.
        tracker.setSessionTimeout(300);
        tracker.c(true);
        tracker.b(true);

        // The application stays registered on the bus until onTerminate unregisters it.
        BusProvider.getBus().register(this);
    }

    public static Tracker getTracker() {
        return MainApplication.tracker;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        BusProvider.getBus().unregister(this);
    }

    /**
     * Holds one instance of each saved-data object. Each is created on its first request and then
     * reused, so sections that are never opened never allocate one.
     */
    public static class DataContainer {
        FragmentPaperData paperData;
        FragmentClubData clubData;
        FragmentTweetData tweetData;

        public FragmentPaperData getPaperData() {
            if (paperData == null) {
                paperData = new FragmentPaperData();
            }
            return paperData;
        }

        public FragmentClubData getClubData() {
            if (clubData == null) {
                clubData = new FragmentClubData();
            }
            return clubData;
        }

        public FragmentTweetData getTweetData() {
            if (tweetData == null) {
                tweetData = new FragmentTweetData();
            }
            return tweetData;
        }
    }
}
