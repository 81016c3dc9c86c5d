/*
 * Builds the navigation drawer's list as paged data and turns taps on its rows into events.
 * Subscribed subsites come from a Pager backed by the local repository and a remote mediator. That
 * stream is combined with a signal that fires whenever the signed-in user changes. A chain of
 * separator passes then prepends the fixed header rows and appends a footer. Taps go out through
 * cellFlow (fixed rows) and subsiteClicks (subsite ids), each followed by an analytics event,
 * while loadUser refreshes the stored profile when the model starts.
 */
package ru.galnelio.osnova.mvvm.model

import android.view.View
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.ExperimentalPagingApi
import androidx.paging.cachedIn
import androidx.paging.insertSeparators
import androidx.paging.map
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.pojo.SubsiteDrawerPojo
import ru.galnelio.osnova.domain.mediator.SubsiteSubscriptionsPagingMediator
import ru.galnelio.osnova.mapper.SubsiteV2Mapper
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.sdk.methods.OsnovaMethodsV2
import ru.galnelio.osnova.storage.SubsitesRepo
import ru.galnelio.osnova.util.NetworkManager
import ru.galnelio.osnova.util.helper.AnalyticsManager
import ru.galnelio.osnova.view.listitem.DrawerCellListItem
import ru.galnelio.osnova.view.listitem.DrawerLoginListItem
import ru.galnelio.osnova.view.listitem.DrawerPostListItem
import ru.galnelio.osnova.view.listitem.DrawerSubsiteListItem
import ru.galnelio.osnova.view.listitem.DrawerUserListItem
import ru.galnelio.osnova.view.listitem.SpaceListItem
import ru.elbevik.app.torravo.R
import timber.log.Timber

@OptIn(ExperimentalPagingApi::class)
@HiltViewModel
class DrawerModel @Inject constructor(
    private val subscriptionsTag: String,
    remoteMediator: SubsiteSubscriptionsPagingMediator,
    private val networkManager: NetworkManager,
    private val api: OsnovaMethodsV2.Methods,
    private val subsitesRepo: SubsitesRepo,
    private val subsiteV2Mapper: SubsiteV2Mapper,
    private val auth: Auth,
    private val analyticsManager: AnalyticsManager
) : ViewModel() {

    /**
     * Identifies which fixed drawer row was tapped; it is sent through cellFlow.
     */
    enum class Cell {
        AUTH,
        PROFILE,
        NEW_POST,
        FAVORITE,
        SUBS,
    }

    /**
     * Created with no replay or buffer, so emit waits for any active collectors, and an event sent
     * while nothing collects is dropped.
     */
    val cellFlow = MutableSharedFlow<Cell>()

    /**
     * Carries the id of the tapped subsite, taken from the row's listener callback.
     */
    val subsiteClicks = MutableSharedFlow<Int>()

    private val userLiveData = auth.subsiteFlow.asLiveData()

    // Emits Unit whenever the current user changes, so the drawer items get rebuilt
    private val userFlow = MediatorLiveData<Unit>().apply {
        // combine in items emits nothing until every source has emitted once, so the drawer stays
        // empty until auth.subsiteFlow produces its first value, even if that value is null.
        addSource(userLiveData) { value = Unit }
    }.asFlow()

    /**
     * Created once and reused, so every rebuild of the list attaches the same listener instances
     * to new rows.
     */
    private val authClickListener = View.OnClickListener { v: View -> handleAuthClick(v) }
    private val userClickListener = View.OnClickListener { v: View -> handleUserClick(v) }
    private val postClickListener = View.OnClickListener { v: View -> handlePostClick(v) }
    private val favoriteClickListener = View.OnClickListener { v: View -> handleFavoriteClick(v) }
    private val subsClickListener = View.OnClickListener { v: View -> handleSubsClick(v) }

    private val drawerSubsiteListener = object : DrawerSubsiteListItem.Listener {
        override fun onSubsiteSelected(subsiteId: Int) = viewModelScope.launch {
            subsiteClicks.emit(subsiteId)
            analyticsManager.logEvent("drawer_subsite_clicked")
        }
    }

    /**
     * Each handler emits before logging, so the analytics call waits until the emit returns.
     */
    private fun handleAuthClick(v: View) {
        viewModelScope.launch {
            cellFlow.emit(Cell.AUTH)
            analyticsManager.logEvent("drawer_auth_clicked")
        }
    }

    private fun handleUserClick(v: View) {
        viewModelScope.launch {
            cellFlow.emit(Cell.PROFILE)
            analyticsManager.logEvent("drawer_profile_clicked")
        }
    }

    private fun handleSubsClick(v: View) {
        viewModelScope.launch {
            cellFlow.emit(Cell.SUBS)
            analyticsManager.logEvent("drawer_subscriptions_clicked")
        }
    }

    private fun handlePostClick(v: View) {
        viewModelScope.launch {
            cellFlow.emit(Cell.NEW_POST)
            analyticsManager.logEvent("drawer_new_post_clicked")
        }
    }

    private fun handleFavoriteClick(v: View) {
        viewModelScope.launch {
            cellFlow.emit(Cell.FAVORITE)
            analyticsManager.logEvent("drawer_favorites_clicked")
        }
    }

    init {
        loadUser()
    }

    /**
     * Runs once from init and can be called again; it only refreshes data that an earlier sign-in
     * stored.
     */
    fun loadUser() = viewModelScope.launch {
        if(!auth.hasSubsite || !networkManager.isConnected())
            return@launch

        try {
            // Maps the server's current-user response to the local model and stores it through
            // auth.login; if the stored user then changes, userFlow fires and the drawer is
            // rebuilt.
            val subsite = subsiteV2Mapper.convert(api.subsiteMe().result)
            auth.login(subsite, false)
        } catch(e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Each separator pass below only adds a row when before is null, so every pass puts its row in
     * front of the head row left by the pass before it. For a signed-in user, the final order is
     * user, new post, margin space, favorites, subscriptions, 12 space, the subsites, then a 10
     * space at the end.
     */
    val items = combine(Pager(
            config = PagingConfig(pageSize = 6),
            remoteMediator = remoteMediator,
            pagingSourceFactory = { subsitesRepo.getSubsitePagingSource(subscriptionsTag, 6) }
        ).flow.cachedIn(viewModelScope), userFlow) { p: PagingData<SubsiteDrawerPojo>, _: Unit ->
            p.map { pojo ->
                DrawerSubsiteListItem(pojo).apply {
                    // Gives every subsite row the same listener, which sends the id to
                    // subsiteClicks.
                    setListener(drawerSubsiteListener)
                }
            }.insertSeparators<DrawerSubsiteListItem, OsnovaListItem> { before, after ->
                if (before == null && after == null && !auth.hasSubsite)
                    // Shown only when the whole list is empty and nobody is signed in, so a
                    // signed-out user with no cached subsites sees just the login row.
                    DrawerLoginListItem().apply {
                        setClickListener(authClickListener)
                    }
                else
                    null
            }.insertSeparators<OsnovaListItem, OsnovaListItem> { before, after ->
                if (before == null && (after is DrawerSubsiteListItem || after == null) && auth.hasSubsite)
                    // Goes at the head when signed in, whether or not any subsites exist. The next
                    // pass uses it as the spot for the subscriptions cell.
                    SpaceListItem(SpaceListItem.Data(size = 12))
                else
                    null
            }.insertSeparators<OsnovaListItem, OsnovaListItem> { before, after ->
                if (before == null && after is SpaceListItem && auth.hasSubsite)
                    // The count comes from the latest user value, which can be absent, so it falls
                    // back to 0, for example before the first user value arrives.
                    DrawerCellListItem(
                        DrawerCellListItem.Data(
                            R.drawable.osnova_theme_ic_drawer_subs,
                            R.string.title_subs,
                            userLiveData.value?.counters?.subscriptions ?: 0
                        )
                    ).apply {
                        setClickListener(subsClickListener)
                    }
                else
                    null
            }.insertSeparators<OsnovaListItem, OsnovaListItem> { before, after ->
                if (before == null && after is DrawerCellListItem && auth.hasSubsite)
                    // Once the subscriptions cell is the head, this places favorites above it.
                    DrawerCellListItem(
                        DrawerCellListItem.Data(
                            R.drawable.osnova_theme_ic_drawer_bookmarks,
                            R.string.title_favorites
                        )
                    ).apply {
                        setClickListener(favoriteClickListener)
                    }
                else
                    null
            }.insertSeparators<OsnovaListItem, OsnovaListItem> { before, after ->
                if (before == null && after is DrawerCellListItem && auth.hasSubsite)
                    // Matches only the favorites cell, because the space is inserted in front of
                    // whichever cell is currently the head.
                    SpaceListItem(SpaceListItem.Data(heightRes = R.dimen.app_margin))
                else
                    null
            }.insertSeparators<OsnovaListItem, OsnovaListItem> { before, after ->
                if (before == null && after is SpaceListItem && auth.hasSubsite)
                    DrawerPostListItem().apply {
                        setClickListener(postClickListener)
                    }
                else null
            }.insertSeparators<OsnovaListItem, OsnovaListItem> { before, after ->
                if (before == null && after is DrawerPostListItem && auth.hasSubsite)
                    // Every field can be null when auth.subsite is absent; karma is turned into an
                    // Int for display.
                    DrawerUserListItem(
                        auth.subsite?.avatarUrl,
                        auth.subsite?.name,
                        auth.subsite?.karma?.toInt()
                    ).apply {
                        setClickListener(userClickListener)
                    }
                else null
            }.insertSeparators<OsnovaListItem, OsnovaListItem> { _, after ->
                if (after == null && auth.hasSubsite)
                    // Checks only after, so the footer space goes after the last row, including
                    // when the list holds only the header rows.
                    SpaceListItem(SpaceListItem.Data(size = 10))
                else null
            }
        }

    private companion object
}
