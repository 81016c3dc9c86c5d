package ru.galnelio.osnova.ktx

import androidx.paging.PagingData
import androidx.paging.insertHeaderItem
import androidx.paging.insertSeparators

/**
 * Puts item before the first page; a null item leaves the data as it is.
 */
fun <T : Any> PagingData<T>.insertHeader(item: T?): PagingData<T> =
    if (item == null) this else insertHeaderItem(item = item)

/**
 * Puts the item the generator returns between each pair of neighbours (null: nothing there).
 */
fun <T : Any> PagingData<T>.insertItems(generator: suspend (T?, T?) -> T?): PagingData<T> =
    insertSeparators(generator = generator)

fun Int?.isEqualTo(value: Int): Boolean = this == value
