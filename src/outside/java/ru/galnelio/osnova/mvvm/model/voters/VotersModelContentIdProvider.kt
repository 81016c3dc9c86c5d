package ru.galnelio.osnova.mvvm.model.voters

import android.os.Bundle
import kotlin.reflect.KProperty
import ru.galnelio.osnova.util.LazyProvider

class VotersModelContentIdProvider(private val bundle: Bundle?) : LazyProvider {
    /**
     * Reads the bundle key named after the delegated property, so renaming the property changes
     * the key.
     */
    override operator fun <R> provideDelegate(thisRef: Any?, prop: KProperty<*>): Lazy<R> {
        // A missing argument fails on first access
        @Suppress("UNCHECKED_CAST")
        return lazy { bundle?.get(prop.name) as Int as R }
    }
}
