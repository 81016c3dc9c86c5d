/*
 * Realm-stored account record with a session id and a user-info string, which TJAccount parses
 * back into TJAccountInfo with Gson.fromJson.
 */
package torravo.sdk.api.model;

import io.realm.RealmObject;

public class TJAccountData extends RealmObject {

    private String tjUserInfo;
    private String tjSessionId;

    public String getTjUserInfo() {
        return tjUserInfo;
    }

    public void setTjUserInfo(String _tjUserInfo) {
        this.tjUserInfo = _tjUserInfo;
    }

    public String getTjSessionId() {
        return tjSessionId;
    }

    public void setTjSessionId(String _tjSessionId) {
        this.tjSessionId = _tjSessionId;
    }
}
