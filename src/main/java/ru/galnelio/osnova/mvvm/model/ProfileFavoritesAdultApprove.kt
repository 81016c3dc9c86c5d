package ru.galnelio.osnova.mvvm.model

internal fun ProfileFavoritesModel.adultApproveVote() {
    authOf.refreshUserInfo(null, true)
}

// Marks the user as adult on the server; null when the response has no result.
internal suspend fun ProfileFavoritesModel.isAdultSubsite(): Boolean? {
    val result = apiOf.methodsV2.subsiteSetIsAdult(true).result
    return result?.isAdult
}
