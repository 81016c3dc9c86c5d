package ru.galnelio.osnova.mvvm.model

class FeedBannerHeaderClickAction(
    private val model: HomeChildModel,
) {
    suspend operator fun invoke() {
        // Emits the literal "events", not a URL, on the same sectionFlow.
        model.sectionFlow.emit("events")
    }
}
