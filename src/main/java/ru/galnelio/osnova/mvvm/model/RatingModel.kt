/*
 * Turns a list of rating rows into grouped list items for a screen and handles the subscribe and
 * expand actions those items raise. updateScreen stores new ratings in the private ItemsManager
 * and publishes the rebuilt items, and refreshScreen republishes them after a section is expanded
 * or a retry. Item listeners write into two maps shared with the builder, sectionLimits and
 * subscriptionStates, so later rebuilds show expanded sections and hidden subscribe buttons.
 * Subscribe requests go through SubsiteSubscribeUseCase, and any failure becomes an
 * OsnovaResultError shown through toastEvents.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.viewModelScope
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.adapter.OsnovaItemsManager
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.entities.DBSubsite
import ru.galnelio.osnova.db.pojo.RatingPOJO
import ru.galnelio.osnova.ktx.setEvent
import ru.galnelio.osnova.models.AdapterItems
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.mvvm.BaseViewModel
import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.usecase.subsite.SubsiteSubscribeUseCase
import ru.galnelio.osnova.view.listitem.RatingHeaderListItem
import ru.galnelio.osnova.view.listitem.RatingItemV2ListItem
import ru.galnelio.osnova.view.listitem.SectionMoreListItem
import ru.galnelio.osnova.view.listitem.SpaceListItem
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R
import timber.log.Timber

@HiltViewModel
class RatingModel @Inject constructor(
    private val subsiteSubscribeUseCase: SubsiteSubscribeUseCase,
    private val auth: Auth
) : BaseViewModel() {

    /**
     * Built with no replay and no buffer, so a toast emitted while nothing is collecting is lost
     * rather than queued.
     */
    val toastEvents = MutableSharedFlow<InAppToastView.Data>()

    /**
     * Rebuilds from the ratings already held, with diffUtil set to true; any exception inside
     * runCatching is dropped without logging.
     */
    private fun refreshScreen() {
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                adapterItems.postValue(AdapterItems(itemsManager.getItems(), diffUtil = true))
            }
        }
    }

    /**
     * Replaces the held ratings before building, so every later refresh uses this list; diffUtil
     * is false here, unlike refreshScreen.
     */
    fun updateScreen(rating: List<RatingPOJO>) {
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                itemsManager.ratings = rating
                adapterItems.postValue(AdapterItems(itemsManager.getItems(), diffUtil = false))
            }
        }
    }

    /**
     * Callbacks here run only when items fire them, after construction, so referring to
     * refreshScreen and the event fields is fine even though this property is declared below them.
     */
    private val itemsManager =
        ItemsManager(
            auth,
            object : ItemsManager.CustomCallback {
                override fun onRetry() {
                    refreshScreen()
                }

                override fun onLimitChanged(tag: String) {
                    viewModelScope.launch(Dispatchers.IO) {
                        runCatching {
                            refreshScreen()
                        }
                    }
                }

                // Runs on viewModelScope's default dispatcher and always answers callback exactly
                // once: with subscribe on success, or with its inverse on failure.
                override fun onSubsiteSubscribe(subsiteId: Int, tag: String, subscribe: Boolean, callback: (Boolean) -> Unit) {
                    viewModelScope.launch {
                        val result = subsiteSubscribeUseCase(
                            SubsiteSubscribeUseCase.Params(
                                subsiteId,
                                tag,
                                subscribe
                            )
                        )
                        when (result) {
                            is Either.Success -> {
                                callback(subscribe)
                            }
                            is Either.Failure -> {
                                val throwable = result.exception
                                // Stays "Unknown" if HTTP error parsing throws before the URL line
                                // runs, and is then used only in the fallback log message.
                                var type = "Unknown"
                                var resultError: OsnovaResultError? = null
                                // Only HttpException and IOException get special handling; any
                                // other failure goes straight to the generic fallback below.
                                if (throwable is HttpException) {
                                    try {
                                        val response = throwable.response()
                                        // Parse the API error from the HTTP error body
                                        val converter = GsonConverterFactory.create(
                                            GsonBuilder()
                                                .registerTypeAdapter(String::class.java, StringAdapter())
                                                .registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
                                                .registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
                                                .registerTypeAdapter(Long::class.java, LongDefault0Adapter())
                                                .registerTypeAdapter(Long::class.java, LongDefault0Adapter())
                                                .registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
                                                .registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
                                                .registerTypeAdapter(OsnovaErrorInfo::class.java, OsnovaErrorInfoAdapter())
                                                .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                                                .create()
                                        ).responseBodyConverter(
                                            OsnovaResultError::class.java,
                                            arrayOf(),
                                            Retrofit.Builder().baseUrl("https://test.com").build()
                                        ) as Converter<ResponseBody, *>
                                        // A missing error body leaves resultError null, which
                                        // sends control to the generic fallback block.
                                        resultError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                                        type = "HttpException: ${response?.raw()?.request?.url}"
                                    } catch (e: Exception) {
                                        // Parse failures are only logged at debug level;
                                        // resultError may then still be null and is built by the
                                        // fallback.
                                        Timber.d(e)
                                    }
                                } else if (throwable is IOException) {
                                    // Network failures get a fixed message with error code -1
                                    // instead of the throwable's own message.
                                    type = "IOException"
                                    resultError = OsnovaResultError()
                                    val osnovaError = OsnovaError()
                                    osnovaError.code = -1
                                    osnovaError.info = OsnovaErrorInfo()
                                    resultError.message = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0438 \u0434\u0430\u043d\u043d\u044b\u0445"
                                    resultError.error = osnovaError
                                    Timber.e(
                                        throwable,
                                        "OsnovaDisposable: onError, type: IOException, code: ${resultError.error?.code}, message: ${resultError.message}"
                                    )
                                }
                                // Guarantees a non-null error for the toast, carrying code -1 and
                                // the throwable's localized message, which may itself be null.
                                if (resultError == null) {
                                    resultError = OsnovaResultError()
                                    val osnovaError = OsnovaError()
                                    osnovaError.code = -1
                                    osnovaError.info = OsnovaErrorInfo()
                                    resultError.message = throwable.localizedMessage
                                    resultError.error = osnovaError
                                    Timber.e(
                                        throwable,
                                        "OsnovaDisposable: onError, type: $type, code: ${resultError.error?.code}, message: ${resultError.message}"
                                    )
                                }
                                // If no message was found, the toast falls back to the
                                // error_while_request string resource.
                                toastEvents.emit(
                                    InAppToastView.Data(resultError.message ?: R.string.error_while_request)
                                )
                                // Reports the opposite of the requested state so the item can
                                // return to what it showed before the tap.
                                callback(!subscribe)
                            }
                        }
                    }
                }

                override fun onLoadingChanged() {
                    // Raised when a rating item reports an auth change.
                    objectEvent.setEvent(true)
                }

                override fun onSubsiteClicked(subsite: DBSubsite) {
                    // Passes only the subsite id onward; the rest of the DBSubsite is not used
                    // here.
                    resIdEvent.setEvent(subsite.id)
                }

                override fun onUpdate() {}
            }
        )

    /**
     * Holds the current ratings plus per-section and per-subsite UI state, and builds list items
     * from them each time contentItems is read.
     */
    private class ItemsManager(
        private val auth: Auth,
        callback: CustomCallback
    ) : OsnovaItemsManager(callback) {
        // Keys are "cat_" plus a category id; a missing key means the default limit of 10, and
        // Integer.MAX_VALUE marks a section as fully expanded. Access is synchronized because
        // items are built on IO threads while listeners write.
        val sectionLimits = HashMap<String, Int>()
        // Set to true for a subsite once any subscribe or unsubscribe is requested from its item,
        // and never cleared here; a true entry builds that item with hideSubscribe.
        val subscriptionStates = HashMap<Int, Boolean>()
        var ratings = listOf<RatingPOJO>()

        private val ratingItemListener =
            object : RatingItemV2ListItem.Listener {
                override fun onSubscribe(subsiteId: Int, tag: String, subscribe: Boolean, callback: ((Boolean) -> Unit)?) {
                    // The flag is set before the request and whatever its outcome, so even a
                    // failed request hides the button on the next rebuild.
                    synchronized(subscriptionStates) { subscriptionStates[subsiteId] = true }
                    (this@ItemsManager.callback as CustomCallback).onSubsiteSubscribe(subsiteId, tag, subscribe) { callback?.invoke(it) }
                }

                override fun onAuthChanged() {
                    callback.onLoadingChanged()
                }

                override fun onSubsiteClick(subsite: DBSubsite) {
                    callback.onSubsiteClicked(subsite)
                }
            }

        private val sectionMoreListener =
            object : SectionMoreListItem.SectionMoreListener {
                override fun onSectionMore(sectionTag: String) {
                    // Expanding lifts the limit for good; for example a category with 15 rows
                    // shows 10 items and a more item, and after this all 15 with no more item.
                    synchronized(sectionLimits) { sectionLimits[sectionTag] = Integer.MAX_VALUE }
                    callback.onLimitChanged(sectionTag)
                }
            }

        // An empty list yields an empty result; otherwise each category gets a top spacer, a
        // header, its items, an optional spacer and more item, and a bottom spacer.
        private fun buildItems(list: List<RatingPOJO>): List<OsnovaListItem> {
            val result = mutableListOf<OsnovaListItem>()

            if (list.isNotEmpty()) {
                result.apply {
                    // Categories keep the order in which they first appear, and each takes its
                    // name from its first row.
                    list.distinctBy { it.categoryId }.map { it.categoryId to it.categoryName }.forEach { (tag, name) ->
                        add(
                            SpaceListItem(
                                SpaceListItem.Data(
                                    24,
                                    R.color.osnova_theme_skins_BgContentDefault
                                )
                            )
                        )
                        // The category with id "donators" gets the donate-sum title and every
                        // other category the rating title.
                        add(
                            RatingHeaderListItem(
                                name,
                                if (tag == "donators")
                                    R.string.title_donate_summ
                                else
                                    R.string.title_rating
                            )
                        )

                        val sectionTag = "cat_$tag"
                        // Reads under the same lock the listener writes under; an absent entry
                        // gives 10.
                        val itemsLimit = synchronized(sectionLimits) { sectionLimits[sectionTag] } ?: 10

                        // Keeps input order inside a category, so the first rows given for a
                        // category are the ones shown while it is limited.
                        val itemsInSection = list.filter { it.categoryId == tag }
                        // Takes the smaller count, so a section with 4 rows and limit 10 shows 4
                        // items and never reads past the end.
                        for (i in 0 until kotlin.math.min(itemsLimit, itemsInSection.size)) {
                            val rating = itemsInSection[i]

                            val ratingHeaderItem =
                                RatingItemV2ListItem(
                                    hideSubscribe = synchronized(subscriptionStates) { subscriptionStates[rating.subsiteId] } ?: false,
                                    rating = rating,
                                    background = if (auth.isCurrentSubsite(rating.subsiteId))
                                        R.color.osnova_theme_skins_BackgroundHighlight
                                    else
                                        R.color.osnova_theme_skins_BgContentDefault,
                                    listener = ratingItemListener,
                                    auth = auth
                                )

                            add(ratingHeaderItem)
                        }

                        // This check and the next one compare against the same value, so the small
                        // spacer and the more item always appear together, only while a section is
                        // limited.
                        if (itemsLimit != Int.MAX_VALUE) {
                            add(SpaceListItem(SpaceListItem.Data(
                                colorRes = R.color.osnova_theme_skins_BgContentDefault,
                                heightRes = R.dimen.app_margin_half
                            )))
                        }

                        if (itemsLimit != Integer.MAX_VALUE) {
                            add(
                                SectionMoreListItem(sectionTag, 2).apply {
                                    listener = sectionMoreListener
                                }
                            )
                        }

                        add(
                            SpaceListItem(
                                SpaceListItem.Data(
                                    28,
                                    R.color.osnova_theme_skins_BgContentDefault
                                )
                            )
                        )
                    }
                }
            }

            return result
        }

        // Computed again on each read from the current ratings and maps, so no built list is
        // cached between reads.
        override val contentItems: List<OsnovaListItem>
            get() = buildItems(ratings)

        // Extends the base callback with the actions this screen's items can raise; ItemsManager
        // casts its inherited callback to this type.
        interface CustomCallback : OsnovaItemsManager.Callback {
            fun onLimitChanged(tag: String)
            fun onSubsiteSubscribe(subsiteId: Int, tag: String, subscribe: Boolean, callback: (Boolean) -> Unit)
            fun onLoadingChanged()
            fun onSubsiteClicked(subsite: DBSubsite)
        }
    }
}
