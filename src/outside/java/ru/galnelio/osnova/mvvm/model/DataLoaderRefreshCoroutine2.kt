package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.sdk.model.Subsite

/**
 * Replaces a tag's stored subsites: deletes every entry under the tag, then saves the new list
 * with sort=false.
 */
internal class DataLoaderRefreshCoroutine2(
        private val loader: SubsitesByTagModel.DataLoader,
        private val tag: String,
        private val subsites: List<Subsite>
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Delete runs first; saving first would let the delete remove the new rows.
        loader.subsitesRepo.deleteSubsitesByTag(tag)
        loader.subsitesRepo.saveSubsitesWithTag(subsites, sort = false, tag)
    }
}
