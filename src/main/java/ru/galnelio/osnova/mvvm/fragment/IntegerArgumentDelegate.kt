/*
 * Delegate provider that reads an Int fragment argument lazily on first access and then keeps that
 * value.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.galnelio.osnova.util.LazyProvider
import kotlin.reflect.KProperty

class IntegerArgumentDelegate: LazyProvider<Any, Int?> {
    override fun provideDelegate(
        thisRef: Any, prop: KProperty<*>
    ) = lazy(IntegerArgument(thisRef, prop))
}
