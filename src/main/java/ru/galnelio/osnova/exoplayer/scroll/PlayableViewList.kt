package ru.galnelio.osnova.exoplayer.scroll

/**
 * A row that holds several playable views.
 */
interface PlayableViewList {
    fun getPlayableViews(): List<Playable>
}
