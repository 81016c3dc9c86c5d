/*
 * Delegate provider that reads a String fragment argument lazily on first access and then keeps
 * that value.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.galnelio.osnova.util.LazyProvider
import kotlin.reflect.KProperty

class StringArgumentDelegate: LazyProvider<Any, String?> {
    override fun provideDelegate(
        thisRef: Any, prop: KProperty<*>
    ) = lazy(StringArgument(thisRef, prop))
}
