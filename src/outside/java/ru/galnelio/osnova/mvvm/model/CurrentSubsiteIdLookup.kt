/*
 * Gives the saved or robot profile's id as the current subsite id, or 0 when neither exists.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.modules.auth.Auth

internal object CurrentSubsiteIdLookup: () -> Int {
    val currentSubsiteId get() =
        Auth.getInstance().savedOrRobotProfile?.id ?: 0
    override operator fun invoke() = currentSubsiteId
}
