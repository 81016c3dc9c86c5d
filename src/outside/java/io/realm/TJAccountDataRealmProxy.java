/*
 * Presents a TJAccountData object whose two String properties live in the table
 * "class_TJAccountData" instead of in Java fields. createTable adds that table's two STRING
 * columns in fieldNames order. validateTable checks an existing table and fills the static column
 * indexes. The getters and setters read those indexes, so validateTable must run before any
 * accessor. equals and hashCode identify an object by three values: the string from realm.e(), the
 * table's name and the row number from row.b().
 */
package io.realm;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.Table;

public class TJAccountDataRealmProxy extends ru.galnelio.osnova.model.TJAccountData {

    /**
     * Column positions shared by every instance; they stay 0 until validateTable sets them from
     * the table.
     */
    private static long tjSessionIdIndex;
    private static long tjUserInfoIndex;
    /**
     * Maps each name in fieldNames to its column index; stays null until validateTable builds a
     * new map.
     */
    private static java.util.Map<String, Long> columnIndices;
    /**
     * Fixed order of the two persisted properties, wrapped read-only; validateTable looks up a
     * column for each entry.
     */
    private static final java.util.List<String> fieldNames;
    static {
        java.util.List<String> fieldNameList = new java.util.ArrayList<String>();
        fieldNameList.add("tjSessionId");
        fieldNameList.add("tjUserInfo");
        fieldNames = java.util.Collections.unmodifiableList(fieldNameList);
    }

    @Override
    public String getTjSessionId() {
        realm.d();
        return row.a(tjSessionIdIndex);
    }

    @Override
    public void setTjSessionId(String value) {
        // Every accessor calls realm.d() before using row. A null value goes to row.b, and any
        // other value goes with the index to row.a.
        realm.d();
        if (value == null) {
            row.b(tjSessionIdIndex);
            return;
        }
        row.a(tjSessionIdIndex, value);
    }

    @Override
    public String getTjUserInfo() {
        realm.d();
        return row.a(tjUserInfoIndex);
    }

    @Override
    public void setTjUserInfo(String value) {
        realm.d();
        if (value == null) {
            row.b(tjUserInfoIndex);
            return;
        }
        row.a(tjUserInfoIndex, value);
    }

    /**
     * When transaction.a is false for the table name, the table from transaction.b gets its two
     * STRING columns. Otherwise the same b call returns the table untouched, so a second call adds
     * no duplicate columns.
     */
    public static Table createTable(ImplicitTransaction transaction) {
        Table table;
        if (!transaction.a("class_TJAccountData")) {
            table = transaction.b("class_TJAccountData");
            table.a(ColumnType.STRING, "tjSessionId", true);
            table.a(ColumnType.STRING, "tjUserInfo", true);
            table.b("");
        } else {
            table = transaction.b("class_TJAccountData");
        }
        return table;
    }

    /**
     * Runs its checks in a fixed order: table present, exactly two columns, both names found, then
     * each column's type and the flag from table.a(index). The first check that fails throws
     * RealmMigrationNeededException; a table with 3 columns, for example, fails with "expected 2
     * but was 3".
     */
    public static void validateTable(ImplicitTransaction transaction){
        if (transaction.a("class_TJAccountData")){
            Table table = transaction.b("class_TJAccountData");
            if (table.a() != 2){
                throw new RealmMigrationNeededException(transaction.f(), "Field count does not match - expected 2 but was " + table.a());
            }
            java.util.Map<String, ColumnType> columnTypes = new java.util.HashMap<String, ColumnType>();
            // Reads the name and type of columns 0 and 1, which is safe only because the count
            // check above passed.
            for (long i = 0; i < 2; i++) {
                columnTypes.put(table.b(i), table.c(i));
            }

            // The new map is assigned before the type checks below, so it is already replaced even
            // if one of them throws.
            columnIndices = new java.util.HashMap<String, Long>();
            for (String fieldName : getFieldNames()) {
                long index = table.a(fieldName);
                if (index == -1) {
                    throw new RealmMigrationNeededException(transaction.f(), "Field '" + fieldName + "' not found for type TJAccountData");
                }
                columnIndices.put(fieldName, index);
            }

            tjSessionIdIndex = table.a("tjSessionId");
            tjUserInfoIndex = table.a("tjUserInfo");

            if (!columnTypes.containsKey("tjSessionId")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'tjSessionId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("tjSessionId") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'tjSessionId' in existing Realm file.");
            }
            // Throws when table.a returns false for this column.
            if (!table.a(tjSessionIdIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'tjSessionId' is required. Either set @Required to field 'tjSessionId' or migrate using io.realm.internal.Table.convertColumnToNullable().");
            }

            if (!columnTypes.containsKey("tjUserInfo")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'tjUserInfo' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("tjUserInfo") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'tjUserInfo' in existing Realm file.");
            }
            if (!table.a(tjUserInfoIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'tjUserInfo' is required. Either set @Required to field 'tjUserInfo' or migrate using io.realm.internal.Table.convertColumnToNullable().");
            }
        } else {
            throw new RealmMigrationNeededException(transaction.f(), "The TJAccountData class is missing from the schema for this Realm.");
        }

    }

    public static String getTableName() {
        return "class_TJAccountData";
    }

    public static java.util.List<String> getFieldNames() {
        return fieldNames;
    }

    public static java.util.Map<String,Long> getColumnIndices() {
        return columnIndices;
    }

    @Override
    public String toString() {
        // A typical result is "TJAccountData = [{tjSessionId:abc},{tjUserInfo:null}]", where a
        // null property prints as the word null.
        if (!isValid())
            return "Invalid object";
        StringBuilder stringBuilder = new StringBuilder("TJAccountData = [");

        stringBuilder.append("{tjSessionId:");
        stringBuilder.append(getTjSessionId() != null ? getTjSessionId() : "null");
        stringBuilder.append("}");

        stringBuilder.append(",");
        stringBuilder.append("{tjUserInfo:");
        stringBuilder.append(getTjUserInfo() != null ? getTjUserInfo() : "null");
        stringBuilder.append("}");

        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Combines the three identity values with seed 17 and factor 31, folding the long row
        // number into an int. Row 5 gives 5, and row 2^32 gives (2^32 ^ 1) cast to int, which is
        // 1.
        String realmName = realm.e();
        String tableName = row.a().i();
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
        // An exact class match is required, so a plain TJAccountData never equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        TJAccountDataRealmProxy aTJAccountData = (TJAccountDataRealmProxy)o;

        String path = realm.e();
        String otherPath = aTJAccountData.realm.e();
        // Null-safe string comparison: two nulls count as equal, and one null does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.a().i();
        String otherTableName = aTJAccountData.row.a().i();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.b() != aTJAccountData.row.b()) return false;

        return true;
    }

}
