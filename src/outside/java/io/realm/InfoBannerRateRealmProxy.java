/*
 * Backs the InfoBannerRate model with a table named "class_InfoBannerRate" that has eight columns,
 * one per persisted field. Every getter and setter calls realm.d() and then goes through the
 * inherited row at a column index held in a static field. Those index fields are assigned only by
 * validateTable, so it must run before any accessor is used; until then they all hold 0.
 * createTable builds the table in the same column order as fieldNames. copyOrUpdate and copy move
 * plain values into a new object from realm.a, and equals and hashCode identify an object by its
 * realm, table and row rather than by its field values.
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

import ru.elbevik.app.torravo.model.db.InfoBannerRate;

/**
 * The realm and row fields used throughout are not declared here; they come from the superclass
 * chain, so every instance shares the static indexes below but reads its own row.
 */
public class InfoBannerRateRealmProxy extends InfoBannerRate
    implements RealmObjectProxy {

    /**
     * Column positions shared by all instances; each stays 0 until validateTable resolves it by
     * name, after which it equals the matching entry in columnIndices.
     */
    private static long isInterestingIndex;
    private static long isSendMailIndex;
    private static long isRateAppIndex;
    private static long isShowedIndex;
    private static long timeEndSessionIndex;
    private static long timeLastShowIndex;
    private static long timeToShowIndex;
    private static long appVersionIndex;

    /**
     * Stays null until validateTable runs, so getColumnIndices returns null before then; each
     * validation replaces it with a fresh map.
     */
    private static Map<String, Long> columnIndices;

    private static final List<String> fieldNames;

    static {
        // The order here matches the column order in createTable; adding a field means changing
        // this list, createTable, the count of 8 in validateTable and the accessors together.
        List<String> names = new ArrayList<String>();
        names.add("isInteresting");
        names.add("isSendMail");
        names.add("isRateApp");
        names.add("isShowed");
        names.add("timeEndSession");
        names.add("timeLastShow");
        names.add("timeToShow");
        names.add("appVersion");
        fieldNames = Collections.unmodifiableList(names);
    }

    /**
     * The value from row.a is narrowed to int, which keeps only the low 32 bits; a stored
     * 4294967297 would read back as 1.
     */
    @Override
    public int getInteresting(){
        realm.d();
        return (int) row.a(isInterestingIndex);
    }

    @Override
    public void setInteresting(int value){
        realm.d();
        row.a(isInterestingIndex, value);
    }

    @Override
    public int getSendMail(){
        realm.d();
        return (int) row.a(isSendMailIndex);
    }

    @Override
    public void setSendMail(int value){
        realm.d();
        row.a(isSendMailIndex, value);
    }

    @Override
    public int getRateApp(){
        realm.d();
        return (int) row.a(isRateAppIndex);
    }

    @Override
    public void setRateApp(int value){
        realm.d();
        row.a(isRateAppIndex, value);
    }

    /**
     * This is the only field read through row.b; its column is the one created as
     * ColumnType.BOOLEAN.
     */
    @Override
    public boolean isShowed(){
        realm.d();
        return row.b(isShowedIndex);
    }

    @Override
    public void setShowed(boolean value){
        realm.d();
        row.a(isShowedIndex, value);
    }

    /**
     * The three time fields return the row value without a cast, matching the INTEGER columns that
     * validateTable checks under the Java type 'long'.
     */
    @Override
    public long getTimeEndSession(){
        realm.d();
        return row.a(timeEndSessionIndex);
    }

    @Override
    public void setTimeEndSession(long value){
        realm.d();
        row.a(timeEndSessionIndex, value);
    }

    @Override
    public long getTimeLastShow(){
        realm.d();
        return row.a(timeLastShowIndex);
    }

    @Override
    public void setTimeLastShow(long value){
        realm.d();
        row.a(timeLastShowIndex, value);
    }

    @Override
    public long getTimeToShow(){
        realm.d();
        return row.a(timeToShowIndex);
    }

    @Override
    public void setTimeToShow(long value){
        realm.d();
        row.a(timeToShowIndex, value);
    }

    @Override
    public int getAppVersion(){
        realm.d();
        return (int) row.a(appVersionIndex);
    }

    @Override
    public void setAppVersion(int value){
        realm.d();
        row.a(appVersionIndex, value);
    }

    /**
     * If transaction.a reports no such table, the columns are added in fieldNames order; otherwise
     * the existing table is returned as is, and its shape is left to validateTable to check.
     */
    public static Table createTable(ImplicitTransaction transaction) {
        Table table;
        if (!transaction.a("class_InfoBannerRate")) {
            table = transaction.b("class_InfoBannerRate");
            table.a(ColumnType.INTEGER, "isInteresting", false);
            table.a(ColumnType.INTEGER, "isSendMail", false);
            table.a(ColumnType.INTEGER, "isRateApp", false);
            table.a(ColumnType.BOOLEAN, "isShowed", false);
            table.a(ColumnType.INTEGER, "timeEndSession", false);
            table.a(ColumnType.INTEGER, "timeLastShow", false);
            table.a(ColumnType.INTEGER, "timeToShow", false);
            table.a(ColumnType.INTEGER, "appVersion", false);
            table.b("");
        } else {
            table = transaction.b("class_InfoBannerRate");
        }
        return table;
    }

    /**
     * Each check throws RealmMigrationNeededException carrying transaction.f() at the first
     * mismatch. The order is table presence, exact column count, name lookup, then type and the
     * table.a flag for each field in turn.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (transaction.a("class_InfoBannerRate")) {
            Table table = transaction.b("class_InfoBannerRate");
            // The count must be exactly 8, so a table holding all eight fields plus one more still
            // fails with "expected 8 but was 9".
            if (table.c() != 8) {
                throw new RealmMigrationNeededException(transaction.f(), "Field count does not match - expected 8 but was " + table.c());
            }
            Map<String,ColumnType> columnTypes = new HashMap<String,ColumnType>();
            // The fixed bound of 8 relies on the count check above, so positions 0 to 7 all exist
            // when names and types are read from them.
            for (long i = 0; i < 8; i++) {
                columnTypes.put(table.c(i), table.d(i));
            }

            // A lookup returning -1 throws partway through the loop, after columnIndices has
            // already been replaced by a partly filled map.
            columnIndices = new HashMap<String, Long>();
            for(String fieldName:getFieldNames()) {
                long index = table.a(fieldName);
                if (index == -1) {
                    throw new RealmMigrationNeededException(transaction.f(), "Field '" + fieldName + "' not found for type InfoBannerRate");
                }
                columnIndices.put(fieldName, index);
            }
            // These lookups run before the type checks below, so a later type failure still leaves
            // the static indexes assigned.
            isInterestingIndex = table.a("isInteresting");
            isSendMailIndex = table.a("isSendMail");
            isRateAppIndex = table.a("isRateApp");
            isShowedIndex = table.a("isShowed");
            timeEndSessionIndex = table.a("timeEndSession");
            timeLastShowIndex = table.a("timeLastShow");
            timeToShowIndex = table.a("timeToShow");
            appVersionIndex = table.a("appVersion");

            // Each field gets the same three checks: its name is in columnTypes, its type is
            // INTEGER (or BOOLEAN for isShowed), and table.a at its index is false, since true
            // raises the null-values error.
            if (!columnTypes.containsKey("isInteresting")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'isInteresting' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("isInteresting") != ColumnType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'int' for field 'isInteresting' in existing Realm file.");
            }
            if (table.a(isInterestingIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'isInteresting' does support null values in the existing Realm file. Use corresponding boxed type for field 'isInteresting' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
            }
            if (!columnTypes.containsKey("isSendMail")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'isSendMail' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("isSendMail") != ColumnType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'int' for field 'isSendMail' in existing Realm file.");
            }
            if (table.a(isSendMailIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'isSendMail' does support null values in the existing Realm file. Use corresponding boxed type for field 'isSendMail' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
            }
            if (!columnTypes.containsKey("isRateApp")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'isRateApp' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("isRateApp") != ColumnType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'int' for field 'isRateApp' in existing Realm file.");
            }
            if (table.a(isRateAppIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'isRateApp' does support null values in the existing Realm file. Use corresponding boxed type for field 'isRateApp' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
            }
            if (!columnTypes.containsKey("isShowed")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'isShowed' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("isShowed") != ColumnType.BOOLEAN) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'boolean' for field 'isShowed' in existing Realm file.");
            }
            if (table.a(isShowedIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'isShowed' does support null values in the existing Realm file. Use corresponding boxed type for field 'isShowed' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
            }
            if (!columnTypes.containsKey("timeEndSession")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'timeEndSession' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("timeEndSession") != ColumnType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'long' for field 'timeEndSession' in existing Realm file.");
            }
            if (table.a(timeEndSessionIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'timeEndSession' does support null values in the existing Realm file. Use corresponding boxed type for field 'timeEndSession' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
            }
            if (!columnTypes.containsKey("timeLastShow")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'timeLastShow' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("timeLastShow") != ColumnType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'long' for field 'timeLastShow' in existing Realm file.");
            }
            if (table.a(timeLastShowIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'timeLastShow' does support null values in the existing Realm file. Use corresponding boxed type for field 'timeLastShow' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
            }
            if (!columnTypes.containsKey("timeToShow")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'timeToShow' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("timeToShow") != ColumnType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'long' for field 'timeToShow' in existing Realm file.");
            }
            if (table.a(timeToShowIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'timeToShow' does support null values in the existing Realm file. Use corresponding boxed type for field 'timeToShow' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
            }
            if (!columnTypes.containsKey("appVersion")) {
                throw new RealmMigrationNeededException(transaction.f(), "Missing field 'appVersion' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("appVersion") != ColumnType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'int' for field 'appVersion' in existing Realm file.");
            }
            if (table.a(appVersionIndex)) {
                throw new RealmMigrationNeededException(transaction.f(), "Field 'appVersion' does support null values in the existing Realm file. Use corresponding boxed type for field 'appVersion' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
            }
        } else {
            // Reached when transaction.a returns false for the table name, so a missing table is
            // reported as a missing class rather than created.
            throw new RealmMigrationNeededException(transaction.f(), "The InfoBannerRate class is missing from the schema for this Realm.");
        }
    }

    public static String getTableName() {
        return "class_InfoBannerRate";
    }

    public static List<String> getFieldNames() {
        return fieldNames;
    }

    public static Map<String,Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * When object.realm is non-null and its e() equals the target realm's e(), the same instance
     * is returned, nothing is copied and the cache is left untouched; a null realm always leads to
     * copy.
     */
    public static InfoBannerRate copyOrUpdate(Realm realm, InfoBannerRate object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        return (object.realm != null && object.realm.e().equals(realm.e()))
                ? object
                : copy(realm, object, update, cache);
    }

    /**
     * The cache entry is made before any value is copied and is keyed by the source object. The
     * eight values then go through the new object's setters in fieldNames order.
     */
    public static InfoBannerRate copy(Realm realm, InfoBannerRate newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        InfoBannerRate realmObject = realm.a(InfoBannerRate.class);
        cache.put(newObject, (RealmObjectProxy)realmObject);
        realmObject.setInteresting(newObject.getInteresting());
        realmObject.setSendMail(newObject.getSendMail());
        realmObject.setRateApp(newObject.getRateApp());
        realmObject.setShowed(newObject.isShowed());
        realmObject.setTimeEndSession(newObject.getTimeEndSession());
        realmObject.setTimeLastShow(newObject.getTimeLastShow());
        realmObject.setTimeToShow(newObject.getTimeToShow());
        realmObject.setAppVersion(newObject.getAppVersion());
        return realmObject;
    }

    /**
     * An invalid object yields "Invalid object" without reading the row; otherwise the output
     * looks like "InfoBannerRate = [{isInteresting:1},{isSendMail:0},...,{appVersion:3}]".
     */
    @Override 
    public String toString() {
        if (!isValid())
            return "Invalid object";
        return "InfoBannerRate = ["
            +"{isInteresting:" + getInteresting()
            +"},{isSendMail:" + getSendMail()
            +"},{isRateApp:" + getRateApp()
            +"},{isShowed:" + isShowed()
            +"},{timeEndSession:" + getTimeEndSession()
            +"},{timeLastShow:" + getTimeLastShow()
            +"},{timeToShow:" + getTimeToShow()
            +"},{appVersion:" + getAppVersion()
            +"}]";
    }

    /**
     * The hash is built from realm.e(), row.a().k() and row.b(), with each null string adding 0,
     * and the 64-bit row index is folded by XOR of its halves. With both strings null and row
     * index 5, the result is (17*31)*31 + 5 = 16342.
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

    /**
     * The checks are on the same three values as hashCode, so equal objects hash alike. Field
     * values are never compared, so two rows holding identical data are still unequal, and
     * getClass rules out any object that is not this exact proxy class.
     */
    @Override 
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        InfoBannerRateRealmProxy aInfoBannerRate = (InfoBannerRateRealmProxy)o;

        String path = realm.e();
        String otherPath = aInfoBannerRate.realm.e();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.a().k();
        String otherTableName = aInfoBannerRate.row.a().k();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.b() != aInfoBannerRate.row.b()) return false;

        return true;
    }

}
