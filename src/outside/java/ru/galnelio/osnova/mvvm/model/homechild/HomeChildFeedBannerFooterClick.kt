/*
 * Emits the footer's URL itself as the reason on the reason flow.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.mvvm.model.HomeChildModel

internal suspend fun HomeChildModel.homeChildFeedBannerFooterClick(url: String) = reasonFlow.emit(url)
