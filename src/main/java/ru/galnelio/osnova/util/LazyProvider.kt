package ru.galnelio.osnova.util

import kotlin.reflect.KProperty

/**
 * Supplies a lazily read value for a delegated property (`val x by SomeProvider()`), where A is
 * the owner's type and T the value's.
 */
interface LazyProvider<A, T> {
    operator fun provideDelegate(thisRef: A, prop: KProperty<*>): Lazy<T>
}
