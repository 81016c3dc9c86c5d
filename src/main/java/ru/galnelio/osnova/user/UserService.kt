/*
 * Three suspending user operations: a blocked check taking a reason string, and two subsite flag
 * updates that return result models.
 */
package ru.galnelio.osnova.user

import ru.galnelio.osnova.models.AdultModel
import ru.galnelio.osnova.models.BlurNsfwModel

interface UserService {
    suspend fun isUserBlocked(reason: String): Boolean

    suspend fun subsiteSetIsAdult(isAdult: Boolean): AdultModel

    suspend fun subsiteUpdateBlurNsfw(isBlurNsfw: Boolean, subsiteId: Number): BlurNsfwModel
}
