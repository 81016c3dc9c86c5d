/*
 * Realm-stored state for the club-like info banner: whether it was liked and shown, three time
 * values and the app version.
 */
package ru.elbevik.app.torravo.model.db;

import io.realm.RealmObject;

public class InfoBannerClubLike extends RealmObject {
    private boolean isLiked;
    private boolean isShowed;
    /**
     * The time fields are plain longs with no unit fixed here. Migration adds them as INTEGER
     * columns.
     */
    private long timeEndSession;
    private long timeLastShow;
    private long timeToShow;
    /**
     * Saved alongside the other fields so stored state can be compared with the running app
     * version.
     */
    private int appVersion;

    public void setTimeEndSession(long timeEndSession) {
        this.timeEndSession = timeEndSession;
    }

    public long getTimeEndSession() {
        return this.timeEndSession;
    }

    public long getTimeToShow() {
        return timeToShow;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }

    public void setShowed(boolean showed) {
        isShowed = showed;
    }

    public boolean isShowed() {
        return isShowed;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public long getTimeLastShow() {
        return timeLastShow;
    }

    public void setTimeLastShow(long timeLastShow) {
        this.timeLastShow = timeLastShow;
    }

    public void setTimeToShow(long timeToShow) {
        this.timeToShow = timeToShow;
    }
}
