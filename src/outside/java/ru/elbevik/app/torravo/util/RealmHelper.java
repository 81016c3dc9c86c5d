/*
 * Builds the Realm configuration on first use, with schema version 2 and Migration, and reuses it
 * for each later getRealm call.
 */
package ru.elbevik.app.torravo.util;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import ru.elbevik.app.torravo.model.db.Migration;

public class RealmHelper {
    static RealmConfiguration configuration;

    public static Realm getRealm(Context context) {
        if (configuration == null) {
            configuration = new RealmConfiguration.Builder(context)
                    .schemaVersion(2L)
                    .migration(new Migration())
                    .build();
        }
        return Realm.getInstance(configuration);
    }

    /**
     * Private constructor: the class is used only through static access.
     */
    private RealmHelper() {}
}
