/*
 * Builds the rows of a profile menu screen and turns row taps into navigation events for the
 * screen to observe. ProfileMoreModel fills its inner ItemsManager when created and on each
 * refresh, then publishes the rows through listItems, which it inherits from BaseViewModel. Which
 * sections appear depends on OsnovaConfiguration flags and on the Auth state at the moment of the
 * refresh. Every tap handler posts a Cell to cellEvents. The model also clears stored subsites off
 * the main thread and reports whether music metadata is present.
 */
package ru.galnelio.osnova.mvvm.model

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.adapter.OsnovaItemsManager
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.ktx.isMetadataEmpty
import ru.galnelio.osnova.ktx.postEvent
import ru.galnelio.osnova.livedata.LiveDataEvent
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.modules.music.MusicConnection
import ru.galnelio.osnova.mvvm.BaseViewModel
import ru.galnelio.osnova.storage.SubsitesRepo
import ru.galnelio.osnova.view.listitem.DiscoveryTitleListItem
import ru.galnelio.osnova.view.listitem.DividerListItem
import ru.galnelio.osnova.view.listitem.ProfileListItem
import ru.galnelio.osnova.view.listitem.SpaceListItem
import ru.galnelio.osnova.view.listitem.SummaryListItem
import ru.galnelio.osnova.view.listitem.SummaryProfileListItem
import ru.galnelio.osnova.view.listitem.TextListItem
import ru.elbevik.app.torravo.R
import timber.log.Timber

@HiltViewModel
class ProfileMoreModel @Inject constructor(
    val configuration: OsnovaConfiguration,
    private val musicConnection: MusicConnection,
    private val subsitesRepo: SubsitesRepo,
    private val auth: Auth
) : BaseViewModel() {

    /**
     * Each value names the row that was tapped, and the observer of cellEvents picks the
     * destination. PROFILE, VACANCIES, EVENTS and RATING are posted by the dedicated open methods,
     * and the rest go through listItemNavigate.
     */
    enum class Cell {
        PROFILE, VACANCIES, EVENTS, RATING, SETTINGS, NOTIFICATIONS, THEME, ABOUT, CONTACTS, SUBSCRIPTION, LOGOUT
    }

    /**
     * Each tap posts a fresh LiveDataEvent that wraps the tapped Cell.
     */
    val cellEvents: MutableLiveData<LiveDataEvent<Cell>> = MutableLiveData()

    private val itemsManager = ItemsManager()

    /**
     * The list is built as soon as the model exists, so the screen needs no first refresh call.
     */
    init {
        refresh()
    }

    /**
     * Runs on Main because listItems.value is assigned directly rather than posted. Any exception
     * is only logged, so listItems keeps its previous rows.
     */
    fun refresh() {
        viewModelScope.launch(Dispatchers.Main) {
            runCatching {
                itemsManager.updateItems()
                listItems.value = itemsManager.getItems()
            }.onFailure {
                Timber.e(it)
            }
        }
    }

    /**
     * Returns the launched Job. Errors are logged and not rethrown, and the shown rows are not
     * rebuilt afterwards.
     */
    fun clearDataBase() = viewModelScope.launch(Dispatchers.IO) {
        runCatching {
            subsitesRepo.clearAllSubsites()
        }.onFailure {
            Timber.e(it)
        }
    }

    /**
     * Reads the metadata value at call time, so the answer can change between calls without any
     * refresh.
     */
    fun hasMusicMetadata(): Boolean {
        return !musicConnection.metadata.value.isMetadataEmpty()
    }

    /**
     * Inner class so its click handlers can post to the outer cellEvents and read auth and
     * configuration.
     */
    inner class ItemsManager : OsnovaItemsManager() {
        /**
         * Reused across refreshes, because updateItems clears it before appending.
         */
        private val items = ArrayList<OsnovaListItem>()

        /**
         * Returns this list itself, not a copy, and calls setFooterType(0) on every read.
         */
        override val contentItems: List<OsnovaListItem> get() {
            setFooterType(0)
            return items
        }

        /**
         * Section order is: a spacer of 20, the profile title and row, the optional services
         * section, the general rows, the signed-in block, and a final spacer of 27.
         */
        fun updateItems() {
            items.clear()
            items += SpaceListItem(SpaceListItem.Data(20))

            items += DiscoveryTitleListItem(R.string.title_profile, R.color.osnova_theme_skins_ButtonPrimaryDefault)
            items += ProfileListItem(auth.subsite, { openProfile(it) }, auth)

            // Collected apart so the services title and spacer are added only if at least one flag
            // is on. For example, with only showRating true, the section is a 27 spacer, the
            // title, the rating row and one divider.
            val services = ArrayList<OsnovaListItem>()
            if (configuration.showVacancies()) {
                services += SummaryProfileListItem(R.drawable.osnova_theme_ic_service_vacancies, R.string.vacancies, "").apply { setClickListener { openVacancies(it) } }
                services += DividerListItem(alpha = 51, dividerHeight = 1.0f, marginStartRes = R.dimen.app_margin)
            }

            if (configuration.showEvents()) {
                services += SummaryProfileListItem(R.drawable.osnova_theme_ic_service_events, R.string.events, "").apply { setClickListener { openEvents(it) } }
                services += DividerListItem(alpha = 51, dividerHeight = 1.0f, marginStartRes = R.dimen.app_margin)
            }

            if (configuration.showRating()) {
                services += SummaryProfileListItem(R.drawable.osnova_theme_ic_service_rating, R.string.rating_screen_for_app).apply { setClickListener { openRating(it) } }
                services += DividerListItem(alpha = 51, dividerHeight = 1.0f, marginStartRes = R.dimen.app_margin)
            }

            if (services.isNotEmpty()) {
                items += SpaceListItem(SpaceListItem.Data(27))
                items += DiscoveryTitleListItem(R.string.title_services, R.color.osnova_theme_skins_ButtonPrimaryDefault)
                items += services
            }

            items += SpaceListItem(SpaceListItem.Data(27))
            items += DiscoveryTitleListItem(R.string.title_general, R.color.osnova_theme_skins_ButtonPrimaryDefault)
            items += SummaryListItem(SummaryListItem.Data(R.string.settings)).apply { setOnClickListener { listItemNavigate(Cell.SETTINGS) } }
            items += DividerListItem(dividerHeight = 1.0f, marginEndRes = R.dimen.app_margin, marginStartRes = R.dimen.app_margin)
            items += SummaryListItem(SummaryListItem.Data(R.string.notifications)).apply { setOnClickListener { listItemNavigate(Cell.NOTIFICATIONS) } }
            items += DividerListItem(dividerHeight = 1.0f, marginEndRes = R.dimen.app_margin, marginStartRes = R.dimen.app_margin)
            items += SummaryListItem(SummaryListItem.Data(R.string.settings_theme_dark)).apply { setOnClickListener { listItemNavigate(Cell.THEME) } }
            items += DividerListItem(dividerHeight = 1.0f, marginEndRes = R.dimen.app_margin, marginStartRes = R.dimen.app_margin)
            items += SummaryListItem(SummaryListItem.Data(R.string.about)).apply { setOnClickListener { listItemNavigate(Cell.ABOUT) } }
            items += DividerListItem(dividerHeight = 1.0f, marginEndRes = R.dimen.app_margin, marginStartRes = R.dimen.app_margin)
            items += SummaryListItem(SummaryListItem.Data(R.string.title_contacts)).apply { setOnClickListener { listItemNavigate(Cell.CONTACTS) } }
            items += DividerListItem(dividerHeight = 1.0f, marginEndRes = R.dimen.app_margin, marginStartRes = R.dimen.app_margin)

            // The Plus block and the exit row are shown only when Auth has a subsite at refresh
            // time.
            if (auth.hasSubsite) {
                items += SpaceListItem(SpaceListItem.Data(27))

                if (configuration.showPlus()) {
                    val plus = DiscoveryTitleListItem(R.string.app_plus, R.color.osnova_theme_skins_ButtonPrimaryDefault)
                    val subscriptionListItem = SummaryListItem(SummaryListItem.Data(R.string.title_paid_account)).apply { setOnClickListener { listItemNavigate(Cell.SUBSCRIPTION) } }
                    // Both branches add the same title, subscription row and divider, and only
                    // when auth.isPlus() is true. So with showPlus on, the result depends on
                    // isPlus alone.
                    if (configuration.showSubscription()) {
                        if (auth.isPlus()) {
                            items += plus
                            items += subscriptionListItem
                            items += DividerListItem(dividerHeight = 1.0f, marginEndRes = R.dimen.app_margin, marginStartRes = R.dimen.app_margin)
                        }
                    } else {
                        if (auth.isPlus()) {
                            items += plus
                            items += subscriptionListItem
                            items += DividerListItem(dividerHeight = 1.0f, marginEndRes = R.dimen.app_margin, marginStartRes = R.dimen.app_margin)
                        }
                    }
                }

                items += SpaceListItem(SpaceListItem.Data(27))
                // Only posts LOGOUT. The observer of cellEvents has to perform the sign-out.
                items += TextListItem(TextListItem.Data(R.string.action_exit, R.color.osnova_theme_skins_ButtonPrimaryNegative)).apply { setClickListener { listItemNavigate(Cell.LOGOUT) } }
            }

            // Added in every case, so the list always ends with a 27 spacer.
            items += SpaceListItem(SpaceListItem.Data(27))
        }

        /**
         * Called from the profile row's click callback, and posts PROFILE no matter which view was
         * tapped.
         */
        private fun openProfile(view: View) {
            cellEvents.postEvent(Cell.PROFILE)
        }

        private fun openVacancies(view: View) {
            cellEvents.postEvent(Cell.VACANCIES)
        }

        private fun openEvents(view: View) {
            cellEvents.postEvent(Cell.EVENTS)
        }

        private fun openRating(view: View) {
            cellEvents.postEvent(Cell.RATING)
        }

        /**
         * Shared by the general, subscription and exit rows, each passing its own Cell.
         */
        private fun listItemNavigate(cell: Cell) {
            cellEvents.postEvent(cell)
        }
    }
}
