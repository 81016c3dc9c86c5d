/*
 * Sends the mute or unmute call for one content id and returns its success flag, treating a
 * missing result as false.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.sdk.API

internal class MuteContentRequest(
    private val contentId: Int,
    private val mute: Boolean
) {
    suspend operator fun invoke(): Boolean {
        val methods = API.instance.methods
        val modeString = if (mute) "mute" else "unmute"
        val response = methods.muteContent(contentId, modeString)
        return response.result?.success ?: false
    }
}
