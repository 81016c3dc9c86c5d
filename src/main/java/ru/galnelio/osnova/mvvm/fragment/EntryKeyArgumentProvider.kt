/*
 * Supplies a lazy EntryKey? delegate read on first access from the owning fragment's arguments
 * under the property's name, so thisRef must be a Fragment with arguments already set.
 */
package ru.galnelio.osnova.mvvm.fragment

import androidx.fragment.app.Fragment

import kotlin.reflect.KProperty

import ru.galnelio.osnova.modules.entries.EntryKey
import ru.galnelio.osnova.util.LazyProvider

private class EntryKeyArgumentProvider : LazyProvider<Any, EntryKey?> {
    override fun provideDelegate(
        thisRef: Any,
        prop: KProperty<*>
    ) = lazy {
        (thisRef as Fragment).requireArguments().get(prop.name) as EntryKey?
    }
}
