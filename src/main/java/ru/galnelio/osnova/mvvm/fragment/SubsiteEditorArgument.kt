/*
 * Reads the fragment argument keyed by the property's name as a SubsiteEditorPojo, or null when
 * absent; a value of another type makes the cast throw.
 */
package ru.galnelio.osnova.mvvm.fragment

import androidx.fragment.app.Fragment
import ru.galnelio.osnova.db.pojo.SubsiteEditorPojo
import kotlin.reflect.KProperty

@Suppress("UNCHECKED_CAST")
class SubsiteEditorArgument(
    private val thisRef: Any, private val property: KProperty<*>
): () -> SubsiteEditorPojo? {
    override fun invoke(): SubsiteEditorPojo? {
        return (thisRef as Fragment).requireArguments()[property.name] as SubsiteEditorPojo?
    }

}
