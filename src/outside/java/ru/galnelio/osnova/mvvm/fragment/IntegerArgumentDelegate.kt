package ru.galnelio.osnova.mvvm.fragment

import ru.galnelio.osnova.util.LazyProvider
import kotlin.reflect.KProperty

class IntegerArgumentDelegate: LazyProvider {
    /**
     * Read on first access, so arguments must be set by then.
     */
    override fun createLazy(
        thisRef: Any, prop: KProperty<*>
    ) = lazy(IntegerArgument(thisRef, prop))
}
