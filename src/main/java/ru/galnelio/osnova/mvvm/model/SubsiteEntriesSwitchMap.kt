/*
 * A switchMap function that takes a loader's data and returns its entries LiveData, so observers
 * follow whichever loader is current.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData

class SubsiteEntriesSwitchMap : Function<SubsiteEntriesModel.DataLoader.LoaderData, LiveData<*>> {
    override fun apply(input: SubsiteEntriesModel.DataLoader.LoaderData) = input.entries
}
