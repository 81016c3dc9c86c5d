package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.methods.OsnovaMethodsV2

/**
 * Calls subsiteSetIsAdult(true) on the V2 API and returns the result's isAdult flag. Returns null when
 * the response carries no result.
 */
suspend fun isAdult(api: API): Boolean? {
    val methods: OsnovaMethodsV2.Methods = api.methodsV2
    val result = methods.subsiteSetIsAdult(true).result

    return result?.isAdult
}
