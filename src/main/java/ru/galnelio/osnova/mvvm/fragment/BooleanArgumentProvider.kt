/*
 * Supplies a lazy Boolean? delegate read on first access from the owning fragment's arguments
 * under the property's name; thisRef must be a Fragment whose arguments are set.
 */
package ru.galnelio.osnova.mvvm.fragment

import androidx.fragment.app.Fragment

import kotlin.reflect.KProperty

import ru.galnelio.osnova.util.LazyProvider

private class BooleanArgumentProvider : LazyProvider<Any, Boolean?> {
    override fun provideDelegate(
        thisRef: Any,
        prop: KProperty<*>
    ) = lazy {
        (thisRef as Fragment).requireArguments().get(prop.name) as Boolean?
    }
}
