/*
 * Reads the fragment argument keyed by the property's name as an Int, or null when that key is
 * absent.
 */
package ru.galnelio.osnova.mvvm.fragment

import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty

@Suppress("UNCHECKED_CAST")
class IntegerArgument(
    private val thisRef: Any, private val property: KProperty<*>
): () -> Int? {
    /**
     * Throws if the fragment has no arguments bundle or the stored value is not an Int.
     */
    override fun invoke(): Int? = (thisRef as Fragment)
        .requireArguments()[property.name] as Int?
}
