package ru.galnelio.osnova.mvvm.fragment

import ru.galnelio.osnova.util.LazyProvider
import kotlin.reflect.KProperty

class SubsiteEditorArgumentDelegate: LazyProvider {
    /**
     * Read once on first access, and lazy caches it afterwards.
     */
    override fun createLazy(
        thisRef: Any, prop: KProperty<*>
    ) = lazy(SubsiteEditorArgument(thisRef, prop))
}
