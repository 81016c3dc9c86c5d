/*
 * Mutes or unmutes one keyword for the current subsite. It first updates the local repo under a
 * tag built for that subsite, then sends the whole resulting keyword list to the API. An analytics
 * event is logged only if the server reports success.
 */
package ru.galnelio.osnova.usecase.blacklist

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.storage.KeywordsRepo
import ru.galnelio.osnova.storage.RepoTags
import ru.galnelio.osnova.usecase.base.UseCase
import ru.galnelio.osnova.util.helper.AnalyticsManager

class KeywordsMuteUseCase @Inject constructor(
        private val keywordsRepo: KeywordsRepo,
        private val auth: Auth,
        dispatcher: CoroutineDispatcher,
        private val api: API,
        private val analyticsManager: AnalyticsManager
) : UseCase<KeywordsMuteUseCase.Params, Unit>(dispatcher) {

    /**
     * This is 0 when auth has no subsite.
     */
    private val subsiteId: Int
        get() = auth.subsite?.id ?: 0

    /**
     * The tag is computed once when the instance is built, so a later change to auth.subsite does
     * not change the tag this instance uses.
     */
    private val tag: String = RepoTags.keywordsMuted(subsiteId)

    override suspend fun execute(params: Params) {
        if (params.mute) {
            keywordsRepo.insertKeyword(params.keyword, tag)
        } else {
            keywordsRepo.deleteKeyword(params.keyword, tag)
        }
        val keywords = keywordsRepo.getKeywordNames(tag)
        val response = api.methods.subsiteIgnoreKeywords(
                keywords = keywords.ifEmpty { listOf("-1") })

        // A null result also counts as failure. The repo change made above is not undone when this
        // throws.
        if (response.result?.success != true) {
            throw Exception("При запросе произошла ошибка")
        }

        analyticsManager.logEvent(
                eventName = if (params.mute) "blacklist_add_tag"
                        else "blacklist_remove_tag"
        )
    }

    data class Params(
            val keyword: String,
            val mute: Boolean
    )

}
