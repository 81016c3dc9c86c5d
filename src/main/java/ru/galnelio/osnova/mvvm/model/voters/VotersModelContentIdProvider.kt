/*
 * Supplies a lazy Int delegate that reads the Bundle key matching the declaring property's name,
 * used for VotersModel's contentId.
 */
package ru.galnelio.osnova.mvvm.model.voters

import android.os.Bundle
import kotlin.reflect.KProperty
import ru.galnelio.osnova.util.LazyProvider

class VotersModelContentIdProvider(private val bundle: Bundle?) : LazyProvider<Any?, Int> {
    override operator fun provideDelegate(thisRef: Any?, prop: KProperty<*>): Lazy<Int> {
        // A missing argument fails on first access
        return lazy { bundle?.get(prop.name) as Int }
    }
}
