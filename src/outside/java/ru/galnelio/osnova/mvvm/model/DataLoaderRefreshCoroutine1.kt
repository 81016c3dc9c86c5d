/*
 * Refreshes through loadingCounter for the page held in nextPage, then saves the sorting value on
 * the loader.
 */
package ru.galnelio.osnova.mvvm.model

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

internal class DataLoaderRefreshCoroutine1(
        private val loader: SubsitesByTagModel.DataLoader,
        private val nextPage: Ref.ObjectRef<Int>,
        private val lastSortingValue: Ref.ObjectRef<Double?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Both Ref holders are read when this runs, not when it is built, so earlier updates to
        // them are seen.
        loader.loadingCounter.loadSubsites(nextPage.element)
        loader.lastSortingValue = lastSortingValue.element
    }
}
