/*
 * Passes each call straight to the injected UserService without changes, so its results and
 * exceptions reach the caller as they are.
 */
package ru.galnelio.osnova.user

import javax.inject.Inject

class UserUseCaseImpl @Inject constructor(
    private val userService: UserService
) : UserUseCase {
    override suspend fun isUserBlocked(reason: String) = userService.isUserBlocked(reason)

    override suspend fun subsiteSetIsAdult(isAdult: Boolean) = userService.subsiteSetIsAdult(isAdult)

    override suspend fun subsiteUpdateBlurNsfw(isBlurNsfw: Boolean, subsiteId: Number) =
        userService.subsiteUpdateBlurNsfw(isBlurNsfw, subsiteId)
}
