/*
 * Returns the loader's entries LiveData, so a switchMap can follow whichever loader is current.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData

class EntriesSwitchMap : Function<SearchModel.DataLoader.DataLoaderData, LiveData<*>> {
	override fun apply(input: SearchModel.DataLoader.DataLoaderData) = input.entries
}
