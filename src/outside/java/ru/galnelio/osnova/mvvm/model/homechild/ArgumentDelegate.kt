/*
 * Supplies view-model properties lazily from an optional Bundle: on first access, the value stored
 * under the property's own name is read and cast to TimelineSettings.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import android.os.Bundle
import androidx.lifecycle.ViewModel
import kotlin.reflect.KProperty
import ru.galnelio.osnova.models.TimelineSettings
import ru.galnelio.osnova.util.LazyProvider

@Suppress("UNCHECKED_CAST")
class ArgumentDelegate(
    private val bundle: Bundle?
) : LazyProvider {
    override fun <VM : ViewModel> provideDelegate(
        model: VM,
        property: KProperty<*>
    ) = lazy {
        // A null bundle or a missing key yields null, and the cast then throws.
        bundle?.get(property.name).run {
            this as TimelineSettings
        }
    }
}
