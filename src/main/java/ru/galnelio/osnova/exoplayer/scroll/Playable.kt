package ru.galnelio.osnova.exoplayer.scroll

/**
 * Something that plays media while on screen: views, list rows and the activity itself.
 */
interface Playable {
    fun startPlayback()

    fun stopPlayback()

    /**
     * Share of the height visible on screen in percent, or null when it is not measured.
     */
    fun getPercentHeightOnScreen(): Int? = null
}
