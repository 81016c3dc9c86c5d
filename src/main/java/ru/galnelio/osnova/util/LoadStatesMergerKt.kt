/*
 * Turns a stream of CombinedLoadStates into merged LoadStates, first emitting the initial
 * all-NotLoading states, then one result per upstream emission from one merger.
 */
@file:JvmName("LoadStatesMergerKt")

package ru.galnelio.osnova.util

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadStates

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.scan

/**
 * Объединяет состояния загрузки source и mediator в одни LoadStates.
 */
internal fun Flow<CombinedLoadStates>.asMergedLoadStates(): Flow<LoadStates> =
    LoadStatesMerger().let { merger ->
        scan(merger.toLoadStates()) { _, combinedLoadStates ->
            merger.update(combinedLoadStates)
            merger.toLoadStates()
        }
    }
