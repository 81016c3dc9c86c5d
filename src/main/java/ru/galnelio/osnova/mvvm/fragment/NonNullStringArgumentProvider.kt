/*
 * Provides lazy delegates that read a required String from the fragment's arguments, keyed by
 * property name.
 */
package ru.galnelio.osnova.mvvm.fragment

import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty
import ru.galnelio.osnova.util.LazyProvider

class NonNullStringArgumentProvider : LazyProvider<Any, String> {
    /**
     * A missing, null or non-String value makes the cast throw on first access.
     */
    override fun provideDelegate(owner: Any, prop: KProperty<*>) = lazy {
        (owner as Fragment).requireArguments()[prop.name] as String
    }
}
