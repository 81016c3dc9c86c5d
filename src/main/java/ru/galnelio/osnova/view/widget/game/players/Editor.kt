/*
 * Player that returns a random one of three fixed image URLs on each call. Repeated calls on one
 * instance can give different avatars, like the other multi-image players.
 */
package ru.galnelio.osnova.view.widget.game.players

import ru.galnelio.osnova.view.widget.game.GameItem

class Editor: GameItem.Player() {
    companion object {
        private val avatarUrls = arrayOf(
            "https://media.example/42e5e953-dead-91af-1c75-35a2a8c5227c/-/format/webp/",
            "https://media.example/5af6d696-1ef4-ef2a-de20-91b0678ba8d2/-/format/webp/",
            "https://media.example/6c155d38-b79c-fb3c-e423-43f380920a5f/-/format/webp/"
        )
    }

    override fun getAvatarUrl(): String = avatarUrls.random()
}
