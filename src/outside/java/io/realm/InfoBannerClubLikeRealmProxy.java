/*
 * Maps the InfoBannerClubLike model onto a stored table named class_InfoBannerClubLike with six
 * columns: two booleans (isLiked, isShowed), three longs (timeEndSession, timeLastShow,
 * timeToShow) and one int (appVersion). Each overridden getter and setter reads or writes one
 * column of the backing row at a position cached in a static field. initTable creates the table
 * with all six columns if it does not yet exist. validateTable checks an existing table and fills
 * those cached positions, so it must succeed before any accessor is called. copyOrUpdate and copy
 * bring an outside object into a given Realm by creating a row and copying the six values across,
 * and equals and hashCode identify a proxy by where its row is stored.
 */
package io.realm;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.elbevik.app.torravo.model.db.InfoBannerClubLike;

public class InfoBannerClubLikeRealmProxy extends InfoBannerClubLike
        implements RealmObjectProxy {
    /**
     * These six positions are static, so every instance of this proxy shares them; they stay 0
     * until validateTable assigns them.
     */
    private static long isLikedColumnIndex;
    private static long isShowedColumnIndex;
    private static long timeEndSessionColumnIndex;
    private static long timeLastShowColumnIndex;
    private static long timeToShowColumnIndex;
    private static long appVersionColumnIndex;
    /**
     * Name-to-index map rebuilt by validateTable; getColumnIndices returns null if validation has
     * not yet run.
     */
    private static Map<String, Long> columnIndices;
    /**
     * The order matches the column order used in initTable and the field order checked in
     * validateTable.
     */
    private static final List<String> fieldNames;
    static {
        List<String> names = new ArrayList<String>();
        names.add("isLiked");
        names.add("isShowed");
        names.add("timeEndSession");
        names.add("timeLastShow");
        names.add("timeToShow");
        names.add("appVersion");
        fieldNames = Collections.unmodifiableList(names);
    }

    @Override
    public boolean isLiked() {
        realm.d();
        return row.b(isLikedColumnIndex);
    }

    @Override
    public void setLiked(boolean isLiked) {
        realm.d();
        row.a(isLikedColumnIndex, isLiked);
    }

    @Override
    public boolean isShowed() {
        realm.d();
        return row.b(isShowedColumnIndex);
    }

    @Override
    public void setShowed(boolean isShowed) {
        realm.d();
        row.a(isShowedColumnIndex, isShowed);
    }

    @Override
    public long getTimeEndSession() {
        realm.d();
        // The long value is returned as stored; only appVersion below is narrowed.
        return row.a(timeEndSessionColumnIndex);
    }

    @Override
    public void setTimeEndSession(long timeEndSession) {
        realm.d();
        row.a(timeEndSessionColumnIndex, timeEndSession);
    }

    @Override
    public long getTimeLastShow() {
        realm.d();
        return row.a(timeLastShowColumnIndex);
    }

    @Override
    public void setTimeLastShow(long timeLastShow) {
        realm.d();
        row.a(timeLastShowColumnIndex, timeLastShow);
    }

    @Override
    public long getTimeToShow() {
        realm.d();
        return row.a(timeToShowColumnIndex);
    }

    @Override
    public void setTimeToShow(long timeToShow) {
        realm.d();
        row.a(timeToShowColumnIndex, timeToShow);
    }

    @Override
    public int getAppVersion() {
        realm.d();
        // The stored value is narrowed to int, so only its low 32 bits are returned.
        return (int) row.a(appVersionColumnIndex);
    }

    @Override
    public void setAppVersion(int appVersion) {
        realm.d();
        // The int is widened to long for storage; any int value round-trips through getAppVersion
        // unchanged.
        row.a(appVersionColumnIndex, appVersion);
    }

    public static String getTableName() {
        return "class_InfoBannerClubLike";
    }

    public static List<String> getFieldNames() {
        return fieldNames;
    }

    public static Map<String, Long> getColumnIndices() {
        return columnIndices;
    }

    public static InfoBannerClubLike copyOrUpdate(Realm realm, InfoBannerClubLike realmObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // When the object's realm e() string equals the target's, the same instance is returned
        // and no row is created; a null realm always leads to copy.
        if (realmObject.realm != null && realmObject.realm.e().equals(realm.e())) {
            return realmObject;
        } else {
            return copy(realm, realmObject, update, cache);
        }
    }

    public static InfoBannerClubLike copy(Realm realm, InfoBannerClubLike newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        InfoBannerClubLike realmObject = realm.a(InfoBannerClubLike.class);
        // The cache is filled before the six setters run, so the mapping exists even if a later
        // setter throws.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        // Each value is read through the source's getter and written through the new proxy's
        // setter, which uses the static column indices.
        realmObject.setLiked(newObject.isLiked());
        realmObject.setShowed(newObject.isShowed());
        realmObject.setTimeEndSession(newObject.getTimeEndSession());
        realmObject.setTimeLastShow(newObject.getTimeLastShow());
        realmObject.setTimeToShow(newObject.getTimeToShow());
        realmObject.setAppVersion(newObject.getAppVersion());
        return realmObject;
    }

    public static Table initTable(ImplicitTransaction transaction) {
        // The six columns are only added when the table is created here; an existing table is
        // returned untouched, even if its columns differ.
        if (!transaction.a("class_InfoBannerClubLike")) {
            Table table = transaction.b("class_InfoBannerClubLike");
            table.a(ColumnType.BOOLEAN, "isLiked", false);
            table.a(ColumnType.BOOLEAN, "isShowed", false);
            table.a(ColumnType.INTEGER, "timeEndSession", false);
            table.a(ColumnType.INTEGER, "timeLastShow", false);
            table.a(ColumnType.INTEGER, "timeToShow", false);
            table.a(ColumnType.INTEGER, "appVersion", false);
            table.b("");
            return table;
        }
        return transaction.b("class_InfoBannerClubLike");
    }

    public static void validateTable(ImplicitTransaction transaction) {
        if (transaction.a("class_InfoBannerClubLike")) {
            Table table = transaction.b("class_InfoBannerClubLike");
            // Exactly six columns are required; a file with five or seven fails here before any
            // name is looked up.
            if (table.c() != 6) {
                throw new RealmMigrationNeededException(transaction.f(), "Field count does not match - expected 6 but was " + table.c());
            }
            Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
            // Reads the name and type of columns 0 to 5 into a map so the type checks below can
            // look them up by field name.
            for (long i = 0; i < 6; i++) {
                columnTypes.put(table.c(i), table.d(i));
            }

            // A new map replaces the previous one before the loop; if a name is missing, the
            // exception leaves this map holding only the names found before it.
            columnIndices = new HashMap<String, Long>();

            for (String fieldName : getFieldNames()) {
                long index = table.a(fieldName);
                // A result of -1 means the name has no column, as the exception text states.
                if (index == -1) {
                    throw new RealmMigrationNeededException(transaction.f(), "Field '" + fieldName + "' not found for type InfoBannerClubLike");
                }
                columnIndices.put(fieldName, index);
            }

            // Indices are assigned before the type checks, so after a type mismatch throws these
            // static fields already hold the new positions.
            isLikedColumnIndex = table.a("isLiked");
            isShowedColumnIndex = table.a("isShowed");
            timeEndSessionColumnIndex = table.a("timeEndSession");
            timeLastShowColumnIndex = table.a("timeLastShow");
            timeToShowColumnIndex = table.a("timeToShow");
            appVersionColumnIndex = table.a("appVersion");

            // Each field gets the same three checks in turn (present, expected type, not
            // nullable), and the first failure throws.
            if (!columnTypes.containsKey("isLiked")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'isLiked' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("isLiked") != ColumnType.BOOLEAN) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'boolean' for field 'isLiked' in existing Realm file.");
            }
            // Per the message, a column that accepts nulls cannot back the primitive boolean and
            // requires a migration.
            if (table.a(isLikedColumnIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'isLiked' does support null values in the existing Realm file. Use corresponding boxed type for field 'isLiked' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
            }
            if (!columnTypes.containsKey("isShowed")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'isShowed' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("isShowed") != ColumnType.BOOLEAN) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'boolean' for field 'isShowed' in existing Realm file.");
            }
            if (table.a(isShowedColumnIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'isShowed' does support null values in the existing Realm file. Use corresponding boxed type for field 'isShowed' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
            }
            if (!columnTypes.containsKey("timeEndSession")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'timeEndSession' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            // All three long fields and the int appVersion use the INTEGER type, so a type
            // mismatch between them cannot be caught here.
            if (columnTypes.get("timeEndSession") != ColumnType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'long' for field 'timeEndSession' in existing Realm file.");
            }
            if (table.a(timeEndSessionColumnIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'timeEndSession' does support null values in the existing Realm file. Use corresponding boxed type for field 'timeEndSession' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
            }
            if (!columnTypes.containsKey("timeLastShow")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'timeLastShow' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("timeLastShow") != ColumnType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'long' for field 'timeLastShow' in existing Realm file.");
            }
            if (table.a(timeLastShowColumnIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'timeLastShow' does support null values in the existing Realm file. Use corresponding boxed type for field 'timeLastShow' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
            }
            if (!columnTypes.containsKey("timeToShow")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'timeToShow' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("timeToShow") != ColumnType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'long' for field 'timeToShow' in existing Realm file.");
            }
            if (table.a(timeToShowColumnIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'timeToShow' does support null values in the existing Realm file. Use corresponding boxed type for field 'timeToShow' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
            }
            if (!columnTypes.containsKey("appVersion")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'appVersion' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("appVersion") != ColumnType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'int' for field 'appVersion' in existing Realm file.");
            }
            if (table.a(appVersionColumnIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'appVersion' does support null values in the existing Realm file. Use corresponding boxed type for field 'appVersion' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
            }
        } else {
            // No table for this class stops validation outright; the table is created only through
            // initTable.
            throw new RealmMigrationNeededException(transaction.f(), "The InfoBannerClubLike class is missing from the schema for this Realm.");
        }
    }

    @Override
    public String toString() {
        // An invalid object yields a fixed text without reading its row.
        if (!isValid()) {
            return "Invalid object";
        }
        // With all flags false, times 0 and appVersion 7 the result is "InfoBannerClubLike =
        // [{isLiked:false},{isShowed:false},{timeEndSession:0},{timeLastShow:0},{timeToShow:0},{appVersion:7}]".
        StringBuilder stringBuilder = new StringBuilder("InfoBannerClubLike = [");
        stringBuilder.append("{isLiked:");
        stringBuilder.append(isLiked());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isShowed:");
        stringBuilder.append(isShowed());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timeEndSession:");
        stringBuilder.append(getTimeEndSession());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timeLastShow:");
        stringBuilder.append(getTimeLastShow());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timeToShow:");
        stringBuilder.append(getTimeToShow());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{appVersion:");
        stringBuilder.append(getAppVersion());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        String realmName = realm.e();
        String tableName = row.a().k();
        long rowIndex = row.b();

        // Only storage identity feeds the hash, not field values, so a setter call never changes
        // an object's hash.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The xor with the value shifted right by 32 mixes the upper half of the row index in
        // before the cast drops it.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // A subclass or a plain InfoBannerClubLike instance fails this check, because the classes
        // must match exactly.
        if (o == null || getClass() != o.getClass()) return false;

        InfoBannerClubLikeRealmProxy aInfoBannerClubLike = (InfoBannerClubLikeRealmProxy)o;

        String path = realm.e();
        String otherPath = aInfoBannerClubLike.realm.e();
        // Proxies from realms with different e() strings are unequal even when table and row
        // position match.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.a().k();
        String otherTableName = aInfoBannerClubLike.row.a().k();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row positions must also match, after the realm string and table name have matched.
        if (row.b() != aInfoBannerClubLike.row.b()) return false;

        return true;
    }

}
