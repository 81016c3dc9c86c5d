/*
 * Supplies at most one rate-app item for a list. load adds the item only when three checks pass:
 * the LiveData flag is true, a random roll made at construction and on each refresh succeeded, and
 * stored preferences plus the session count allow it. The flag LiveData is the only source
 * reported, and getLastPosition always returns 7.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import androidx.lifecycle.LiveData
import java.util.concurrent.TimeUnit
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.pojo.EntryPojoMini
import ru.galnelio.osnova.loader.LoaderSource
import ru.galnelio.osnova.preferences.SharedPreferenceStorage
import ru.galnelio.osnova.util.helper.SessionHelper
import ru.galnelio.osnova.view.listitem.RateAppListItem

class RateAppBannerLoaderSource(
    private val isRateAppBannerEnabledLD: LiveData<Boolean>,
    private val sessionHelper: SessionHelper,
    private val configuration: OsnovaConfiguration,
    private val sharedPreferenceStorage: SharedPreferenceStorage,
    private val rateAppListener: RateAppListItem.Listener
) : LoaderSource<EntryPojoMini, OsnovaListItem>() {

    override suspend fun refresh(force: Boolean) {
        rollSample()
    }

    override fun getLastPosition(): Int = 7

    override fun getLiveDataSources(): List<LiveData<*>> = listOf(isRateAppBannerEnabledLD)

    override suspend fun load(firstPosition: EntryPojoMini?, lastPosition: EntryPojoMini?): List<OsnovaListItem> {
        val list = mutableListOf<OsnovaListItem>()

        // sampled changes only on refresh, so repeated loads between refreshes get the same roll
        // result.
        if (isBannerEnabled && sampled && shouldShowBanner) {
            list += RateAppListItem(configuration = configuration, preferences = sharedPreferenceStorage).also { item ->
                item.setListener(rateAppListener)
            }
        }

        return list
    }

    private val isBannerEnabled get() =
        isRateAppBannerEnabledLD.value == true

    private val shouldShowBanner: Boolean
        get() {
            // Any stored version code other than 613 counts as a new release. In that case a
            // stored finished flag is ignored and the banner can show again.
            val isNewVersionAppRelease = sharedPreferenceStorage.rateAppVersionCode2 != 613
            val isBannerCompleted = sharedPreferenceStorage.rateAppBannerIsFinished2 && !isNewVersionAppRelease

            val rateAppHideDate = sharedPreferenceStorage.rateAppBannerHideDate2
            val deltaInDays = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - rateAppHideDate).toInt()
            // A hide date of 0 means it was never hidden. toDays truncates, so a hide 40 days ago
            // stays hidden, 42.9 days counts as 42 and stays hidden, and 43 days lets the banner
            // show.
            val isBannerHidden = rateAppHideDate != 0L && deltaInDays <= 42

            // Requires at least 11 sessions.
            val isLaunchEnough = sessionHelper.getSessionCount() > 10

            return !isBannerCompleted && !isBannerHidden && isLaunchEnough
        }

    private var sampled = false

    // Lets the banner through in roughly one of ten rolls
    private fun rollSample() {
        // Each call replaces the previous result, so an earlier success is not kept.
        sampled = (1..10).random() == 1
    }

    /**
     * Placed after the sampled declaration. Initializers run in textual order, so the false
     * initializer runs first and this roll is not overwritten.
     */
    init {
        rollSample()
    }
}
