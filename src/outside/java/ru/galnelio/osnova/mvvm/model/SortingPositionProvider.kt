package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.util.helper.preferences.SharedPreferencesEnumApp
import ru.galnelio.osnova.util.helper.preferences.SharedPreferencesHelper

/**
 * Reads the stored timeline sort position, and can be passed wherever a () -> Int is expected.
 */
internal object SortingPositionProvider : () -> Int {
    /**
     * Falls back to 0 when TIMELINE_SORT has not been stored.
     */
    fun getSortingPosition() = SharedPreferencesHelper.getInstance().getInt(SharedPreferencesEnumApp.TIMELINE_SORT, 0)

    override fun invoke() = getSortingPosition()
}
