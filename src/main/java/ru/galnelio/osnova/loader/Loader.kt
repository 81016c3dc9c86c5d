package ru.galnelio.osnova.loader

import androidx.lifecycle.asFlow
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch

/**
 * Joins the Room pages (read `limit` rows at a time, the limit growing by one page on each
 * append), the network loader that fills Room, the converter that turns rows into list items and
 * the extra sources whose items are put in at their own positions.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class Loader<T : Any, V : Any>(
    private val coroutineScope: CoroutineScope,
    private val config: LoaderConfig,
    private val loaderRepositorySource: LoaderRepositorySource<T>,
    private val loaderRemote: LoaderRemote,
    private val converter: LoaderConverter<T, V>,
    private val onStateChanged: (LoaderState, LoaderState, LoaderState) -> Unit = { _, _, _ -> }
) : LoaderReceiver {

    private val sources = mutableListOf<LoaderSource<T, V>>()
    private val limit = MutableStateFlow(config.pageSize)
    private val rebuilds = MutableStateFlow(0)
    private val data = MutableSharedFlow<LoaderData<List<V>>>(replay = 1)
    private var initData = InitData(autoStart = true, showProgress = true, skipCache = false, firstLaunch = true)
    private var enabled = true
    private var started = false
    private var endReached = false
    private var remoteJob: Job? = null

    val statesFlow = MutableStateFlow(
        LoaderStates(LoaderState.NotLoading(false), LoaderState.NotLoading(false), LoaderState.NotLoading(false))
    )

    /**
     * The first collector starts reading Room and, if the remote loader asks for it, the first
     * refresh.
     */
    val dataFlow: Flow<LoaderData<List<V>>> = data.onSubscription { start() }

    /**
     * Emits when the adapter has shown a list whose first item changed.
     */
    val updateFlow = MutableSharedFlow<Unit>()

    fun addSource(source: LoaderSource<T, V>): Loader<T, V> = apply { sources += source }

    fun enableLoading() {
        enabled = true
        start()
    }

    fun disableLoading() {
        enabled = false
    }

    fun refresh() = launchRemote(LoadType.REFRESH, false)

    /**
     * A refresh that shows the full-screen progress.
     */
    fun reload() = launchRemote(LoadType.REFRESH, true)

    /**
     * Shows one more page: from Room when it holds more rows than shown, else from the network.
     */
    fun append() {
        if (!enabled || remoteJob?.isActive == true) return
        start()
        coroutineScope.launch {
            if (loaderRepositorySource.count() > limit.value) limit.value += config.pageSize
            else if (!endReached) launchRemote(LoadType.APPEND, false)
        }
    }

    /**
     * Repeats the load that failed.
     */
    fun retry() {
        val states = statesFlow.value
        when {
            states.refreshNetworkState is LoaderState.Failed -> refresh()
            states.appendNetworkState is LoaderState.Failed -> launchRemote(LoadType.APPEND, false)
        }
    }

    override fun onLoaderState(state: Boolean, offset: Int?) {
        if (state) coroutineScope.launch { updateFlow.emit(Unit) }
    }

    private fun start() {
        if (started) return
        started = true
        val triggers = sources.flatMap { it.getLiveDataSources() }.map { liveData -> liveData.asFlow().map { } }
        coroutineScope.launch {
            limit.flatMapLatest { loaderRepositorySource.source(it).observe() }
                .combine(merge(flowOf(Unit), *triggers.toTypedArray())) { rows, _ -> rows }
                .combine(rebuilds) { rows, _ -> rows }
                .collectLatest { data.emit(LoaderData(build(it.items), this@Loader, initData, statesFlow)) }
        }
        coroutineScope.launch {
            val action = suspendCoroutineUninterceptedOrReturn<LoaderRemote.InitializeAction> { loaderRemote.initialize(it) }
            if (action == LoaderRemote.InitializeAction.LAUNCH_INITIAL_REFRESH) refresh()
        }
    }

    private suspend fun build(rows: List<T>): List<V> {
        val items = mutableListOf<V>()
        rows.forEachIndexed { i, row -> items += converter.loadItems(row, i, i == 0, i == rows.lastIndex) }
        // The converter's placeholder (e.g. "nothing found") stands in for an empty, settled list.
        if (rows.isEmpty() && statesFlow.value.refreshNetworkState is LoaderState.NotLoading) items += converter.items
        for (source in sources) {
            // The sources take null for a missing first or last row (an empty page).
            val extra = source.load(rows.firstOrNull(), rows.lastOrNull())
            val position = source.getLastPosition()
            if (position == Int.MIN_VALUE) items += extra else items.addAll(position.coerceIn(0, items.size), extra)
        }
        return items
    }

    private fun launchRemote(type: LoadType, isReload: Boolean) {
        if (!enabled || remoteJob?.isActive == true) return
        start()
        remoteJob = coroutineScope.launch {
            if (type == LoadType.REFRESH) {
                initData = InitData(showProgress = isReload, skipCache = true)
                setStates(LoaderState.Loading(isReload), LoaderState.Loading(isReload), statesFlow.value.appendNetworkState)
                sources.forEach { it.refresh(isReload) }
                setStates(LoaderState.NotLoading(false), statesFlow.value.refreshNetworkState, statesFlow.value.appendNetworkState)
            } else {
                setStates(statesFlow.value.sourceState, statesFlow.value.refreshNetworkState, LoaderState.Loading(false))
            }
            val result = try {
                suspendCoroutineUninterceptedOrReturn<LoaderResult> { loaderRemote.load(type, it) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                LoaderResult.Error(e)
            }
            val state = when (result) {
                is LoaderResult.Success -> {
                    endReached = result.success
                    if (type == LoadType.REFRESH) limit.value = config.pageSize else limit.value += config.pageSize
                    LoaderState.NotLoading(endReached)
                }
                is LoaderResult.Error -> LoaderState.Failed(result.throwable)
            }
            if (type == LoadType.REFRESH) {
                setStates(statesFlow.value.sourceState, state, LoaderState.NotLoading(endReached))
            } else {
                setStates(statesFlow.value.sourceState, statesFlow.value.refreshNetworkState, state)
            }
            // Re-sends the list with the settled states, so the adapter may ask for more again.
            rebuilds.value++
        }
    }

    private fun setStates(source: LoaderState, refresh: LoaderState, append: LoaderState) {
        statesFlow.value = LoaderStates(source, refresh, append)
        onStateChanged(source, refresh, append)
    }
}
