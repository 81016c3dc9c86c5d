/*
 * Realm-stored record of how a screen was shown: name, type, show count, first and last show times
 * and the app version. timeFirstShow is the only column added at schema version 1; the others date
 * from version 0.
 */
package ru.elbevik.app.torravo.model.db;

import io.realm.RealmObject;

public class InfoSessions extends RealmObject {

    private String screenName;
    private long timeLastShow;
    private long timeFirstShow;
    private int screenType;
    /**
     * Stored as an int, so the count is limited to the int range.
     */
    private int countShow;
    private int appVersion;

    /**
     * Rows created before schema version 1 only get this column during migration.
     */
    public long getTimeFirstShow() {
        return timeFirstShow;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public int getScreenType() {
        return screenType;
    }

    public long getTimeLastShow() {
        return timeLastShow;
    }

    public int getCountShow() {
        return countShow;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    public void setTimeLastShow(long timeLastShow) {
        this.timeLastShow = timeLastShow;
    }

    public void setCountShow(int countShow) {
        this.countShow = countShow;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setTimeFirstShow(long timeFirstShow) {
        this.timeFirstShow = timeFirstShow;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }
}
