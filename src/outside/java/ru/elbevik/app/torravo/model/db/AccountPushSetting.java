/*
 * Stores in Realm one push setting as its id plus an active flag.
 */
package ru.elbevik.app.torravo.model.db;

import io.realm.RealmObject;

public class AccountPushSetting extends RealmObject {
    private int pushSettingId;
    private boolean pushActive;

    public int getPushSettingId() {
        return pushSettingId;
    }

    public boolean getPushActive() {
        return pushActive;
    }

    public void setPushActive(boolean value) {
        pushActive = value;
    }

    public void setPushSettingId(int value) {
        pushSettingId = value;
    }

    /**
     * Realm needs this public no-argument constructor to build objects when it reads them.
     */
    public AccountPushSetting() {

    }

    /**
     * Used when converting API settings into rows.
     */
    public AccountPushSetting(int pushSettingId, boolean pushActive) {
        this.pushSettingId = pushSettingId;
        this.pushActive = pushActive;
    }

}
