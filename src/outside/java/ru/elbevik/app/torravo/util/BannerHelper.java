/*
 * Persists and evaluates the state of two in-app banners, a rate prompt and a club-like prompt, in
 * Realm records keyed by appVersion 156. A single BannerHelper is built by init and returned by
 * getInstance. Its constructor creates both inner helpers, and each inner constructor inserts its
 * record if absent, so the accessors that dereference findFirst results can rely on the record
 * existing. Each read and write opens a Realm through RealmHelper and wraps changes in
 * begin/commit transactions. The shouldShow methods combine these stored values with open counts
 * and first-open times from SessionHelper.
 */
package ru.elbevik.app.torravo.util;

import android.content.Context;

import io.realm.Realm;

import java.util.Date;

import ru.elbevik.app.torravo.model.db.InfoBannerClubLike;
import ru.elbevik.app.torravo.model.db.InfoBannerRate;

public class BannerHelper {

    /**
     * Holds the single instance; it stays null until init is called, so getInstance before init
     * returns null.
     */
    private static BannerHelper instance;

    private final Context context;

    private BannerRateHelper rateHelper;
    private BannerClubLikeHelper clubLikeHelper;

    /**
     * Returns whatever the last init call built, without creating one.
     */
    public static BannerHelper getInstance() {
        return instance;
    }

    /**
     * Each call replaces the instance and rebuilds both helpers, which re-runs their
     * insert-if-absent checks against Realm.
     */
    public static void init(Context context) {
        instance = new BannerHelper(context);
    }

    /**
     * Private so instances come only from init; the rate helper is created before the club-like
     * helper, and each one touches the database in its constructor.
     */
    private BannerHelper(Context context) {
        this.context = context;
        this.rateHelper = new BannerRateHelper(context);
        this.clubLikeHelper = new BannerClubLikeHelper(context);
    }

    public BannerRateHelper getRateHelper() {
        return rateHelper;
    }

    public BannerClubLikeHelper getClubLikeHelper() {
        return clubLikeHelper;
    }

    /**
     * Reads and writes the InfoBannerRate record for appVersion 156; the interesting, sendMail and
     * rateApp fields use 0 for unanswered, 1 for yes and -1 for no, as the setters below store.
     */
    public class BannerRateHelper {
        private final Context context;

        /**
         * Creating the helper ensures the record exists before any accessor runs findFirst and
         * dereferences the result.
         */
        public BannerRateHelper(Context context) {
            this.context = context;
            initBannerRecord();
        }

        // Creates the record for app version 156 if it does not exist yet
        public void initBannerRecord() {
            Realm realm = RealmHelper.getRealm(context);
            InfoBannerRate inforate = realm.where(InfoBannerRate.class).equalTo("appVersion", 156).findFirst();
            if (inforate == null) {
                realm.beginTransaction();
                // All fields start at zero or false, which the shouldShow logic reads as no
                // answers given and no timers set.
                inforate = realm.createObject(InfoBannerRate.class);
                inforate.setAppVersion(156);
                inforate.setShowed(false);
                inforate.setInteresting(0);
                inforate.setSendMail(0);
                inforate.setRateApp(0);
                inforate.setTimeEndSession(0);
                inforate.setTimeToShow(0);
                inforate.setTimeLastShow(0);
                realm.commitTransaction();
            }
        }

        /**
         * True once a postpone deadline has been stored; setSessionShowTime with show false resets
         * it to 0, making this false.
         */
        public boolean hasPostponeTime() {
            Realm realm = RealmHelper.getRealm(context);
            InfoBannerRate inforate = realm.where(InfoBannerRate.class).equalTo("appVersion", 156).findFirst();
            boolean result = inforate.getTimeEndSession() > 0;
            return result;
        }
        public int getInteresting() {
            Realm realm = RealmHelper.getRealm(context);
            InfoBannerRate inforate = realm.where(InfoBannerRate.class).equalTo("appVersion", 156).findFirst();
            return inforate.getInteresting();
        }
        /**
         * Matches any InfoBannerRate record whose isInteresting field is 1, not only the
         * appVersion 156 record, so a yes stored on any record counts.
         */
        public boolean isMarkedInteresting() {
            Realm realm = RealmHelper.getRealm(context);
            InfoBannerRate inforate = realm.where(InfoBannerRate.class).equalTo("isInteresting", 1).findFirst();
            boolean result = inforate != null;
            return result;
        }
        /**
         * Stores 1 for true and -1 for false; 0 remains only until the first answer or a reset.
         */
        public void setInteresting(boolean interesting) {
            Realm realm = RealmHelper.getRealm(context);
            InfoBannerRate inforate = realm.where(InfoBannerRate.class).equalTo("appVersion", 156).findFirst();
            realm.beginTransaction();
            inforate.setInteresting(interesting ? 1 : -1);
            realm.commitTransaction();
        }

        public int getSendMail() {
            Realm realm = RealmHelper.getRealm(context);
            InfoBannerRate inforate = realm.where(InfoBannerRate.class).equalTo("appVersion", 156).findFirst();
            return inforate.getSendMail();
        }
        public void setSendMail(boolean sendMail) {
            Realm realm = RealmHelper.getRealm(context);
            InfoBannerRate inforate = realm.where(InfoBannerRate.class).equalTo("appVersion", 156).findFirst();
            int ind = sendMail ? 1 : -1;
            realm.beginTransaction();
            inforate.setSendMail(ind);
            realm.commitTransaction();
        }
        /**
         * Returns the raw epoch-millisecond deadline, or 0 when none is set.
         */
        public long getPostponeUntil() {
            Realm realm = RealmHelper.getRealm(context);
            InfoBannerRate inforate = realm.where(InfoBannerRate.class).equalTo("appVersion", 156).findFirst();
            long result = inforate.getTimeEndSession();
            return result;
        }

        /**
         * With show true the deadline is curTime plus showGotIt, e.g. 1,000 + 500 gives 1,500;
         * with show false both numbers are ignored and the deadline is cleared to 0.
         */
        public void setSessionShowTime(boolean show, long curTime, long showGotIt) {
            Realm realm = RealmHelper.getRealm(context);
            InfoBannerRate inforate = realm.where(InfoBannerRate.class).equalTo("appVersion", 156).findFirst();
            realm.beginTransaction();
            if (show) {
                inforate.setTimeEndSession(curTime + showGotIt);
            } else {
                inforate.setTimeEndSession(0);
            }
            realm.commitTransaction();
        }

        public int getRateApp() {
            Realm realm = RealmHelper.getRealm(context);
            InfoBannerRate inforate = realm.where(InfoBannerRate.class).equalTo("appVersion", 156).findFirst();
            return inforate.getRateApp();
        }

        public void setRateApp(boolean rateApp) {
            Realm realm = RealmHelper.getRealm(context);
            InfoBannerRate inforate = realm.where(InfoBannerRate.class).equalTo("appVersion", 156).findFirst();
            realm.beginTransaction();
            inforate.setRateApp(rateApp ? 1 : -1);
            realm.commitTransaction();
        }

        /**
         * Reports the stored showed flag that setShown writes, not the rateApp answer.
         */
        public boolean isRatedApp() {
            Realm realm = RealmHelper.getRealm(context);
            InfoBannerRate inforate = realm.where(InfoBannerRate.class).equalTo("appVersion", 156).findFirst();
            boolean result = inforate.isShowed();
            return result;
        }
        /**
         * Showing stamps the current time as last shown; hiding clears that time to 0.
         */
        public void setShown(boolean shown) {
            Realm realm = RealmHelper.getRealm(context);
            InfoBannerRate inforate = realm.where(InfoBannerRate.class).equalTo("appVersion", 156).findFirst();
            realm.beginTransaction();
            inforate.setShowed(shown);
            if (shown) {
                inforate.setTimeLastShow(new Date().getTime());
            } else {
                inforate.setTimeLastShow(0);
            }
            realm.commitTransaction();
        }
        /**
         * Enabling sets the show time to now plus timp milliseconds, e.g. now + 60,000 is one
         * minute ahead; disabling stores 0, which hasEnableTime treats as unset.
         */
        public void setEnableTime(boolean enable, long timp) {
            Realm realm = RealmHelper.getRealm(context);
            InfoBannerRate inforate = realm.where(InfoBannerRate.class).equalTo("appVersion", 156).findFirst();
            realm.beginTransaction();
            inforate.setTimeToShow(enable ? new Date().getTime() + timp : 0);
            realm.commitTransaction();
        }
        public boolean hasEnableTime() {
            Realm realm = RealmHelper.getRealm(context);
            InfoBannerRate inforate = realm.where(InfoBannerRate.class).equalTo("appVersion", 156).findFirst();
            boolean result = inforate.getTimeToShow() > 0;
            return result;
        }
        public long getEnableTime() {
            Realm realm = RealmHelper.getRealm(context);
            InfoBannerRate inforate = realm.where(InfoBannerRate.class).equalTo("appVersion", 156).findFirst();
            long result = inforate.getTimeToShow();
            return result;
        }
        /**
         * Because && binds tighter than ||, this is true when the interest question is unanswered
         * (0), when the answer was yes (1) but rateApp is unanswered, or no (-1) but sendMail is
         * unanswered. E.g. interesting 1 with rateApp -1 gives false.
         */
        public boolean shouldShowRate() {
            return getInteresting() == 0 || getInteresting() == 1 && getRateApp() == 0 || getInteresting() == -1 && getSendMail() == 0;
        }
        /**
         * True only while a deadline is stored and has not yet passed: with a deadline of 1,500 it
         * returns true at 1,200 and false at 1,600.
         */
        public boolean isRateTimeReached() {
            return hasPostponeTime() && getPostponeUntil() >= new Date().getTime();
        }
        /**
         * Returns false unless all four gates hold: enough time since the first MAIN open, at
         * least 3 MAIN opens, at least 10 combined CLUB_WEB and PAPER_WEB opens, and no record
         * marked interesting. Past the gates, a pending postpone or enable timer can return true
         * early; otherwise the showed flag decides.
         */
        public boolean shouldShowRateBanner() {
            boolean result = false;
            SessionHelper sessionHelper = SessionHelper.getInstance();
            // at least 3 days since the first launch
            if (new Date().getTime() - sessionHelper.getFirstOpenTime(SessionHelper.ScreenType.MAIN, true) >= 259200000L
                    && sessionHelper.getOpenCount(SessionHelper.ScreenType.MAIN, true) >= 3
                    && sessionHelper.getOpenCount(SessionHelper.ScreenType.CLUB_WEB, true) + sessionHelper.getOpenCount(SessionHelper.ScreenType.PAPER_WEB, true) >= 10
                    && !isMarkedInteresting()) {
                // The postpone deadline is only considered while shouldShowRate still finds an
                // unanswered question.
                if (hasPostponeTime() && shouldShowRate()) {
                    if (isRateTimeReached()) {
                        return true;
                    }
                    // Once the deadline has passed it is cleared, so later calls skip this branch.
                    setSessionShowTime(false, 0L, 0L);
                }
                if (hasEnableTime()) {
                    // True once the stored show time lies in the past; otherwise the timer is
                    // cleared to 0 and the check falls through to the showed flag.
                    boolean isNeedShow = getEnableTime() < new Date().getTime();
                    if (isNeedShow) {
                        return true;
                    }
                    setEnableTime(false, 0L);
                }
                // Fallback: show when the banner has not been marked shown.
                if (!isRatedApp()) {
                    result = true;
                }
            }
            return result;
        }
        /**
         * Clears the three answers back to 0 but keeps the timers and showed flag; does nothing
         * when the record is missing, and the following initBannerRecord finds the record present
         * and inserts nothing.
         */
        public void resetRateBanner() {
            Realm realm = RealmHelper.getRealm(context);
            InfoBannerRate inforate = realm.where(InfoBannerRate.class).equalTo("appVersion", 156).findFirst();
            if(inforate != null) {
                realm.beginTransaction();
                inforate.setInteresting(0);
                inforate.setSendMail(0);
                inforate.setRateApp(0);
                realm.commitTransaction();
                initBannerRecord();
            }
        }
    }

    /**
     * Follows the rate helper's pattern for the InfoBannerClubLike record, with a boolean liked
     * flag instead of tri-state answers and no timers read.
     */
    public class BannerClubLikeHelper {
        private final Context context;

        public BannerClubLikeHelper(Context context) {
            this.context = context;
            initBannerRecord();
        }

        // Creates the record for app version 156 if it does not exist yet
        public void initBannerRecord() {
            Realm realm = RealmHelper.getRealm(context);
            InfoBannerClubLike info = realm.where(InfoBannerClubLike.class).equalTo("appVersion", 156).findFirst();
            if (info == null) {
                realm.beginTransaction();
                info = realm.createObject(InfoBannerClubLike.class);
                info.setAppVersion(156);
                info.setShowed(false);
                info.setLiked(false);
                info.setTimeEndSession(0);
                info.setTimeToShow(0);
                info.setTimeLastShow(0);
                realm.commitTransaction();
            }
        }

        /**
         * Matches any record with isLiked true, regardless of appVersion.
         */
        public boolean isClubLiked() {
            Realm realm = RealmHelper.getRealm(context);
            InfoBannerClubLike info = realm.where(InfoBannerClubLike.class).equalTo("isLiked", true).findFirst();
            boolean result = info != null;
            return result;
        }
        public void setLiked(boolean liked) {
            Realm realm = RealmHelper.getRealm(context);
            InfoBannerClubLike info = realm.where(InfoBannerClubLike.class).equalTo("appVersion", 156).findFirst();
            realm.beginTransaction();
            info.setLiked(liked);
            realm.commitTransaction();
        }
        /**
         * Showing stamps the current time as last shown; hiding clears it to 0, all in one
         * transaction.
         */
        public void setShown(boolean shown) {
            Realm realm = RealmHelper.getRealm(context);
            InfoBannerClubLike info = realm.where(InfoBannerClubLike.class).equalTo("appVersion", 156).findFirst();
            realm.beginTransaction();
            info.setShowed(shown);
            if (shown) {
                info.setTimeLastShow(new Date().getTime());
            } else {
                info.setTimeLastShow(0);
            }
            realm.commitTransaction();
        }
        /**
         * Besides the age check, requires at least 10 MAIN opens, at least 10 CLUB opens and no
         * liked record; unlike the rate banner, no stored timers are consulted.
         */
        public boolean shouldShowClubLikeBanner() {
            SessionHelper sessionHelper = SessionHelper.getInstance();
            // at least 10 days since the first launch
            return (new Date().getTime() - sessionHelper.getFirstOpenTime(SessionHelper.ScreenType.MAIN,true) >= 864000000L)
                    && (sessionHelper.getOpenCount(SessionHelper.ScreenType.MAIN,true) >= 10)
                    && (sessionHelper.getOpenCount(SessionHelper.ScreenType.CLUB,true) >= 10)
                    && !isClubLiked();
        }
    }
}
