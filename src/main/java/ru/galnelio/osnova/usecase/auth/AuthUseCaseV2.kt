/*
 * Signs a user in through the V2 API with a login and password or a social token, then fetches the
 * current user, converts it to a database subsite, saves it through Auth and logs a login event.
 * execute picks one auth request, and only a non-null result from it leads on to loadCurrentUser.
 * Otherwise execute returns null and no further request is made.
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
import ru.galnelio.osnova.sdk.model.Subsite
import ru.galnelio.osnova.sdk.model.SubsiteV2
import ru.galnelio.osnova.usecase.base.UseCase
import ru.galnelio.osnova.util.helper.AnalyticsManager

class AuthUseCaseV2 @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val auth: Auth,
    private val subsiteV2Mapper: SubsiteV2Mapper,
    private val api: API,
    private val analyticsManager: AnalyticsManager
) : UseCase<AuthUseCaseV2.Params, DBSubsite?>(dispatcher) {
    /**
     * A non-empty login and password together take precedence over every social field. For social
     * sign-in, linking is read as 0 or 1.
     */
    data class Params(val name: String, val token: String, val email: String, val userName: String,
                      val linking: Int, val restore: Int, val login: String, val password: String)

    override suspend fun execute(params: Params): DBSubsite? {
        /**
         * Branches are tried top to bottom. Example: with an empty login, a VK name, an empty
         * email and linking 1, authSocial is sent with an empty email. With linking 2, every
         * branch fails and the result is null.
         */
        val subsite: Subsite? = when {
            params.login.isNotEmpty() && params.password.isNotEmpty() ->
                api.methodsV2.authLogin(params.login, params.password, params.restore).result
            params.name == Socials.VK.value && params.email.isNotEmpty() && params.linking == 1 ->
                api.methodsV2.authSocial(
                    params.name, params.token, params.email,
                    params.linking, params.userName, params.restore).result
            params.name == Socials.VK.value && params.email.isNotEmpty() && params.linking == 0 ->
                api.methodsV2.authSocialNoLinking(
                    params.name, params.token, params.email,
                    params.userName, params.restore).result
            params.name == Socials.VK.value && params.email.isEmpty() && params.linking == 1 ->
                api.methodsV2.authSocial(
                    params.name, params.token, "",
                    params.linking, params.userName, params.restore).result
            params.name == Socials.VK.value && params.email.isEmpty() && params.linking == 0 ->
                api.methodsV2.authSocialNoLinking(
                    params.name, params.token, "",
                    params.userName, params.restore).result
            params.linking == 1 ->
                api.methodsV2.authSocial(
                    params.name, params.token, params.email,
                    params.linking, params.userName, params.restore).result
            params.linking == 0 ->
                api.methodsV2.authSocialNoLinking(
                    params.name, params.token, params.email,
                    params.userName, params.restore).result
            else -> null
        }
        /**
         * The inner return leaves execute with the loaded user. The auth result itself is only
         * checked for null, because the saved user comes from subsiteMe.
         */
        return subsite?.let {
            return loadCurrentUser(params.name)
        }
    }

    /**
     * Turns a Socials value into an analytics label. EMAIL and APPLE both report "email", and any
     * other value gives an empty label.
     */
    private fun analyticsLoginType(login: String) = when {
        login == Socials.TWITTER.value -> "twitter"
        login == Socials.VK.value -> "vk"
        login == Socials.FACEBOOK.value -> "fb"
        login == Socials.GOOGLE.value -> "g+"
        login == Socials.EMAIL.value || login == Socials.APPLE.value -> "email"
        else -> ""
    }

    /**
     * saveSubsite runs before the event is logged, so the event is sent only after the user has
     * been stored.
     */
    private suspend fun loadCurrentUser(login: String): DBSubsite {
        val subsiteV2: SubsiteV2? = api.methodsV2.subsiteMe().result
        val subsite = subsiteV2Mapper.convert(subsiteV2)
        auth.saveSubsite(subsite)
        // The label is taken from params.name even for a login and password sign-in.
        val params = bundleOf(
            "login_type" to analyticsLoginType(login)
        )
        analyticsManager.logEvent("user_successfully_login", params)
        return subsite
    }
}
