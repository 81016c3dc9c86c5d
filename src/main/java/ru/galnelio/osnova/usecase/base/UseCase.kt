/*
 * Base class for the use cases. Subclasses supply execute, and invoke runs it on the constructor's
 * dispatcher and wraps its value in Either.Success.
 */
package ru.galnelio.osnova.usecase.base

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import ru.galnelio.osnova.Either
import timber.log.Timber

abstract class UseCase<in P, out R>(private val dispatcher: CoroutineDispatcher) {

    suspend operator fun invoke(params: P): Either<R> {
        return try {
            withContext(dispatcher) {
                Either.Success(execute(params))
            }
        } catch (exception: Exception) {
            Timber.e(exception)
            Either.Failure(exception)
        }
    }

    @Throws(RuntimeException::class)
    protected abstract suspend fun execute(params: P): R

}
