package ru.galnelio.osnova.db

import androidx.preference.PreferenceManager
import com.google.gson.Gson
import org.robolectric.RuntimeEnvironment

/**
 * A fresh database for the running test's app, built as RoomModule builds it. Each open schedules a
 * cache cleanup on its own thread; a recent clean time, set first, keeps it from writing while the
 * test does.
 */
fun openTestDatabase(): AppDatabase = RuntimeEnvironment.getApplication().let {
    PreferenceManager.getDefaultSharedPreferences(it).edit()
        .putLong("DB_OSNOVA_ROOM_LAST_CLEAN_TIME", System.currentTimeMillis()).commit()
    AppDatabase.createDatabase(it, Gson())
}
