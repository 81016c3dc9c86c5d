/*
 * Upgrades the Realm schema one version at a time, starting from the stored version, and returns
 * the version it ends on. Version 0 adds the columns of the two banner tables and the sessions
 * table. Version 1 adds timeFirstShow and applies the b call to columns in the sessions and
 * account tables.
 */
package ru.elbevik.app.torravo.model.db;

import io.realm.Realm;
import io.realm.RealmMigration;
import io.realm.internal.ColumnType;
import io.realm.internal.Table;

import torravo.sdk.api.model.TJAccountData;

public class Migration implements RealmMigration {
    @Override
    public long execute(Realm realm, long oldVersion) {

        // Each step raises oldVersion by one, so a database at version 0 goes through this block
        // and then the next one in the same call.
        if (oldVersion == 0) {
            Table infoBannerRateTable = realm.getTable(InfoBannerRate.class);
            infoBannerRateTable.addColumn(ColumnType.INTEGER, "isInteresting");
            infoBannerRateTable.addColumn(ColumnType.INTEGER, "isSendMail");
            infoBannerRateTable.addColumn(ColumnType.INTEGER, "isRateApp");
            infoBannerRateTable.addColumn(ColumnType.BOOLEAN, "isShowed");
            infoBannerRateTable.addColumn(ColumnType.INTEGER, "timeEndSession");
            infoBannerRateTable.addColumn(ColumnType.INTEGER, "timeLastShow");
            infoBannerRateTable.addColumn(ColumnType.INTEGER, "timeToShow");
            infoBannerRateTable.addColumn(ColumnType.INTEGER, "appVersion");

            Table infoBannerClubLikeTable = realm.getTable(InfoBannerClubLike.class);
            infoBannerClubLikeTable.addColumn(ColumnType.BOOLEAN, "isLiked");
            infoBannerClubLikeTable.addColumn(ColumnType.BOOLEAN, "isShowed");
            infoBannerClubLikeTable.addColumn(ColumnType.INTEGER, "timeEndSession");
            infoBannerClubLikeTable.addColumn(ColumnType.INTEGER, "timeLastShow");
            infoBannerClubLikeTable.addColumn(ColumnType.INTEGER, "timeToShow");
            infoBannerClubLikeTable.addColumn(ColumnType.INTEGER, "appVersion");

            Table infoSessionsTable = realm.getTable(InfoSessions.class);
            infoSessionsTable.addColumn(ColumnType.INTEGER, "screenType");
            infoSessionsTable.addColumn(ColumnType.STRING, "screenName");
            infoSessionsTable.addColumn(ColumnType.INTEGER, "countShow");
            infoSessionsTable.addColumn(ColumnType.INTEGER, "timeLastShow");
            infoSessionsTable.addColumn(ColumnType.INTEGER, "appVersion");

            oldVersion++;
        }

        if (oldVersion == 1) {
            Table infoSessionsTable = realm.getTable(InfoSessions.class);
            infoSessionsTable.addColumn(ColumnType.INTEGER, "timeFirstShow");
            // The column index is looked up by name, so it must still exist at this point.
            infoSessionsTable.b(infoSessionsTable.getColumnIndex("screenName"));

            Table accountData = realm.getTable(TJAccountData.class);
            accountData.b(accountData.getColumnIndex("tjSessionId"));
            accountData.b(accountData.getColumnIndex("tjUserInfo"));

            oldVersion++;
        }

        // A database at 0 or 1 ends at 2. Any other starting version is returned unchanged.
        return oldVersion;
    }
}
