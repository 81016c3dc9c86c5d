/*
 * Holds the account's push-notification settings as a list of Realm objects, loaded from the
 * database when the list is built. New settings from the API are turned into AccountPushSetting
 * objects and then written back with save(). save() and remove() each run inside a single Realm
 * transaction that first clears every stored AccountPushSetting row.
 */
package ru.elbevik.app.torravo.model;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;

import ru.elbevik.app.torravo.model.db.AccountPushSetting;
import ru.elbevik.app.torravo.util.RealmHelper;

import torravo.sdk.api.model.TJAccountSetting;
import torravo.sdk.util.TJUIHelper;

public class DataPushSettings extends DataModelArrayList<TJAccountSetting, AccountPushSetting>{

    private static final String fileName = "account_settings";

    /**
     * Not cached: every call builds a new instance, which loads the stored rows again.
     */
    public static DataPushSettings get(Context context) {
        return new DataPushSettings(context);
    }

    private DataPushSettings(Context context) {
        super(fileName, context);
        load();
    }

    /**
     * Clears only the stored rows. Items already in this instance's list stay in memory.
     */
    public void remove() {
        Realm realm = RealmHelper.getRealm(TJUIHelper.getAppContext());
        realm.beginTransaction();
        realm.allObjects(AccountPushSetting.class).clear();
        realm.commitTransaction();
    }

    public void save() {
        Realm realm = RealmHelper.getRealm(TJUIHelper.getAppContext());
        realm.beginTransaction();
        // The clear comes first so that old rows are dropped before the created items are handed
        // to the realm.
        realm.allObjects(AccountPushSetting.class).clear();
        realm.a(getCreatedItems());
        realm.commitTransaction();
    }

    /**
     * Appends every stored row to the list without clearing it first, so calling load() a second
     * time adds each row again.
     */
    public void load() {
        Realm realm = RealmHelper.getRealm(TJUIHelper.getAppContext());
        RealmQuery<AccountPushSetting> query = realm.where(AccountPushSetting.class);
        RealmResults<AccountPushSetting> result = query.findAll();
        for (AccountPushSetting pushSetting: result) {
            addItem(pushSetting);
        }
    }

    public AccountPushSetting findCreatedItemById(int id) {
        for (AccountPushSetting accountPushSetting : getCreatedItems()) {
            if (accountPushSetting.getPushSettingId() == id) {
                return accountPushSetting;
            }
        }
        return null;
    }

    @Override
    public AccountPushSetting createItem(TJAccountSetting item) {
        // Keeps only the setting id and whether push is active.
        return new AccountPushSetting(item.id, item.isActivePush());
    }

    @Override
    public ArrayList<AccountPushSetting> addItems(ArrayList<TJAccountSetting> items) {
        // save() runs right after, so the stored table is rewritten every time items are added.
        super.addItems(items);
        save();
        return getCreatedItems();
    }

    @Override
    public AccountPushSetting findCreatedItemById(Object key) {
        return findCreatedItemById((int)key);
    }
}
