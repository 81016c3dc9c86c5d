/*
 * A property delegate that, on first read, fetches the fragment argument stored under the
 * property's own name and casts it.
 */
package ru.galnelio.osnova.mvvm.fragment

import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty
import ru.galnelio.osnova.util.LazyProvider

class ArgumentDelegate<T>: LazyProvider<Any, T> {
    override fun provideDelegate(
        thisRef: Any,
        prop: KProperty<*>
    ): Lazy<T> {
        return lazy {
            (thisRef as Fragment).requireArguments().get(prop.name) as T
        }
    }
}
