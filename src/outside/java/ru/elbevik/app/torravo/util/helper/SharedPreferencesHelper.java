/*
 * Wraps the default SharedPreferences in a single process-wide instance plus an in-memory map copy
 * of all its entries. initialize must run first, because getInstance throws otherwise. Reads go to
 * the map, which is filled on first access. Every put writes through an editor with apply and then
 * rebuilds the map. Stored keys are the PREFS constant names.
 */
package ru.elbevik.app.torravo.util.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import java.util.HashMap;

public class SharedPreferencesHelper {

    /**
     * Each constant's name() is the stored key, so renaming a constant loses the value saved under
     * the old name.
     */
    public enum PREFS {
        PUSH_REG_ID,
        APP_VERSION,
        APP_IS_FIRST_LAUNCH,
        APP_FIRST_SCREEN,
        APP_FONT_SIZE,
        APP_PUSH_SOUND,
        APP_COMMENTS_WRITE_ALERT,
        APP_IMAGE_3G,
        APP_NEWS_READABILITY_ENABLED,
        APP_CHROME_CUSTOM_TABS,
        SERVICE_TEST_API_DOMAIN,
        SERVICE_TEST_API_LOGIN,
        SERVICE_TEST_API_PASSWORD,
        SERVICE_SESSION_ID,
        SERVICE_SESSION_OPEN_SCREEN_DEBUG,
        SERVICE_SESSION_FIRST_OPEN_SCREEN_TIME_DEBUG,
        BONUS_AVATAR_BG
    }

    private static SharedPreferencesHelper instance;
    private Context context;

    /**
     * Only ever replaced as a whole new map and never changed in place. It is volatile so that
     * other threads see the new reference.
     */
    private volatile HashMap<String, Object> cache;

    public void reload() {
        loadPreferences();
    }

    private SharedPreferencesHelper(Context c) {
        context = c;
    }

    public static SharedPreferencesHelper getInstance() {
        if (instance == null) {
            throw new NullPointerException("SharedPreferencesHepler must be initialized; Add 'SharedPreferencesHelper.initialize(this);' to Application.class");
        }
        return instance;
    }


    private HashMap<String, Object> getCache() {
        if (cache == null) {
            loadPreferences();
        }
        return cache;
    }


    private void loadPreferences() {
        HashMap<String, Object> map = new HashMap<>();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.context);
        // getAll keeps the stored types, and the typed getters convert from those.
        map.putAll(sp.getAll());
        this.cache = map;
    }

    public static SharedPreferencesHelper initialize(Context c) {
        // Each call replaces the instance. The new one starts with no cache and loads it on its
        // first read.
        instance = new SharedPreferencesHelper(c);
        return instance;
    }

    public void putInt(PREFS key, int value) {
        SharedPreferences sp;
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor e = sp.edit();
        // ints are stored as strings
        e.putString(key.name(), "" + value);
        e.apply();
        // Reloading right after apply sees the new value, because apply updates the in-memory
        // SharedPreferences at once and writes to disk later.
        loadPreferences();
    }

    public void putString(PREFS key, String value) {
        SharedPreferences sp;
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor e = sp.edit();
        e.putString(key.name(), value);
        e.apply();
        loadPreferences();
    }

    public void putBoolean(PREFS key, boolean value) {
        SharedPreferences sp;
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean(key.name(), value);
        e.apply();
        loadPreferences();
    }

    public int getInt(PREFS key, int replace) {
        // Parses String.valueOf of the stored value, so both the string written by putInt and a
        // real Integer work. For example, "42" gives 42. Non-numeric text throws
        // NumberFormatException.
        return getCache().get(key.name()) != null ? Integer.parseInt(String.valueOf(getCache().get(key.name()))) : replace;
    }

    public float getFloat(PREFS key, float replace) {
        return getCache().get(key.name()) != null ? Float.parseFloat(String.valueOf(getCache().get(key.name()))) : replace;
    }

    public String getString(PREFS key) {
        // A missing key gives "", never null.
        return getCache().get(key.name()) != null ? String.valueOf(getCache().get(key.name())) : "";
    }

    public Boolean getBoolean(PREFS key, Boolean replace) {
        // Casts directly, so a value stored under this key with a type other than Boolean throws
        // ClassCastException.
        return getCache().get(key.name()) != null ? (Boolean) getCache().get(key.name()) : replace;
    }

    public int getAppVersionCode() {
        PackageInfo pInfo = null;
        try {
            // Reads versionCode of the installed package. PushHelper uses it to tie the stored
            // token to an app version.
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pInfo.versionCode;
    }

}
