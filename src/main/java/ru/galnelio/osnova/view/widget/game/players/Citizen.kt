/*
 * Player whose avatar is picked at random from three fixed image URLs on every call. Two calls for
 * the same instance may therefore return different pictures, and GameItem loads whichever one it
 * receives.
 */
package ru.galnelio.osnova.view.widget.game.players

import ru.galnelio.osnova.view.widget.game.GameItem

class Citizen: GameItem.Player() {
    companion object {
        private val avatarUrls = arrayOf(
            "https://media.example/8f67e79b-e6bb-5a1d-9815-af8fc71453e1/-/preview/1100/-/format/webp/",
            "https://media.example/e03167dc-d057-56d0-aab5-f09190f65638/-/format/webp/",
            "https://media.example/27ad35c4-42be-5a7f-bae0-5706948e093f/-/format/webp/"
        )
    }

    override fun getAvatarUrl(): String = avatarUrls.random()
}
