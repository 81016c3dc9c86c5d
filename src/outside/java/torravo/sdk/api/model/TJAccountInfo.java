/*
 * Profile of the signed-in user, parsed by TJAccount.getInfo with Gson, so its field names are the
 * stored keys; rating, counters, notifications and social accounts sit in nested groups.
 */
package torravo.sdk.api.model;

import java.util.ArrayList;
import java.util.HashMap;

public class TJAccountInfo extends TJResponse implements java.io.Serializable {
    /**
     * Starts at -1, so an instance whose id was never filled in reports isEmpty.
     */
    public int id = -1;
    public String name;
    public String email;
    public String profile_image_url;
    public String profile_big_image_url;
    public String profile_background_url;
    public boolean is_club_member = false;
    public int club_member_until;
    public int club_member_days;
    public boolean was_club_member = false;
    public int trial_period;
    public boolean is_trial_possible;
    public ArrayList<social> socialAccounts;
    public rating rating;
    public counters counters;
    public notifications notifications;
    public int date;

    public void setClub_member_days(int _days){
        club_member_days = _days;
    }
    /**
     * The nested types are inner classes, so creating one in code needs an enclosing TJAccountInfo
     * instance.
     */
    public class rating implements java.io.Serializable {
        public int karmaCount;
        public float karma;
    }

    public class counters implements java.io.Serializable {
        public int unreadClubCount;
        public HashMap<String, Object> unreadClubCountByCategories;
    }

    public class notifications implements java.io.Serializable {
        public int unreadCount;
    }

    public boolean isEmpty() {
        // Any one of three conditions is enough: the -1 id, a null name or an empty name.
        return id == -1 || name == null || name.length() == 0;
    }

    public class social implements java.io.Serializable {
        public int socialType;
        public String url;
        public String screenName;
        public String socialId;
        public String socialClass;
    }
}
