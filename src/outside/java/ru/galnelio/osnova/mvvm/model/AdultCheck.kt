package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.methods.OsnovaMethodsV2
import ru.galnelio.osnova.sdk.model.results.AdultResult

/**
 * Calls setIsAdult(true) on the V2 API and returns the result's isAdult flag. Returns null when
 * the response carries no result.
 */
suspend fun isAdult(): Boolean? {
    val methods: OsnovaMethodsV2.Methods = API.getInstance().getMethodsV2()
    val result = methods.setIsAdult(true).result as AdultResult?

    return result?.isAdult
}
