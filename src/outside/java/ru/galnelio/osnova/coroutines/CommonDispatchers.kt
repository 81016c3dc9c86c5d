package ru.galnelio.osnova.coroutines

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Only io and main are exposed; default and mainImmediate stay private.
 */
class CommonDispatchers(
    private val default: CoroutineDispatcher,
    override val io: CoroutineDispatcher,
    override val main: CoroutineDispatcher,
    private val mainImmediate: CoroutineDispatcher,
) : AppDispatchers
