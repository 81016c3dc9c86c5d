/*
 * Lets a view model property read its Section lazily from a Bundle, using the property's name as
 * the key.
 */
package ru.galnelio.osnova.mvvm.model.bookmarks

import android.os.Bundle

import androidx.lifecycle.ViewModel

import kotlin.reflect.KProperty

import ru.galnelio.osnova.util.LazyProvider

class SectionArgumentDelegate(private val bundle: Bundle?) : LazyProvider<ViewModel, BookmarksModel.Section> {

    override operator fun provideDelegate(
        thisRef: ViewModel,
        prop: KProperty<*>
    ): Lazy<BookmarksModel.Section> = lazy {
        // If the bundle is null or the key is missing, null is cast to a non-null type, which
        // throws on first read.
        bundle?.get(prop.name) as BookmarksModel.Section
    }

}
