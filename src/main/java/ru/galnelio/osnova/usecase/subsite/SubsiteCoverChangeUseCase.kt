/*
 * Uploads a new cover for the signed-in user's subsite and returns the refreshed subsite. The
 * cover attachment is serialized to JSON and sent through the first API. Only when that call
 * returns a result is the profile re-read through the V2 API, mapped to a database entity and
 * pushed into the auth subsite state so observers see the new cover.
 */
package ru.galnelio.osnova.usecase.subsite

import com.google.gson.Gson

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher

import ru.galnelio.osnova.db.entities.DBSubsite
import ru.galnelio.osnova.mapper.SubsiteV2Mapper
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.sdk.methods.OsnovaMethods
import ru.galnelio.osnova.sdk.methods.OsnovaMethodsV2
import ru.galnelio.osnova.sdk.model.Attach
import ru.galnelio.osnova.usecase.base.UseCase

class SubsiteCoverChangeUseCase @Inject constructor(
    private val gson: Gson,
    private val api: OsnovaMethods.Methods,
    private val api2: OsnovaMethodsV2.Methods,
    dispatcher: CoroutineDispatcher,
    private val subsiteV2Mapper: SubsiteV2Mapper,
    private val auth: Auth
) : UseCase<SubsiteCoverChangeUseCase.Params, DBSubsite>(dispatcher) {

    override suspend fun execute(parameters: Params): DBSubsite {
        val data = gson.toJson(parameters.cover)
        val result = api.saveCover(data)
        // A null result means the save failed, so the profile is not refetched and an exception is
        // thrown instead.
        if (result.result != null) {
            val subsiteV2 = api2.subsiteMe().result
            return subsiteV2Mapper.convert(subsiteV2).apply {
                auth.subsiteState.value = this
            }
        } else {
            throw Exception("При запросе произошла ошибка")
        }
    }

    data class Params(
        val subsiteId: Int,
        val cover: Attach
    )

}
