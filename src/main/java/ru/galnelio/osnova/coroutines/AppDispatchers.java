/*
 * Supplies two kotlinx coroutine dispatchers through separate getters for I/O and default work.
 */
package ru.galnelio.osnova.coroutines;

import kotlinx.coroutines.CoroutineDispatcher;

public interface AppDispatchers {
    CoroutineDispatcher getIoDispatcher();

    CoroutineDispatcher getDefaultDispatcher();
}
