/*
 * Delegate provider giving a lazy SubsiteEditorPojo fragment argument, read from the arguments
 * bundle once on first access.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.galnelio.osnova.db.pojo.SubsiteEditorPojo
import ru.galnelio.osnova.util.LazyProvider
import kotlin.reflect.KProperty

class SubsiteEditorArgumentDelegate: LazyProvider<Any, SubsiteEditorPojo?> {
    override fun provideDelegate(
        thisRef: Any, prop: KProperty<*>
    ) = lazy(SubsiteEditorArgument(thisRef, prop))
}
