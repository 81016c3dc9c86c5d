/*
 * Holds either a successful value or the Throwable behind a failure, with a readable toString for
 * each case.
 */
package ru.galnelio.osnova

sealed class Either<out R> {
  data class Success<out T>(val value: T) : Either<T>()
  data class Failure(val exception: Throwable) : Either<Nothing>()

  override fun toString() = when (this) {
    is Success -> "Success[data=$value]"
    is Failure -> "Failure[exception=$exception]"
  }

  companion object
}
