/*
 * A two-case result whose failure carries a typed error value instead of a Throwable.
 */
package ru.galnelio.osnova

sealed class SealedResult<out A, out B> {
  data class Success<out A>(val value: A) : SealedResult<A, Nothing>()
  data class Failure<out B>(val error: B) : SealedResult<Nothing, B>()
}
