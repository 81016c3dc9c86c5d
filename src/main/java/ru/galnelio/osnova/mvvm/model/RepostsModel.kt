/*
 * ViewModel that lists a subsite's reposts and searches them. Each distinct search text goes to
 * DataLoader.createData, which starts a network search and returns a Data holding the
 * database-observed reposts. Those reposts are switch-mapped into list items by ItemsManager and
 * exposed as items. subsiteId is read only when createData runs, so setSubsiteId must come before
 * the search text it should apply to. Clicking an item emits a one-shot event on repostEvent.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.galnelio.osnova.adapter.OsnovaItemsManager
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.entities.DBSubsiteRepost
import ru.galnelio.osnova.ktx.sendEvent
import ru.galnelio.osnova.livedata.LiveDataEvent
import ru.galnelio.osnova.mvvm.BaseViewModel
import ru.galnelio.osnova.mvvm.BaseViewModel.NetworkState
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.storage.RepoTags
import ru.galnelio.osnova.storage.SubsitesRepo
import ru.galnelio.osnova.view.listitem.RepostListItem

@HiltViewModel
class RepostsModel @Inject constructor(
    subsitesRepo: SubsitesRepo,
    private val api: API
) : BaseViewModel() {
    private val dataLoader = DataLoader(viewModelScope, subsitesRepo)
    private val itemsManager = ItemsManager()
    private var subsiteId: Int? = null
    private val searchText = MutableLiveData("")
    /**
     * Each distinct text builds a new Data, which also starts a new search and cancels the
     * previous job.
     */
    private val searchData = searchText.distinctUntilChanged().map { dataLoader.createData(it) }
    private val reposts = searchData.switchMap { it.reposts }
    /**
     * Every new reposts list rebuilds the items before the live data is returned;
     * distinctUntilChanged drops repeated identical lists from the database.
     */
    val items = reposts.distinctUntilChanged().switchMap { itemsManager.setReposts(it); itemsManager.getItemsLiveData() }
    val repostEvent = MutableLiveData<LiveDataEvent<DBSubsiteRepost>>()

    private inner class ItemsManager : OsnovaItemsManager() {
        private var items: MutableList<OsnovaListItem> = mutableListOf()
        private val itemsLiveData = MutableLiveData<List<OsnovaListItem>>()

        override val contentItems: List<OsnovaListItem> get() = items

        fun getItemsLiveData(): LiveData<List<OsnovaListItem>> {
            // postValue delivers on the main thread later, so observers get the value after this
            // returns.
            itemsLiveData.postValue(getItems())
            return itemsLiveData.distinctUntilChanged()
        }

        // A null list yields an empty item list.
        fun setReposts(list: List<DBSubsiteRepost>?) {
            items = (list?.map {
                RepostListItem(it).apply { listener = repostListener }
            } ?: listOf()).toMutableList<OsnovaListItem>()
        }

        private val repostListener = object : RepostListItem.Listener {
            override fun onRepostClick(it: DBSubsiteRepost) {
                repostEvent.sendEvent(it)
            }
        }
    }

    private inner class DataLoader(
        private val scope: CoroutineScope,
        val repo: SubsitesRepo
    ) {
        /**
         * Field that holds current [Job] for searching text. This way we can cancel current job
         * and let the new one run.
         */
        private var searchJob: Job? = null

        /**
         * Runs search job that loads data from network and stores response in the database if
         * a subsite is set and the current query is not empty. Otherwise no network request is
         * sent and the returned live data stays without a value.
         */
        private fun search(query: String?): MutableLiveData<NetworkState> {
            // Cancel the earlier query's job so only the latest search keeps running.
            searchJob?.cancel()

            val state = MutableLiveData<NetworkState>()
            // Without a subsite or with an empty query, no request is sent and state never gets a
            // value.
            if (subsiteId != null && !query.isNullOrEmpty()) {
                state.value = NetworkState.running
                searchJob = scope.launch(Dispatchers.IO) {
                    try {
                        val result = api.methodsV2.repostSubsites(subsiteId ?: 0, query).result
                        val list = result?.items
                        // Clearing the tag and saving the new results share one transaction, so
                        // the tagged rows are replaced together.
                        repo.runInTransaction {
                            val tag = RepoTags.searchSubsitesRepostForEntry(subsiteId)
                            repo.clearSubsiteTag(subsiteId ?: 0, tag)
                            repo.saveSubsiteReposts(subsiteId ?: 0, list, tag)
                        }
                        state.postValue(NetworkState.success)
                    } catch (t: Throwable) {
                        // Any failure, including cancellation of this job, is reported with its
                        // localized message.
                        state.postValue(NetworkState.failed(t.localizedMessage))
                    }
                }
            }
            return state
        }

        fun createData(query: String?): Data {
            val trimmedQuery = query ?: ""
            val liveData = search(trimmedQuery)
            // For example, an empty query observes all reposts for the subsite, while "abc"
            // observes only rows saved under the search tag.
            val reposts = if (query.isNullOrEmpty()) {
                repo.observeReposts(subsiteId)
            } else {
                repo.observeReposts(subsiteId, RepoTags.searchSubsitesRepostForEntry(subsiteId))
            }

            return Data(trimmedQuery, liveData, reposts)
        }
    }

    /**
     * The searchText and searchState fields are not read in this class; only reposts is
     * switch-mapped.
     */
    data class Data(
        val searchText: String,
        val searchState: MutableLiveData<NetworkState>,
        val reposts: LiveData<List<DBSubsiteRepost>>
    )

    fun setSearchText(text: String?) {
        /**
         * Null becomes an empty string, which shows the unfiltered reposts.
         */
        searchText.postValue(text ?: "")
    }

    /**
     * This does not restart the current search; the new id applies from the next distinct search
     * text.
     */
    fun setSubsiteId(id: Int?) {
        this.subsiteId = id
        itemsManager.setFooterType(0)
    }
}
