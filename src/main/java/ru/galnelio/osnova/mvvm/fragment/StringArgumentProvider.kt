/*
 * Property delegate provider that, on first access, reads the fragment argument keyed by the
 * property's name as a String; a missing or null value throws.
 */
package ru.galnelio.osnova.mvvm.fragment

import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty
import ru.galnelio.osnova.util.LazyProvider

class StringArgumentProvider : LazyProvider<Any, String> {
    override fun provideDelegate(thisRef: Any, prop: KProperty<*>): Lazy<String> = lazy {
        (thisRef as Fragment).requireArguments()[prop.name] as String
    }
}
