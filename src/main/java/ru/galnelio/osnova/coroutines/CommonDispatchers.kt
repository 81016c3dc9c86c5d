/*
 * Implements AppDispatchers by returning the injected dispatchers, so callers pick the I/O or
 * default pool without creating their own.
 */
package ru.galnelio.osnova.coroutines

import kotlinx.coroutines.CoroutineDispatcher

class CommonDispatchers(
    private val defaultDispatcher: CoroutineDispatcher,
    private val ioDispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineDispatcher,
    private val mainImmediateDispatcher: CoroutineDispatcher,
) : AppDispatchers {
    override fun getIoDispatcher() = ioDispatcher

    override fun getDefaultDispatcher() = defaultDispatcher
}
