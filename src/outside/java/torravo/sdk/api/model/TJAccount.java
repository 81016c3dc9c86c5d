/*
 * Keeps the signed-in user's session id and profile in one TJAccountData Realm record, plus an
 * in-memory authorized flag, all reached through the single instance that get() creates on first
 * use. getData finds that record or creates it, and getSessionID, isEmpty, getInfo and saveInfo
 * all read or write through it. The profile is stored as a string in tjUserInfo and parsed back
 * with Gson.fromJson in getInfo. setAuthData and removeAuthData change both the flag and the
 * stored data.
 */
package torravo.sdk.api.model;

import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmQuery;

import ru.elbevik.app.torravo.util.RealmHelper;
import ru.elbevik.app.torravo.util.otto.BusProvider;
import ru.elbevik.app.torravo.util.otto.UserAuthEvent;

import torravo.sdk.util.TJUIHelper;

public class TJAccount {
    private static TJAccount sAccount;

    /**
     * Lives only in memory and is never read from or written to the Realm record, so it starts
     * false in each new instance even when a session id is stored.
     */
    private boolean AUTHORIZED = false;

    public boolean isAuthorized() {
        return AUTHORIZED;
    }

    public void setAuthorized(boolean AUTHORIZED) {
        this.AUTHORIZED = AUTHORIZED;
    }

    /**
     * Creates the instance on the first call, and the private constructor stops other code from
     * making more.
     */
    public static TJAccount get() {
        if (sAccount == null) sAccount = new TJAccount();
        return sAccount;
    }

    public synchronized TJAccountInfo setData(TJAccountInfo pInfo) {
        return saveInfo(pInfo);
    }

    public synchronized TJAccountInfo getInfo() {
        // If no profile string is stored, fromJson yields null and a fresh TJAccountInfo is
        // returned instead; its id of -1 makes its isEmpty true.
        TJAccountInfo mInfo = new Gson().fromJson(getData().getTjUserInfo(), TJAccountInfo.class);
        if (mInfo == null) mInfo = new TJAccountInfo();
        return mInfo;
    }

    public synchronized String getSessionID() {
        // Returns an empty string rather than null when no session id is stored.
        return getData() != null && getData().getTjSessionId() != null ? getData().getTjSessionId() : "";
    }

    public synchronized void setAuthData(String pSessionID) {
        // The flag becomes true even when pSessionID is null, but only a non-null id is written,
        // either into the existing record or into one created here.
        AUTHORIZED = true;

        Realm realm = RealmHelper.getRealm(TJUIHelper.getAppContext());

        if (pSessionID != null) {
            RealmQuery<TJAccountData> accountQuery = realm.b(TJAccountData.class);
            TJAccountData account = accountQuery.b();
            realm.a();
            if (account == null) account = realm.a(TJAccountData.class);
            account.setTjSessionId(pSessionID);
            realm.b();
        }
    }

    public synchronized void removeAuthData(){
        AUTHORIZED = false;
        // The event is posted after the flag drops to false and before the stored records are
        // cleared.
        BusProvider.getBus().post(new UserAuthEvent());
        Realm realm = RealmHelper.getRealm(TJUIHelper.getAppContext());
        realm.a();
        realm.c(TJAccountData.class).clear();
        realm.b();
    }

    public boolean isEmpty() {
        // Goes through getData, so a missing record is created first; the result is true for a
        // null or empty session id.
        String sessionId = getData().getTjSessionId();
        return sessionId == null || sessionId.isEmpty();
    }

    public synchronized TJAccountData getData() {
        // Looks up the record and creates one when the lookup finds none, so the first read makes
        // the record.
        Realm realm = RealmHelper.getRealm(TJUIHelper.getAppContext());

        RealmQuery<TJAccountData> accountQuery = realm.b(TJAccountData.class);
        TJAccountData account = accountQuery.b();
        if (account == null) {
            realm.a();
            account = realm.a(TJAccountData.class);
            realm.b();
        }
        return account;
    }

    /**
     * Overwrites only tjUserInfo and keeps the session id, then returns the same pInfo it was
     * given.
     */
    public synchronized TJAccountInfo saveInfo(TJAccountInfo pInfo) {
        Realm realm = RealmHelper.getRealm(TJUIHelper.getAppContext());
        final String jsonUserInfo = new Gson().b(pInfo);
        TJAccountData account = getData();
        realm.a();
        account.setTjUserInfo(jsonUserInfo);
        realm.b();
        return pInfo;
    }

    private TJAccount() { }

}
