package ru.galnelio.osnova.mvvm.model

class FeedBannerFooterClickAction(
    private val model: HomeChildModel,
    private val url: String,
) {
    /**
     * Passes the footer URL unchanged to sectionFlow.
     */
    suspend operator fun invoke() {
        model.sectionFlow.emit(url)
    }
}
