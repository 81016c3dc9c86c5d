/*
 * Publishes a clicked event's position on the banner position flow.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.mvvm.model.HomeChildModel

internal suspend fun HomeChildModel.homeChildEventClick(position: Int) = bannerPositionFlow.emit(position)
