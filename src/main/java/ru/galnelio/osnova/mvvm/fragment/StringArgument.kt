/*
 * Reads the fragment argument keyed by the property's name as a String, or null when that key is
 * absent.
 */
package ru.galnelio.osnova.mvvm.fragment

import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty

@Suppress("UNCHECKED_CAST")
class StringArgument(
    private val thisRef: Any, private val property: KProperty<*>
): () -> String? {
    override fun invoke(): String? = (thisRef as Fragment)
        .requireArguments()[property.name] as String?
}
