/*
 * Signs a user in with a login and password or with a social network token, then fetches and
 * stores the signed-in subsite. execute picks one authLogin or authSocial variant from Params.
 * When the response has a result, loadUserSubsite requests subsiteMe, maps it with
 * SubsiteV2Mapper, saves it through Auth and logs a login analytics event. A null return means
 * either no branch matched or the call gave no result.
 */
package ru.galnelio.osnova.usecase.auth

import androidx.core.os.bundleOf
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import ru.galnelio.osnova.db.entities.DBSubsite
import ru.galnelio.osnova.mapper.SubsiteV2Mapper
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.modules.auth.Socials
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.usecase.base.UseCase
import ru.galnelio.osnova.util.helper.AnalyticsManager

open class AuthUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val auth: Auth,
    private val subsiteV2Mapper: SubsiteV2Mapper,
    private val api: API,
    private val analyticsManager: AnalyticsManager
) : UseCase<AuthUseCase.Params, DBSubsite?>(dispatcher) {

    override suspend fun execute(params: Params): DBSubsite? {
        // Branches are tried in order, so a non-empty login and password win over any social data.
        // VK is handled separately and never sends userName. For example, name VK, an empty email
        // and linking 0 call authSocial(name, token, "").
        val result = when {
            (params.login.isNotEmpty() && params.password.isNotEmpty()) ->
                api.methodsV2.authLogin(params.login, params.password).result
            (params.name == Socials.VK.value) && params.email.isNotEmpty() && (params.linking == 1) ->
                api.methodsV2.authSocial(
                    params.name,
                    params.token,
                    params.email,
                    params.linking
                ).result
            (params.name == Socials.VK.value) && params.email.isNotEmpty() && (params.linking == 0) ->
                api.methodsV2.authSocial(params.name, params.token, params.email).result
            (params.name == Socials.VK.value) && params.email.isEmpty() && (params.linking == 1) ->
                api.methodsV2.authSocial(
                    params.name,
                    params.token,
                    "",
                    params.linking
                ).result
            (params.name == Socials.VK.value) && params.email.isEmpty() && (params.linking == 0) ->
                api.methodsV2.authSocial(params.name, params.token, "").result
            // Only providers other than VK reach this branch, and they also send userName; with
            // linking 1 the flag is passed positionally.
            params.linking == 1 ->
                api.methodsV2.authSocial(
                    params.name,
                    params.token,
                    params.email,
                    params.linking,
                    params.userName
                ).result
            // With linking 0 the flag is left out and userName goes as the named givenName
            // argument; any other linking value falls through to null.
            params.linking == 0 ->
                api.methodsV2.authSocial(
                    params.name, params.token, params.email, givenName = params.userName
                ).result
            else -> null
        }

        if (result == null) {
            return null
        }

        return loadUserSubsite(params.name)
    }

    private suspend fun loadUserSubsite(name: String): DBSubsite {
        val subsiteV2 = api.methodsV2.subsiteMe().result
        val subsite = subsiteV2Mapper.convert(subsiteV2)
        auth.saveSubsite(subsite)
        analyticsManager.logEvent(
            "user_successfully_login",
            bundleOf("login_type" to loginTypeOf(name))
        )
        return subsite
    }

    /**
     * Maps the provider name to the login_type analytics value. EMAIL and APPLE both report
     * "email", and unknown names report an empty string.
     */
    private fun loginTypeOf(social: String) = when (social) {
        Socials.TWITTER.value -> "twitter"
        Socials.VK.value -> "vk"
        Socials.FACEBOOK.value -> "fb"
        Socials.GOOGLE.value -> "g+"
        Socials.EMAIL.value, Socials.APPLE.value -> "email"
        else -> ""
    }

    data class Params(
        val name: String,
        val token: String,
        val email: String,
        val userName: String,
        val linking: Int,
        val login: String,
        val password: String
    )
}
