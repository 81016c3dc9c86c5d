/*
 * Calls user and subsite endpoints through the Retrofit interface UserApi and turns their
 * OsnovaResult responses into app models with the injected mappers. Each method reads the
 * response's result field. A missing result becomes false for the freeze call and an exception for
 * the two subsite calls.
 */
package ru.galnelio.osnova.user

import javax.inject.Inject

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import ru.galnelio.osnova.mapper.AdultMapper
import ru.galnelio.osnova.mapper.BlurNsfwMapper
import ru.galnelio.osnova.models.AdultModel
import ru.galnelio.osnova.models.BlurNsfwModel
import ru.galnelio.osnova.sdk.model.OsnovaResult
import ru.galnelio.osnova.sdk.model.Success
import ru.galnelio.osnova.sdk.model.results.AdultResult
import ru.galnelio.osnova.sdk.model.results.BlurNsfwResult

class UserServiceImpl @Inject constructor(
    private val api: UserApi,
    private val adultMapper: AdultMapper,
    private val blurNsfwMapper: BlurNsfwMapper
) : UserService {
    override suspend fun isUserBlocked(reason: String): Boolean {
        // Gives true only when a result is present and its success is true; a null result or a
        // null success both give false.
        return api.userFreeze(reason).result?.success ?: false
    }

    /**
     * A response without a result throws a plain Exception, so callers have to catch it; the same
     * holds for subsiteUpdateBlurNsfw.
     */
    override suspend fun subsiteSetIsAdult(isAdult: Boolean): AdultModel =
        api.subsiteSetIsAdult(isAdult).result?.let {
            adultMapper.convert(it)
        } ?: throw Exception("При запросе произошла ошибка")

    override suspend fun subsiteUpdateBlurNsfw(isBlurNsfw: Boolean, subsiteId: Number): BlurNsfwModel =
        api.subsiteUpdateBlurNsfw(isBlurNsfw, subsiteId).result?.let {
            blurNsfwMapper.convert(it)
        } ?: throw Exception("При запросе произошла ошибка")


    interface UserApi {

        @POST("user/freeze")
        @FormUrlEncoded
        suspend fun userFreeze(@Field("reason") reason: String): OsnovaResult<Success>

        @POST("subsite/setisadult")
        @FormUrlEncoded
        suspend fun subsiteSetIsAdult(
            @Field("is_adult")  isAdult: Boolean
        ): OsnovaResult<AdultResult>

        @POST("subsite/update")
        @FormUrlEncoded
        suspend fun subsiteUpdateBlurNsfw(
            @Field("is_blur_nsfw")  isBlurNsfw: Boolean,
            @Field("subsiteId")  subsiteId: Number
        ): OsnovaResult<BlurNsfwResult>
    }
}
