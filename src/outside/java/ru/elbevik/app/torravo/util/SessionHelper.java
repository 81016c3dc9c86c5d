/*
 * Counts how many times each screen is opened and when. It keeps one Realm InfoSessions row per
 * screen type ordinal and appVersion 156. init must run first, or getInstance returns null; it
 * builds the shared instance and records an APPLICATION open. recordOpen creates or updates the
 * row. getOpenCount and getFirstOpenTime read either that row or all rows of the type across
 * versions, unless a non-empty debug preference overrides the result.
 */
package ru.elbevik.app.torravo.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.realm.Realm;

import java.util.Date;

import ru.elbevik.app.torravo.model.db.InfoSessions;
import ru.elbevik.app.torravo.util.helper.SharedPreferencesHelper;

public class SessionHelper {

    //Типы синглтона

    private static SessionHelper instance = null;

    /**
     * Used only to get the Realm through RealmHelper for every query and write.
     */
    private final Context context;

    @Nullable
    public static SessionHelper getInstance(){
        return instance;
    }

    public static void init(@NonNull Context context){
        // Each call replaces the instance and counts one more APPLICATION open, so calling init
        // twice records two opens.
        instance = new SessionHelper(context);

        instance.recordOpen(ScreenType.APPLICATION);
    }

    //Непосредственная работа с объектом

    private SessionHelper(@NonNull Context context){
        this.context = context;
    }

    /*++++++++++ Информация о открытиях и времени открытия ++++++++++*/

    public int getOpenCount(@NonNull ScreenType type, boolean allVersions){
        int openCount;
        // A non-empty debug value wins over the database; it must be a decimal integer or parseInt
        // throws NumberFormatException.
        String DEBUG = SharedPreferencesHelper.getInstance().getString(SharedPreferencesHelper.PREFS.SERVICE_SESSION_OPEN_SCREEN_DEBUG);

        if (DEBUG.length() > 0) {
            openCount = Integer.parseInt(DEBUG);
        }else {
            Realm realm = RealmHelper.getRealm(context);

            if (allVersions){
                // Adds countShow from the rows of every stored version for this screen, e.g.
                // counts 3 and 4 give 7.
                long sum = realm.where(InfoSessions.class).equalTo("screenType", type.ordinal()).sum("countShow");
                openCount = (int) sum;
            } else {
                InfoSessions info = realm.where(InfoSessions.class).equalTo("screenType", type.ordinal()).equalTo("appVersion", 156).findFirst();
                // No row for this screen and version yet gives 0.
                openCount = info != null ? info.getCountShow() : 0;
            }
        }

        return openCount;
    }

    public long getFirstOpenTime(@NonNull ScreenType type, boolean allVersions){
        long firstOpenTime;
        String DEBUG = SharedPreferencesHelper.getInstance().getString(SharedPreferencesHelper.PREFS.SERVICE_SESSION_FIRST_OPEN_SCREEN_TIME_DEBUG);

        if (DEBUG.length() > 0) {
            firstOpenTime = Long.parseLong(DEBUG);
        }else {
            Realm realm = RealmHelper.getRealm(context);

            if (allVersions){
                // Falls back to the current time if the min query throws or finds no row.
                Long maxLong = (Long) new Date().getTime();
                try {
                    // Takes the smallest stored first-show time above 0 across all versions.
                    Number minTime = realm.where(InfoSessions.class).equalTo("screenType", type.ordinal()).greaterThan("timeFirstShow", 0).min("timeFirstShow");
                    if (minTime != null) maxLong = minTime.longValue();
                } catch (Exception ignored){}

                firstOpenTime = maxLong;

            } else {
                InfoSessions info = realm.where(InfoSessions.class).equalTo("screenType", type.ordinal()).equalTo("appVersion", 156).findFirst();
                // Without a row the result is 0, unlike the all-versions branch, which falls back
                // to the current time.
                firstOpenTime = info != null ? info.getTimeFirstShow() : 0;
            }
        }

        return firstOpenTime;
    }

    public void recordOpen(@NonNull ScreenType type){
        Realm realm = RealmHelper.getRealm(context);

        // The lookup key is the enum ordinal, so reordering ScreenType constants would attach
        // existing rows to other screens.
        InfoSessions info = realm.where(InfoSessions.class).equalTo("screenType", type.ordinal()).equalTo("appVersion", 156).findFirst();

            // First open of this screen in this version inserts a row with count 1 and both times
            // set to now.
            if (info == null){
                realm.beginTransaction();

                info = realm.createObject(InfoSessions.class);
                info.setScreenType(type.ordinal());
                info.setScreenName(type.name());
                info.setCountShow(1);
                info.setAppVersion(156);
                info.setTimeLastShow(new Date().getTime());
                info.setTimeFirstShow(new Date().getTime());

                realm.commitTransaction();
            } else {
                realm.beginTransaction();

                info.setCountShow(info.getCountShow()+1);
                // A stored first-show time below 1000 is replaced with now; a later open turns
                // countShow 1 into 2 and leaves a valid first time untouched.
                if (info.getStoredFirstShowTime() < 1000) info.setTimeFirstShow(new Date().getTime());
                info.setTimeLastShow(new Date().getTime());

                realm.commitTransaction();
            }
    }

    /*++++++++++++++++ Список экранов приложения ++++++++++++++++*/

    public enum ScreenType {
        APPLICATION,

        MAIN,
        PAPER, PAPER_WEB,
        CLUB, CLUB_WEB,
        NEWS, NEWS_WEB, TWEETS,

        PROFILE, PROFILE_USER,
        PREFS,

        PURCHASE
    }
}
