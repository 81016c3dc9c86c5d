/*
 * An androidx Function that takes loader data and returns its refreshState LiveData unchanged.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData

class RefreshStateMapper : Function<MessengerChatModel.DataLoader.DataLoaderData, LiveData<*>> {
    override fun apply(o: MessengerChatModel.DataLoader.DataLoaderData): LiveData<*> {
        return o.refreshState
    }
}
