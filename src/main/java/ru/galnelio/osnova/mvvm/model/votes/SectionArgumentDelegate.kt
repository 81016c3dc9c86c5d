/*
 * Supplies a ViewModel property, through delegation, with a Section that is read lazily from a
 * Bundle.
 */
package ru.galnelio.osnova.mvvm.model.votes

import android.os.Bundle
import androidx.lifecycle.ViewModel
import kotlin.reflect.KProperty
import ru.galnelio.osnova.util.LazyProvider

class SectionArgumentDelegate(
    private val bundle: Bundle?
) : LazyProvider<Any, ProfileVotesModel.Section> {
    override fun provideDelegate(thisRef: Any, prop: KProperty<*>): Lazy<ProfileVotesModel.Section> = lazy {
        thisRef as ViewModel
        // The property name is the key, so a null bundle or an absent value makes this cast throw.
        bundle?.get(prop.name) as ProfileVotesModel.Section
    }
}
