package ru.galnelio.osnova.models

/**
 * Mutable holder of positions for eight block types; each position is -1 until a caller assigns
 * it.
 */
data class ConsolidationItemPositions(
	var flashPosition: Int = -1,
	var onboardingPosition: Int = -1,
	var boosterPosition: Int = -1,
	var vacanciesPosition: Int = -1,
	var eventsPosition: Int = -1,
	var subscribeBannerPosition: Int = -1,
	var rateBannerPosition: Int = -1,
	var ratingBlockPosition: Int = -1,
)
