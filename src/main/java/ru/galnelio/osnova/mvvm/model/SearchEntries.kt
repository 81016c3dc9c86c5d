/*
 * Runs a search and fills the model's list from stored results. A query starting with '#' becomes
 * a tag request; any other query becomes a relevance search. Both results go to the repository
 * under the model's current tag, and the list is then reloaded from storage.
 */
package ru.galnelio.osnova.mvvm.model

class SearchEntries(
    private val model: SearchHashtagModel,
    private val query: String,
    private val refreshPage: Int?
) {
    suspend fun search() {
        refreshPage?.let { page ->
            if (page == 0) {
                model.currentPage = 0
                model.entriesRepo.clearEntries(model.tags.tag)
            }
        }

        if (!query.startsWith("#")) {
            // The page argument here is refreshPage, not currentPage.
            val res = model.api.methods.search(query, "relevant", refreshPage!!)
                .result ?: return

            // A null result leaves the list as is, but an empty one throws, which tells the caller
            // there is nothing left to load.
            if (res.isEmpty()) {
                throw SearchHashtagModel.NoContentException("No content left.")
            }

            model.entriesRepo.insertAll(res, model.tags.tag)
            // Page 0 is reloaded from storage so the list shows the new rows together with those
            // stored before.
            model.itemsManager.setEntries(model.entriesRepo.loadEntryMinisByTag(model.tags.tag, 0))
            model.itemsManager.setFooterType(3)

            // The id of the first result becomes the cursor that the next tag request sends.
            model.currentPage = res.first().id
        } else {
            // A leading '#' means a hashtag lookup; the tag is sent without it
            val res = model.api.methods.tag(query.drop(1), model.currentPage)
                .result ?: return

            if (res.isEmpty()) {
                throw SearchHashtagModel.NoContentException("No content left.")
            }

            model.entriesRepo.insertAll(res, model.tags.tag)
            model.itemsManager.setEntries(model.entriesRepo.loadEntryMinisByTag(model.tags.tag, 0))
            model.itemsManager.setFooterType(3)

            model.currentPage = res.first().id
        }
    }
}
