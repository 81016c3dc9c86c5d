/*
 * Supplies a property delegate that lazily reads a Section from a Bundle, keyed by the delegated
 * property's name.
 */
package ru.galnelio.osnova.mvvm.model

import android.os.Bundle
import kotlin.reflect.KProperty
import ru.galnelio.osnova.util.LazyProvider

class BundleArgumentProvider(private val bundle: Bundle?) : LazyProvider<Any, ProfileFavoritesModel.Section> {
    override fun provideDelegate(
        thisRef: Any,
        prop: KProperty<*>
    ): Lazy<ProfileFavoritesModel.Section> {
        // Runs on first access only; a null bundle or missing key makes the cast fail there.
        return lazy { bundle?.get(prop.name) as ProfileFavoritesModel.Section }
    }
}
