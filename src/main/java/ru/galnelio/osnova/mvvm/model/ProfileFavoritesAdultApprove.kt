package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.sdk.model.results.AdultResult

internal fun ProfileFavoritesModel.adultApproveVote() {
    authOf.refreshUserInfo(null, true)
}

// Marks the user as adult on the server; null when the response has no result.
internal suspend fun ProfileFavoritesModel.isAdultSubsite(): Boolean? {
    // Casting to a nullable type lets a null result pass; another type throws.
    val result = apiOf.methodsV2.subsiteSetIsAdult(true).result as AdultResult?
    return result?.isAdult
}
