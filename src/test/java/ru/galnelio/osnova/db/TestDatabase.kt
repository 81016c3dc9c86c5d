package ru.galnelio.osnova.db

import androidx.preference.PreferenceManager
import com.google.gson.Gson
import dagger.Lazy
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import javax.inject.Inject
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

/** A mapper built through its @Inject constructor, with the mappers it takes built the same way. */
fun <T> build(type: Class<T>): T = type.cast(build(type as Type))

private fun build(type: Type): Any = when {
    type == Gson::class.java -> Gson()
    type is ParameterizedType && type.rawType == Lazy::class.java -> Lazy { build(type.actualTypeArguments[0]) }
    else -> (type as Class<*>).constructors.single { it.isAnnotationPresent(Inject::class.java) }
        .let { it.newInstance(*it.genericParameterTypes.map(::build).toTypedArray()) }
}
