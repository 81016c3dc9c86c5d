/*
 * Provides lazy delegates that read a nullable Long from the fragment's arguments, keyed by
 * property name.
 */
package ru.galnelio.osnova.mvvm.fragment

import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty
import ru.galnelio.osnova.util.LazyProvider

class LongArgumentProvider : LazyProvider<Any, Long?> {
    /**
     * Evaluated on first access; throws unless the owner is a Fragment with arguments.
     */
    override fun provideDelegate(owner: Any, prop: KProperty<*>) = lazy {
        (owner as Fragment).requireArguments()[prop.name] as Long?
    }
}
