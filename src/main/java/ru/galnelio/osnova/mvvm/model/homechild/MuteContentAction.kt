/*
 * Asks the API to mute or unmute one content item and reports whether the server confirmed
 * success.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.mvvm.model.HomeChildModel

internal class MuteContentAction(
    private val model: HomeChildModel,
    private val contentId: Int,
    private val mute: Boolean
) {
    suspend operator fun invoke(): Boolean {
        return model.api.methods.muteContent(
            contentId,
            if (mute) "mute" else "unmute"
        ).result?.success ?: false
    }
}
