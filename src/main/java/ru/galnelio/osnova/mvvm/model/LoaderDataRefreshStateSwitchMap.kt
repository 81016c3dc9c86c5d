/*
 * Picks the refreshState LiveData out of a DataLoaderData input, casting it as a switch-map
 * function.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData

class LoaderDataRefreshStateSwitchMap :
    Function<Any?, LiveData<*>> {
    override fun apply(input: Any?): LiveData<*> {
        return (input as SubsitesByTagModel.DataLoader.DataLoaderData).refreshState
    }
}
