/*
 * Loads one subsite by id through the V2 API and returns it as SubsiteV2.
 */
package ru.galnelio.osnova.usecase.subsite

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher

import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.model.SubsiteV2
import ru.galnelio.osnova.usecase.base.UseCase

class SubsiteUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val api: API
) : UseCase<Int, SubsiteV2>(dispatcher) {

    /**
     * A null result or a null subsite inside it both end in the same Exception, so callers never
     * get null.
     */
    override suspend fun execute(subsiteId: Int) = api.methodsV2
        .subsite(subsiteId)
        .result
        ?.subsite
        ?: throw Exception("При запросе произошла ошибка")
}
