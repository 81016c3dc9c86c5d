/*
 * Copies each link emitted by the view model's name flow, then shows the message id passed back by
 * ShareHelper with the link-copy icon.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.galnelio.osnova.util.helper.ShareHelper
import ru.elbevik.app.torravo.R

internal suspend fun ProfileVotesFragment.collectNameLinks() {
    viewModel.nameFlow.collect { link ->
        ShareHelper.copyLink(requireContext(), link) {
            showMessage(it, R.drawable.osnova_theme_ic_link_copy)
        }
    }
}
