/*
 * Fetches the onboarding subsites and saves each one's on or off setting to the user's catalog. It
 * then marks the current subsite as subscribed locally. Any failure is logged and swallowed, so
 * callers never see an exception.
 */
package ru.galnelio.osnova.mvvm.model

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.model.SubsiteV2
import timber.log.Timber

class BannerOnboardingSave {
    suspend operator fun invoke() {
        try {
            val result: List<SubsiteV2>? = withContext(Dispatchers.IO) {
                return@withContext API.getInstance().getMethodsV2().onboarding().result
            }
            // A null result skips the save and the local update.
            result?.let {
                // A subsite is enabled when it is subscribed or recommended
                val map = HashMap<String, String>()
                for (subsite in result) {
                    // For example, isSubscribed false and isRecommended true gives 1, and a null
                    // isSubscribed with no recommendation gives 0.
                    val status = if (subsite.isSubscribed == true || subsite.isRecommended) 1 else 0
                    map["settings[${subsite.id}]"] = "$status"
                }

                withContext(Dispatchers.IO) {
                    API.getInstance().getMethods().userMeTuneCatalog(map)
                }

                // This runs only after the catalog call returns without throwing.
                Auth.getInstance().getSubsite()?.let { subsite ->
                    subsite.isSubscribed = true
                    Auth.getInstance().updateSubsite(subsite, false)
                }
            }
        } catch (e: Throwable) {
            Timber.e(e)
        }
    }
}
