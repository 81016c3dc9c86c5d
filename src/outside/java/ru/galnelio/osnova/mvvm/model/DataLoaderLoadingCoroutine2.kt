/*
 * Stores a loaded page of SubsiteV2 items under the tag with sorted=false and deletes nothing
 * already stored for it.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.sdk.model.SubsiteV2

internal class DataLoaderLoadingCoroutine2(
        private val loader: SubsitesByTagModel.DataLoader,
        private val subsites: List<SubsiteV2>,
        private val tag: String
) : suspend () -> Unit {
    override suspend fun invoke() {
        loader.subsitesRepo.storeSubsitesV2(subsites, sorted = false, tag)
    }
}
