package ru.galnelio.osnova.exoplayer.scroll

/**
 * Marks a view holder whose row shows playable media.
 */
interface PlayableView
