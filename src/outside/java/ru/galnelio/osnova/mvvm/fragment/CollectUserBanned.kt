/*
 * For each userBanned value, shows a toast with the ban message, filled with the value pluralized
 * against the days_plural string array.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.collect
import ru.galnelio.osnova.ktx.pluralize
import ru.galnelio.osnova.ktx.showToast
import ru.elbevik.app.torravo.R

suspend fun AbstractHomeChildFragment<*>.collectUserBanned() = model.userBanned.collect {
    showToast(
        getString(
            R.string.message_user_banned,
            it.pluralize(resources.getStringArray(R.array.days_plural))
        )
    )
}
