/*
 * Realm-persisted record that holds two strings, a user-info value and a session id, each read and
 * written through a plain getter and setter with no checks.
 */
package ru.galnelio.osnova.model;

import io.realm.RealmObject;

public class TJAccountData extends RealmObject {
    private String tjUserInfo;
    private String tjSessionId;

    public String getTjUserInfo() {
        return tjUserInfo;
    }

    public void setTjUserInfo(String tjUserInfo) {
        this.tjUserInfo = tjUserInfo;
    }

    public String getTjSessionId() {
        return tjSessionId;
    }

    public void setTjSessionId(String tjSessionId) {
        this.tjSessionId = tjSessionId;
    }
}
