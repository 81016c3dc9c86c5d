/*
 * Maps InfoSessions objects onto a Realm table named "class_InfoSessions" with six columns, one
 * per persisted property. The static method a returns that table, adding its columns when the
 * transaction reports it absent. The static method b checks an existing table against the expected
 * names and column types, and stores the per-field values in the static fields a to f and the map
 * g. Every getter and setter passes those static values to row, so b has to run first; until it
 * does they hold Java's default of 0. The static copy methods move an object's six values into a
 * new proxy, and equals and hashCode identify a proxy by realm, table name and row, not by field
 * values.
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

import ru.elbevik.app.torravo.model.db.InfoSessions;

public class InfoSessionsRealmProxy extends InfoSessions
    implements RealmObjectProxy {

    // Column indices of screenType, screenName, countShow, timeLastShow, appVersion, timeFirstShow
    private static long a;
    private static long b;
    private static long c;
    private static long d;
    private static long e;
    private static long f;
    // Column index by field name
    private static Map<String, Long> g;

    /**
     * Field names in column order. b walks this list to fill g, and it is wrapped unmodifiable, so
     * callers of h() cannot change it.
     */
    private static final List<String> h;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("screenType");
        fieldNames.add("screenName");
        fieldNames.add("countShow");
        fieldNames.add("timeLastShow");
        fieldNames.add("appVersion");
        fieldNames.add("timeFirstShow");
        h = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Every accessor calls realm.d() before touching row. row.a(long) yields a long, as
     * getTimeLastShow shows, so this cast keeps only its low 32 bits.
     */
    @Override
    public int getScreenType() {
        realm.d();
        return (int) row.a(a);
    }

    @Override
    public void setScreenType(int value) {
        realm.d();
        row.a(a, value);
    }

    @Override
    public String getScreenName() {
        realm.d();
        return row.c(b);
    }

    /**
     * A null value goes to row.d(b) and returns early, so row.a(b, value) never receives null;
     * screenName is the only column that a creates with the nullable flag set.
     */
    @Override
    public void setScreenName(String value) {
        realm.d();
        if (value == null) {
            row.d(b);
            return;
        }
        row.a(b, value);
    }

    @Override
    public int getCountShow() {
        realm.d();
        return (int) row.a(c);
    }

    @Override
    public void setCountShow(int value) {
        realm.d();
        row.a(c, value);
    }

    /**
     * timeLastShow and timeFirstShow are the two long properties, returned without any narrowing
     * cast.
     */
    @Override
    public long getTimeLastShow() {
        realm.d();
        return row.a(d);
    }

    @Override
    public void setTimeLastShow(long value) {
        realm.d();
        row.a(d, value);
    }

    @Override
    public int getAppVersion() {
        realm.d();
        return (int) row.a(e);
    }

    @Override
    public void setAppVersion(int value) {
        realm.d();
        row.a(e, value);
    }

    @Override
    public long getTimeFirstShow() {
        realm.d();
        return row.a(f);
    }

    @Override
    public void setTimeFirstShow(long value) {
        realm.d();
        row.a(f, value);
    }

    /**
     * Columns are added in the same order as h, and only screenName passes true as the third
     * argument, which matches b later requiring that column to support nulls while the other five
     * must not.
     */
    public static Table a(ImplicitTransaction transaction) {
        if(!transaction.a("class_InfoSessions")) {
            Table table = transaction.b("class_InfoSessions");
            table.a(ColumnType.INTEGER, "screenType", false);
            table.a(ColumnType.STRING, "screenName", true);
            table.a(ColumnType.INTEGER, "countShow", false);
            table.a(ColumnType.INTEGER, "timeLastShow", false);
            table.a(ColumnType.INTEGER, "appVersion", false);
            table.a(ColumnType.INTEGER, "timeFirstShow", false);
            table.b("");
            return table;
        }
        return transaction.b("class_InfoSessions");
    }

    /**
     * Throws RealmMigrationNeededException at the first failed check: a missing table, a table.c()
     * other than 6, any name in h with no column (table.a returns -1), or a field whose type or
     * null support differs from what a creates. g is replaced before the name lookups, so a lookup
     * failure can leave it partly filled.
     */
    public static void b(ImplicitTransaction transaction) {
        if (transaction.a("class_InfoSessions")) {
            Table table = transaction.b("class_InfoSessions");
            if (table.c() != 6) {
                throw new RealmMigrationNeededException(transaction.f(), "Field count does not match - expected 6 but was " + table.c());
            }
            Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
            // Six is the number of names in h; with that count confirmed above, indices 0 to 5
            // give a name-to-type entry for every column.
            for (long i = 0; i < 6; i++) {
                columnTypes.put(table.c(i), table.d(i));
            }

            // A new map on every call, so a second validation replaces the previous map rather
            // than adding to it.
            g = new HashMap<String, Long>();
            for (String fieldName : h()) {
                long index = table.a(fieldName);
                if (index == -1) {
                    throw new RealmMigrationNeededException(transaction.f(), "Field '" + fieldName + "' not found for type InfoSessions");
                }
                g.put(fieldName, index);
            }
            // These repeat lookups already stored in g. None can be -1 here, because the loop
            // above would have thrown first.
            a = table.a("screenType");
            b = table.a("screenName");
            c = table.a("countShow");
            d = table.a("timeLastShow");
            e = table.a("appVersion");
            f = table.a("timeFirstShow");

            // Each field is checked in the same order: presence, then type, then null support. The
            // int and long properties both expect ColumnType.INTEGER; only screenName expects
            // STRING.
            if (!columnTypes.containsKey("screenType")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'screenType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("screenType") != ColumnType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'int' for field 'screenType' in existing Realm file.");
            }
            // For the five numeric fields, a true result from table.a for the stored column value
            // is rejected, since a primitive cannot hold the nulls the column accepts.
            if (table.a(a)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'screenType' does support null values in the existing Realm file. Use corresponding boxed type for field 'screenType' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
            }
            if (!columnTypes.containsKey("screenName")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'screenName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("screenName") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'screenName' in existing Realm file.");
            }
            // This check is the inverse of the numeric ones: screenName must report true here,
            // otherwise the file treats the field as required.
            if (!table.a(b)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'screenName' is required. Either set @Required to field 'screenName' or migrate using io.realm.internal.Table.convertColumnToNullable().");
            }
            if (!columnTypes.containsKey("countShow")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'countShow' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("countShow") != ColumnType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'int' for field 'countShow' in existing Realm file.");
            }
            if (table.a(c)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'countShow' does support null values in the existing Realm file. Use corresponding boxed type for field 'countShow' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
            }
            if (!columnTypes.containsKey("timeLastShow")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'timeLastShow' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("timeLastShow") != ColumnType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'long' for field 'timeLastShow' in existing Realm file.");
            }
            if (table.a(d)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'timeLastShow' does support null values in the existing Realm file. Use corresponding boxed type for field 'timeLastShow' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
            }
            if (!columnTypes.containsKey("appVersion")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'appVersion' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("appVersion") != ColumnType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'int' for field 'appVersion' in existing Realm file.");
            }
            if (table.a(e)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'appVersion' does support null values in the existing Realm file. Use corresponding boxed type for field 'appVersion' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
            }
            if (!columnTypes.containsKey("timeFirstShow")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'timeFirstShow' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("timeFirstShow") != ColumnType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'long' for field 'timeFirstShow' in existing Realm file.");
            }
            if (table.a(f)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'timeFirstShow' does support null values in the existing Realm file. Use corresponding boxed type for field 'timeFirstShow' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
            }
        } else {
            // Unlike a, which creates the table, b treats an absent table as a migration error.
            throw new RealmMigrationNeededException(transaction.f(), "The InfoSessions class is missing from the schema for this Realm.");
        }
    }

    public static String g() {
        return "class_InfoSessions";
    }

    /**
     * Returns the shared unmodifiable list built in the static initializer.
     */
    public static List<String> h() {
        return h;
    }

    /**
     * Returns g itself as built by the most recent b call; it stays null until b has reached its
     * lookup step.
     */
    public static Map<String, Long> i() {
        return g;
    }

    /**
     * Returns object unchanged only when its realm is non-null and realm.e() gives equal values on
     * both sides; otherwise b builds a new copy. For example, an object whose realm field is null
     * always takes the copy path.
     */
    public static InfoSessions a(Realm realm, InfoSessions object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.e().equals(realm.e())) {
            return object;
        } else {
            return b(realm, object, update, cache);
        }
    }

    /**
     * The new object is put into cache, keyed by the source, before any field is copied. Values
     * are read through newObject's getters and written through the proxy setters, so a null
     * screenName takes the row.d branch.
     */
    public static InfoSessions b(Realm realm, InfoSessions newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        InfoSessions realmObject = realm.a(InfoSessions.class);
        cache.put(newObject, (RealmObjectProxy) realmObject);
                realmObject.setScreenType(newObject.getScreenType());
                realmObject.setScreenName(newObject.getScreenName());
                realmObject.setCountShow(newObject.getCountShow());
                realmObject.setTimeLastShow(newObject.getTimeLastShow());
                realmObject.setAppVersion(newObject.getAppVersion());
                realmObject.setTimeFirstShow(newObject.getTimeFirstShow());
                return realmObject;
    }

    @Override
    public String toString() {
        // Validity is checked before any getter is called. For screenType 1, a null screenName and
        // zeros elsewhere the result is InfoSessions =
        // [{screenType:1},{screenName:null},{countShow:0},{timeLastShow:0},{appVersion:0},{timeFirstShow:0}].
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("InfoSessions = [");
        stringBuilder.append("{screenType:");
        stringBuilder.append(getScreenType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{screenName:");
        stringBuilder.append(getScreenName() != null ? getScreenName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{countShow:");
        stringBuilder.append(getCountShow());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timeLastShow:");
        stringBuilder.append(getTimeLastShow());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{appVersion:");
        stringBuilder.append(getAppVersion());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timeFirstShow:");
        stringBuilder.append(getTimeFirstShow());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines the same three values that equals compares, using the 17/31 scheme, so equal
     * proxies get equal hashes. The long is folded by XOR of its high and low halves; for rowIndex
     * 5 the high half is 0, so it contributes 5.
     */
    @Override
    public int hashCode() {
        String realmName = realm.e();
        String tableName = row.a().k();
        long rowIndex = row.b();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because getClass() must match exactly, a plain InfoSessions holding the same values
        // never equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        InfoSessionsRealmProxy aInfoSessions = (InfoSessionsRealmProxy)o;

        String path = realm.e();
        String otherPath = aInfoSessions.realm.e();
        // Null-safe comparison: two null values count as equal, and a single null does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.a().k();
        String otherTableName = aInfoSessions.row.a().k();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.b() != aInfoSessions.row.b()) return false;

        return true;
    }

}
