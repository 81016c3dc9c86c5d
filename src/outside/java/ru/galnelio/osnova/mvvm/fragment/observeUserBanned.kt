/*
 * Shows a ban message for each day count the model emits.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.collect
import ru.galnelio.osnova.ktx.pluralize
import ru.elbevik.app.torravo.R

internal suspend fun HomeChildFragment.observeUserBanned() {
    model.userBannedDays.collect {
        // The count is pluralized with the days_plural string array, then placed into the banned
        // message.
        showMessage(getString(
            R.string.message_user_banned,
            it.pluralize(resources.getStringArray(R.array.days_plural))
        ))
    }
}
