package ru.galnelio.osnova.mvvm.model.homechild

/**
 * The position is emitted as given, with no range check in this function.
 */
internal suspend fun HomeChildModel.homeChildEventClick(position: Int) = bannerPositionFlow.emit(position)
