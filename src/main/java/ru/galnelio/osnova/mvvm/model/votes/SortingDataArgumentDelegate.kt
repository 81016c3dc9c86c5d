/*
 * Follows the same lazy, Bundle-backed delegate pattern, but yields FeedSortingView.SortingData.
 */
package ru.galnelio.osnova.mvvm.model.votes

import android.os.Bundle
import androidx.lifecycle.ViewModel
import kotlin.reflect.KProperty
import ru.galnelio.osnova.util.LazyProvider
import ru.galnelio.osnova.view.widget.FeedSortingView

class SortingDataArgumentDelegate(
    private val bundle: Bundle?
) : LazyProvider<Any, FeedSortingView.SortingData> {
    override fun provideDelegate(thisRef: Any, prop: KProperty<*>): Lazy<FeedSortingView.SortingData> = lazy {
        // The cast fails unless the delegated property belongs to a ViewModel.
        thisRef as ViewModel
        // The property name is the key, so a null bundle or a missing key throws on first read.
        bundle?.get(prop.name) as FeedSortingView.SortingData
    }
}
