/*
 * Passes markdown link clicks from an OsnovaTextView to the favorites model by emitting the link
 * and its type into linkClicks inside the model's viewModelScope.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import ru.galnelio.osnova.view.widget.OsnovaTextView

class ProfileFavoritesModelMarkdownClickListener(
    private val model: ProfileFavoritesModel
) : OsnovaTextView.MarkdownDelegateClickListener {

    /**
     * Launching a coroutine lets this non-suspending callback call the suspending emit.
     */
    override fun onLinkClick(link: String, type: OsnovaTextView.LinkType) {
        model.viewModelScope.launch { model.linkClicks.emit(link to type) }
    }

}
