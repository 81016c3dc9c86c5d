/*
 * Builds the view model through the fragment's factory, passing the timelineSettings argument and
 * tagList.
 */
package ru.galnelio.osnova.mvvm.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.galnelio.osnova.models.TimelineSettings

internal class HomeChildViewModelFactory(
    private val fragment: HomeChildFragment
) : ViewModelProvider.Factory {

    /**
     * Throws when the arguments are missing or the value is not a TimelineSettings.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>) =
        fragment.factory.create(fragment.requireArguments().get("timelineSettings") as TimelineSettings, fragment.tagList) as T
}
