/*
 * Outcome of a load: either a success flag or a thrown error.
 */
package ru.galnelio.osnova.loader

sealed class LoaderResult {
    class Success(val success: Boolean) : LoaderResult()
    class Error(val throwable: Throwable) : LoaderResult()
}
