/*
 * Player that always returns the same single avatar URL, and whose companion object is empty.
 */
package ru.galnelio.osnova.view.widget.game.players

import ru.galnelio.osnova.view.widget.game.GameItem

class Sanitar: GameItem.Player() {
    companion object {}

    override fun getAvatarUrl(): String =
        "https://media.example/96b59e02-d785-5bc1-9229-cb6ea75c5187/-/format/webp/"
}
