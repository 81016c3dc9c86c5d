/*
 * Calls subsiteSetIsAdult(true) and returns the result's isAdult flag, or null when there is no
 * result.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.sdk.model.results.AdultResult

internal suspend fun ProfileVotesModel.requestSubsiteIsAdult(): Boolean? {
    val result: AdultResult? = api.methods().subsiteSetIsAdult(true).result

    return result?.isAdult()
}
