package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.collect
import ru.elbevik.app.torravo.R

// Int values are shown as they are; anything else fills the subsite-removed message.
suspend fun AbstractHomeChildFragment<*>.collectRepostSubsiteRemoved() = model.repostSubsiteRemoved.collect {
    // Checking for Int first keeps an Int from being formatted into the removal text.
    showMessage(message = if (it is Int) it else getString(R.string.repost_subsite_removed, it), duration = -1)
}
