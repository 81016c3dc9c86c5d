package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.sdk.model.SubsiteV2

/**
 * Swaps a tag's stored SubsiteV2 items: clears all entries under the tag, then adds the new list.
 */
internal class DataLoaderRefreshCoroutine3(
        private val loader: SubsitesByTagModel.DataLoader,
        private val tag: String,
        private val subsites: List<SubsiteV2>
) : suspend () -> Unit {
    override suspend fun invoke() {
        // The delete must come before the add, or the newly added items would be removed.
        loader.subsitesRepo.deleteSubsitesByTag(tag)
        loader.subsitesRepo.addSubsites(subsites, tag)
    }
}
