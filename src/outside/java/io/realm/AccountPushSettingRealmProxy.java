/*
 * Maps the AccountPushSetting model onto a stored table named class_AccountPushSetting, which has
 * an integer column idPush and a boolean column pushActive. The overridden getters and setters
 * read and write these columns through the backing row. initTable creates the table with both
 * columns when it is absent. validateTable checks an existing table's column count, names and
 * types, and records each column's index in static fields. Every accessor reads those static
 * indices, so validateTable must succeed before any getter or setter is used.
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

import ru.elbevik.app.torravo.model.db.AccountPushSetting;

public class AccountPushSettingRealmProxy extends AccountPushSetting
        implements RealmObjectProxy {
    /**
     * Column positions shared by all proxy instances of this class; they keep the default 0 until
     * validateTable assigns them from the table.
     */
    private static long idPushColumnIndex;
    private static long pushActiveColumnIndex;
    /**
     * Maps each field name to its column index; it is null until validateTable first runs, and
     * each run replaces it with a fresh map.
     */
    private static Map<String, Long> columnIndices;
    /**
     * This list drives the name lookup loop in validateTable, so a name added here without a
     * matching column makes validation throw.
     */
    private static final List<String> fieldNames;
    static {
        List<String> names = new ArrayList<String>();
        names.add("idPush");
        names.add("pushActive");
        fieldNames = Collections.unmodifiableList(names);
    }

    @Override
    public int getPushSettingId() {
        realm.d();
        // The stored value is narrowed to int, keeping only the low 32 bits, so a stored
        // 4294967297 would read back as 1.
        return (int) row.a(idPushColumnIndex);
    }

    @Override
    public void setPushSettingId(int pushSettingId) {
        realm.d();
        row.a(idPushColumnIndex, pushSettingId);
    }

    @Override
    public boolean getPushActive() {
        realm.d();
        return row.b(pushActiveColumnIndex);
    }

    @Override
    public void setPushActive(boolean pushActive) {
        realm.d();
        row.a(pushActiveColumnIndex, pushActive);
    }

    public static String getTableName() {
        return "class_AccountPushSetting";
    }

    public static List<String> getFieldNames() {
        return fieldNames;
    }

    public static Map<String, Long> getColumnIndices() {
        return columnIndices;
    }

    public static AccountPushSetting copyOrUpdate(Realm realm, AccountPushSetting realmObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // An object already bound to a realm whose e() string matches the target's is returned as
        // it is; an object with a null realm, or one from another realm, goes to copy and gets a
        // new row.
        if (realmObject.realm != null && realmObject.realm.e().equals(realm.e())) {
            return realmObject;
        } else {
            return copy(realm, realmObject, update, cache);
        }
    }

    public static AccountPushSetting copy(Realm realm, AccountPushSetting newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // A new row object is obtained first; the cast on the next line assumes it is a proxy and
        // throws ClassCastException otherwise.
        AccountPushSetting realmObject = realm.a(AccountPushSetting.class);
        // The source is mapped to its new proxy in the cache before any field is copied.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setPushSettingId(newObject.getPushSettingId());
        realmObject.setPushActive(newObject.getPushActive());
        return realmObject;
    }

    public static Table initTable(ImplicitTransaction transaction) {
        // The table is built only when transaction.a reports it absent; an existing table is
        // returned as found, with no column checks.
        if (!transaction.a("class_AccountPushSetting")) {
            Table table = transaction.b("class_AccountPushSetting");
            table.a(ColumnType.INTEGER, "idPush", false);
            table.a(ColumnType.BOOLEAN, "pushActive", false);
            table.b("");
            return table;
        }
        return transaction.b("class_AccountPushSetting");
    }

    public static void validateTable(ImplicitTransaction transaction) {
        if (transaction.a("class_AccountPushSetting")) {
            Table table = transaction.b("class_AccountPushSetting");
            // The count must be exactly 2, so a file with an extra column fails here even when
            // both expected columns exist.
            if (table.c() != 2) {
                throw new RealmMigrationNeededException(transaction.f(), "Field count does not match - expected 2 but was " + table.c());
            }
            Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
            // The bound 2 matches the count just checked, so each column's name and type is read
            // exactly once.
            for (long i = 0; i < 2; i++) {
                columnTypes.put(table.c(i), table.d(i));
            }

            columnIndices = new HashMap<String, Long>();

            for (String fieldName : getFieldNames()) {
                long index = table.a(fieldName);
                // Per the exception message, -1 is the not-found result, so any name in fieldNames
                // without a column stops validation.
                if (index == -1) {
                    throw new RealmMigrationNeededException(transaction.f(), "Field '" + fieldName + "' not found for type AccountPushSetting");
                }
                columnIndices.put(fieldName, index);
            }

            // The name loop above has already confirmed both names exist, so neither index
            // assigned here can be -1.
            idPushColumnIndex = table.a("idPush");
            pushActiveColumnIndex = table.a("pushActive");

            if (!columnTypes.containsKey("idPush")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'idPush' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("idPush") != ColumnType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'int' for field 'idPush' in existing Realm file.");
            }
            // Per the message, a column that accepts nulls cannot back the primitive int field and
            // requires a migration.
            if (table.a(idPushColumnIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'idPush' does support null values in the existing Realm file. Use corresponding boxed type for field 'idPush' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
            }
            if (!columnTypes.containsKey("pushActive")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'pushActive' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("pushActive") != ColumnType.BOOLEAN) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'boolean' for field 'pushActive' in existing Realm file.");
            }
            if (table.a(pushActiveColumnIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'pushActive' does support null values in the existing Realm file. Use corresponding boxed type for field 'pushActive' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
            }
        } else {
            // A missing table is reported instead of created; only initTable adds it.
            throw new RealmMigrationNeededException(transaction.f(), "The AccountPushSetting class is missing from the schema for this Realm.");
        }
    }

    @Override
    public String toString() {
        // An invalid object is described without reading any column.
        if (!isValid()) {
            return "Invalid object";
        }
        // For idPush 3 and pushActive true the result is "AccountPushSetting =
        // [{idPush:3},{pushActive:true}]".
        StringBuilder stringBuilder = new StringBuilder("AccountPushSetting = [");
        stringBuilder.append("{idPush:");
        stringBuilder.append(getPushSettingId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pushActive:");
        stringBuilder.append(getPushActive());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        String realmName = realm.e();
        String tableName = row.a().k();
        long rowIndex = row.b();

        // Combines the realm string, table name and row position with seed 17 and multiplier 31;
        // with both strings null and row 5 the result is 17*31*31 + 5 = 16342.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the high 32 bits into the low ones before narrowing; a row index of 5 contributes
        // 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only the exact same proxy class can compare equal, so a plain AccountPushSetting
        // instance never equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        AccountPushSettingRealmProxy aAccountPushSetting = (AccountPushSettingRealmProxy)o;

        String path = realm.e();
        String otherPath = aAccountPushSetting.realm.e();
        // The comparison tolerates nulls: two null strings count as equal, while null against
        // non-null does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.a().k();
        String otherTableName = aAccountPushSetting.row.a().k();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Field values are never compared, so two rows holding the same data at different
        // positions are unequal.
        if (row.b() != aAccountPushSetting.row.b()) return false;

        return true;
    }

}
