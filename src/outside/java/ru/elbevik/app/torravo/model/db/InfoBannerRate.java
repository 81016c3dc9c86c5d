/*
 * Realm-stored state for the rate info banner: three int answers, a shown flag, the app version
 * and three time values. Migration creates every one of these columns at schema version 0.
 */
package ru.elbevik.app.torravo.model.db;

import io.realm.RealmObject;

public class InfoBannerRate extends RealmObject {
    /**
     * These three flags are ints rather than booleans, despite their is- prefix. They are stored
     * as INTEGER columns, so they can hold more than two states.
     */
    private int isInteresting;
    private int isRateApp;
    private int isSendMail;
    private boolean isShowed;
    private int appVersion;
    private long timeLastShow;
    private long timeToShow;
    private long timeEndSession;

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

    /**
     * The setters and getters for the int flags drop the "is" prefix that the field names use.
     */
    public void setInteresting(int interesting) {
        this.isInteresting = interesting;
    }

    public void setRateApp(int rateApp) {
        this.isRateApp = rateApp;
    }

    public void setSendMail(int sendMail) {
        this.isSendMail = sendMail;
    }

    public void setShowed(boolean showed) {
        this.isShowed = showed;
    }

    public int getInteresting() {
        return isInteresting;
    }

    public int getRateApp() {
        return isRateApp;
    }

    public int getSendMail() {
        return isSendMail;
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
