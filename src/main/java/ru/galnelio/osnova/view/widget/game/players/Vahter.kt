/*
 * Player that always returns one fixed avatar URL, and whose companion object is empty.
 */
package ru.galnelio.osnova.view.widget.game.players

import ru.galnelio.osnova.view.widget.game.GameItem

class Vahter: GameItem.Player() {
    companion object {}

    override fun getAvatarUrl(): String =
        "https://media.example/10401892-2320-42b5-1f29-ade53ba967c3/-/format/webp/"
}
