/*
 * Base for sources. Subclasses implement load between two optional bounds, plus refresh. The
 * defaults give no LiveData sources and Int.MIN_VALUE positions.
 */
package ru.galnelio.osnova.loader

import androidx.lifecycle.LiveData

abstract class LoaderSource<T, V : Any> {

    open fun getLiveDataSources(): List<LiveData<*>> = listOf()
    open fun getFirstPosition() = Int.MIN_VALUE
    open fun getLastPosition() = Int.MIN_VALUE
    abstract suspend fun load(from: T?, to: T?): List<V>
    abstract suspend fun refresh(isReload: Boolean)

    companion object
}
