/*
 * Supplies a lazy property delegate that reads a Section from the owning fragment's arguments,
 * keyed by the property's name.
 */
package ru.galnelio.osnova.mvvm.fragment

import androidx.fragment.app.Fragment
import ru.galnelio.osnova.mvvm.model.ProfileFavoritesModel
import ru.galnelio.osnova.util.LazyProvider
import kotlin.reflect.KProperty

internal class SectionArgumentLazyProvider : LazyProvider<Any, ProfileFavoritesModel.Section> {
    override fun provideDelegate(
        thisRef: Any,
        prop: KProperty<*>,
    ): Lazy<ProfileFavoritesModel.Section> = lazy {
        // The cast fails if the delegate is used outside a Fragment.
        val fragment = thisRef as Fragment
        // This runs on first access, so the arguments must be set by then or requireArguments
        // throws.
        val arguments = fragment.requireArguments()
        // A missing key gives null, and the cast to a non-null Section then throws.
        arguments.get(prop.name) as ProfileFavoritesModel.Section
    }
}
