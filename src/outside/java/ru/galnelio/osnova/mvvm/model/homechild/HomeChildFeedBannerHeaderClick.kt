/*
 * Emits the same "events" reason as the events footer click.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.mvvm.model.HomeChildModel

internal suspend fun HomeChildModel.homeChildFeedBannerHeaderClick() = reasonFlow.emit("events")
