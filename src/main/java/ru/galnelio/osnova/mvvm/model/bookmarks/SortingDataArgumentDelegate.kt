/*
 * Lets a view model property read its sorting data lazily from a Bundle, using the property's name
 * as the key.
 */
package ru.galnelio.osnova.mvvm.model.bookmarks

import android.os.Bundle

import androidx.lifecycle.ViewModel

import kotlin.reflect.KProperty

import ru.galnelio.osnova.util.LazyProvider
import ru.galnelio.osnova.view.widget.FeedSortingView

class SortingDataArgumentDelegate(private val bundle: Bundle?) : LazyProvider<ViewModel, FeedSortingView.SortingData> {

    override operator fun provideDelegate(
        thisRef: ViewModel,
        prop: KProperty<*>
    ): Lazy<FeedSortingView.SortingData> = lazy {
        // Runs once, on the first read; a null bundle or an absent key fails the non-null cast and
        // throws.
        bundle?.get(prop.name) as FeedSortingView.SortingData
    }

}
