/*
 * Wraps the default SharedPreferences behind a process-wide singleton, which must be created with
 * initialize before getInstance is called. Keys come from the enum implementations, with string
 * overloads for remove and getString. Ints and longs are written as strings and parsed back on
 * read, while booleans are written natively and cast on read. Every call looks up the default
 * preferences again through the saved context, and all writes use apply, which does not block.
 */
package ru.galnelio.osnova.util.helper.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;

public class SharedPreferencesHelper {

    private static SharedPreferencesHelper instance;
    /**
     * Every read and write resolves the default preferences through this context.
     */
    private Context context;

    private SharedPreferencesHelper(Context context){
        this.context = context;
    }

    /**
     * Fails with a message when initialize has not run, instead of returning null.
     */
    public static synchronized SharedPreferencesHelper getInstance() {
        if (instance==null){
            throw new NullPointerException("SharedPreferencesHelper must be initialized; " +
                    "Add 'SharedPreferencesHelper.initialize(this);' to Application.class");
        }
        return instance;
    }

    /**
     * Each call replaces the existing instance with one bound to the given context.
     */
    public static SharedPreferencesHelper initialize(Context context){
        instance=new SharedPreferencesHelper(context);
        return instance;
    }

    public void remove(SharedPreferencesEnum pref){
        SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().remove(pref.getKey()).apply();
    }

    public void remove(String pref){
        SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().remove(pref).apply();
    }

    public void putInt(SharedPreferencesEnum pref,int value){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor e = sp.edit();
        // Stored as a string, so getInt parses it back; "" + 42 stores "42".
        e.putString(pref.getKey(), "" + value);
        e.apply();
    }

    public void putLong(SharedPreferencesEnum pref,long value){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor e = sp.edit();
        // Also stored as a string; getLong parses it with Long.parseLong.
        e.putString(pref.getKey(), ""+value);
        e.apply();
    }

    public void putString(SharedPreferencesEnum pref, String value){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor e = sp.edit();
        e.putString(pref.getKey(), value);
        e.apply();
    }

    public void putBoolean(SharedPreferencesEnum pref, boolean value){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor e = sp.edit();
        // Stored as a real boolean, which the cast in getBoolean relies on.
        e.putBoolean(pref.getKey(), value);
        e.apply();
    }

    public long getLong(SharedPreferencesEnum pref, long initial){
        // A missing key returns initial. Otherwise the stored value becomes text and is parsed, so
        // "1500" yields 1500. Non-numeric text throws NumberFormatException. The map is fetched
        // twice.
        return (getAll().get(pref.getKey())==null
                ? initial
                : Long.parseLong(String.valueOf(getAll().get(pref.getKey()))));
    }

    /**
     * Snapshot of all stored entries; each getter looks up its key here.
     */
    private Map<String, ?> getAll(){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getAll();
    }

    public int getInt(SharedPreferencesEnum pref, int initial) {
        // Like getLong, but a value outside int range, such as "3000000000", throws
        // NumberFormatException.
        return (getAll().get(pref.getKey())==null
                ? initial
                : Integer.parseInt(String.valueOf(getAll().get(pref.getKey()))));
    }

    public String getString(SharedPreferencesEnum pref){
        // A missing key gives null. Any stored type is turned into text by String.valueOf.
        return (getAll().get(pref.getKey())==null ? null: String.valueOf(getAll().get(pref.getKey())));
    }

    public String getString(SharedPreferencesEnum pref, String initial){
        return (getAll().get(pref.getKey())==null ? initial : String.valueOf(getAll().get(pref.getKey())));
    }

    /**
     * Raw-key variant for keys outside the enums, paired with remove(String).
     */
    public String getString(String pref, String initial){
        return (getAll().get(pref)==null ? initial : String.valueOf(getAll().get(pref)));
    }

    public Boolean getBoolean(SharedPreferencesEnum pref, Boolean initial){
        // Casts the stored value directly, so a key holding a string throws ClassCastException.
        return (getAll().get(pref.getKey())==null ? initial : (Boolean) getAll().get(pref.getKey()));
    }

}
