/*
 * Pages a subsite's comments from the API into a comments repository under a tag made from the
 * subsite id and sorting, and turns the stored rows into list items with a sorting header,
 * skeleton rows or an empty-state message. DataLoader owns the paging cursor and the request jobs,
 * and hands out a LoaderData bundle. The view model keeps the current bundle in loaderData, and
 * switchMap makes comments and both network states follow whichever bundle is current.
 * ItemsManager assembles the visible list and routes item clicks into event LiveData or into the
 * CustomCallback object. Creating a bundle starts a refresh; reloadIfAllowed asks for the next
 * page.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.io.IOException
import java.util.ArrayList

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import ru.galnelio.osnova.Either
import ru.galnelio.osnova.adapter.OsnovaItemsManager
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.pojo.CommentProfilePojo
import ru.galnelio.osnova.ktx.sendEvent
import ru.galnelio.osnova.livedata.LiveDataEvent
import ru.galnelio.osnova.modules.entries.EntryKey
import ru.galnelio.osnova.modules.entries.EntryObject
import ru.galnelio.osnova.mvvm.BaseViewModel
import ru.galnelio.osnova.mvvm.BaseViewModel.NetworkState
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.storage.CommentsRepo
import ru.galnelio.osnova.storage.RepoTags
import ru.galnelio.osnova.usecase.blacklist.KeywordsMuteUseCase
import ru.galnelio.osnova.util.NetworkManager
import ru.galnelio.osnova.view.listitem.CommentProfileListItem
import ru.galnelio.osnova.view.listitem.MessageListItem
import ru.galnelio.osnova.view.listitem.MockListItem
import ru.galnelio.osnova.view.listitem.SortingListItem
import ru.galnelio.osnova.view.widget.OsnovaTextView
import ru.galnelio.osnova.view.widget.media.MediaItem
import ru.galnelio.osnova.view.widget.media.MediaLongClickListener
import ru.galnelio.osnova.view.widget.notification.InAppToastView

import ru.elbevik.app.torravo.R

import timber.log.Timber

@Suppress("UNCHECKED_CAST")
class SubsiteCommentsModel @AssistedInject constructor(
	@Assisted private var subsiteId: Int,
	@Assisted private var sorting: String,
	commentsRepo: CommentsRepo,
	networkManager: NetworkManager,
	private val keywordsMuteUseCase: KeywordsMuteUseCase,
	private val gson: Gson,
	api: API
) : BaseViewModel() {

	/**
	 * Sorting indexes match the header tabs: 0 is hotness (tab 1) and 1 is date (tab 2). A retry
	 * forces a page load even after paging was stopped by an error.
	 */
	private val itemsManager = ItemsManager(object : CustomCallback {
		override fun onRetry() {
			reloadIfAllowed(true)
		}

		override fun onLinkClick(url: String, type: OsnovaTextView.LinkType) {
			linkEvent.sendEvent(Pair(url, type))
		}

		override fun onRefreshRequested() {
			refreshEvents.sendEvent(true)
		}

		override fun onSortingHotness(animated: Boolean) {
			sortingEvents.sendEvent(0)
		}

		override fun onSortingDate(animated: Boolean) {
			sortingEvents.sendEvent(1)
		}
	})
	/**
	 * Building the first bundle here calls refresh, so constructing the view model starts the
	 * first request when the network is connected.
	 */
	private val dataLoader = DataLoader(subsiteId, sorting, viewModelScope, networkManager, commentsRepo, api)
	private val loaderData = MutableLiveData(dataLoader.createLoaderData(subsiteId, sorting))

	/**
	 * switchMap re-subscribes to the new bundle's LiveData each time loaderData gets a new bundle.
	 */
	private val comments = loaderData.switchMap { it.comments }
	val refreshState = loaderData.switchMap { it.refreshState }
		.map {
			// Side effect: while a refresh is RUNNING the list shows skeleton rows instead of
			// comments. It runs only while refreshState has an observer.
			itemsManager.setPlaceholders(it.status == NetworkState.Status.RUNNING)
			it
		}
	val networkState = loaderData.switchMap { it.networkState }

	/**
	 * On each comments emission the empty-state message is rebuilt: it is set only for a null or
	 * empty list, using the current bundle's sorting. Then the list is rebuilt and itemsData posts
	 * it.
	 */
	val items = comments.switchMap {
		itemsManager.setMessage(
			data = null,
			placeholderId = if (it.isNullOrEmpty()) emptyPlaceholderFor(loaderData.value?.sorting) else null
		)
		itemsManager.setComments(it)
		itemsManager.itemsData
	}

	val hashtagClicks = MutableLiveData<LiveDataEvent<String>>()
	val userClicks = MutableLiveData<LiveDataEvent<String>>()
	val refreshEvents = MutableLiveData<LiveDataEvent<Boolean>>()
	val sortingEvents = MutableLiveData<LiveDataEvent<Int>>()
	val toasts = MutableSharedFlow<InAppToastView.Data>()

	init {
		itemsManager.setFooterType(0)
	}

	@StringRes
	private fun emptyPlaceholderFor(sorting: String?): Int {
		return when (sorting) {
			"week" -> R.string.placeholder_comments_empty_week
			"month" -> R.string.placeholder_comments_empty_month
			"year" -> R.string.placeholder_comments_empty_year
			else -> R.string.placeholder_empty
		}
	}

	fun muteHashtag(hashtag: String) = viewModelScope.launch {
		// The second parameter is passed as true for the hashtag being muted. Success emits a
		// confirmation toast, and any failure ends in an error toast.
		val result = keywordsMuteUseCase(KeywordsMuteUseCase.Params(hashtag, true))
		when (result) {
			is Either.Success -> toasts.emit(
				InAppToastView.Data(R.string.message_hashtag_ignored)
			)
			is Either.Failure -> {
				var error: OsnovaResultError? = null
				// exceptionType appears only in the fallback log below, so a parsed HTTP error is
				// not logged.
				var exceptionType = "Unknown"

				if (result.exception is HttpException) {
					try {
						val response = result.exception.response()
						// The error body is parsed with a dedicated Gson whose number adapters
						// (named Default0) are registered for both boxed and primitive types. Any
						// parsing exception is only logged at debug level and leaves error null.
						val gsonBuilder = GsonBuilder()
							.registerTypeAdapter(String::class.java, StringAdapter())
							.registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
							.registerTypeAdapter(Int::class.javaPrimitiveType, IntegerDefault0Adapter())
							.registerTypeAdapter(Long::class.java, LongDefault0Adapter())
							.registerTypeAdapter(Long::class.javaPrimitiveType, LongDefault0Adapter())
							.registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
							.registerTypeAdapter(Double::class.javaPrimitiveType, DoubleDefault0Adapter())
							.registerTypeAdapter(OsnovaErrorInfo::class.java, OsnovaErrorInfoAdapter())
							.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)

						// The base URL is only needed to build a Retrofit instance for the converter
						val converter = GsonConverterFactory.create(gsonBuilder.create())
							.responseBodyConverter(OsnovaResultError::class.java, emptyArray(), Retrofit.Builder().baseUrl("https://test.com").build()) as Converter<ResponseBody, *>
						// A missing error body leaves error null, which sends control to the
						// fallback below.
						error = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }

						// If convert throws, this line is skipped and exceptionType stays
						// "Unknown".
						exceptionType = "HttpException: ${response?.raw()?.request?.url}"
					} catch (e: Exception) {
						Timber.d(e)
					}
				} else if (result.exception is IOException) {
					// An IOException always gets a fixed message with code -1 and is logged here,
					// so the fallback below does not run for it.
					exceptionType = "IOException"

					error = OsnovaResultError()
					val osnovaError = OsnovaError()
					osnovaError.code = -1
					osnovaError.info = OsnovaErrorInfo()
					error.message = "Ошибка при получении данных"
					error.error = osnovaError

					Timber.e(
						result.exception,
						"OsnovaDisposable: onError, type: IOException, code: ${error.error?.code}, message: ${error.message}"
					)
				}

				if (error == null) {
					// Reached for other exception types, for an HTTP error whose body was missing
					// or failed to parse, or when parsing yielded null. The message comes from the
					// exception itself.
					error = OsnovaResultError()
					val osnovaError = OsnovaError()
					osnovaError.code = -1
					osnovaError.info = OsnovaErrorInfo()
					error.message = result.exception.localizedMessage
					error.error = osnovaError

					Timber.e(
						result.exception,
						"OsnovaDisposable: onError, type: $exceptionType, code: ${error.error?.code}, message: ${error.message}"
					)
				}

				toasts.emit(
					InAppToastView.Data(error.message ?: R.string.error_while_request)
				)
			}
		}
	}

	fun reloadIfAllowed(forceRun: Boolean = false): Boolean {
		// forceRun ignores a paging stop caused by an earlier failure. For example, after a failed
		// page nextPageAvailable is false. A retry runs loadComments, which sets it back to true
		// before launching, so true is returned.
		if (forceRun || dataLoader.hasNextPage()) {
			val data = loaderData.value
			if (data != null) data.loading()

			// The value is read right after loading() runs. It stays unchanged if loadComments
			// returned early (offline, no cursor yet, or a page already in flight).
			return dataLoader.hasNextPage()
		}
		return false
	}

	/**
	 * The outer fields are updated here, while DataLoader updates its own copies in
	 * createLoaderData. reload() uses the outer sorting.
	 */
	fun changeSorting(subsiteId: Int, sorting: String) {
		this.subsiteId = subsiteId
		this.sorting = sorting

		val date = sorting == "date"
		val hotness = sorting == "hotness"
		// Only "hotness" and "date" select a tab. Any other value, such as "week", selects none
		// (-1) and marks the more-button as selected.
		itemsManager.createSortingItem(
			selected = when {
				hotness -> 0
				date -> 1
				else -> -1
			},
			more = !hotness && !date
		)

		itemsManager.refreshItems()
		// createLoaderData starts the refresh right away, but the new bundle reaches the
		// switchMaps only when the posted value is delivered on the main thread.
		loaderData.postValue(dataLoader.createLoaderData(subsiteId, sorting))
	}

	fun reload() {
		dataLoader.refresh(sorting)
	}

	@AssistedFactory
	interface Factory {
		fun create(subsiteId: Int, sorting: String): SubsiteCommentsModel
	}

	companion object

	/**
	 * Keeps one paging cursor (lastId, lastSortingValue) and one pair of state LiveData for its
	 * whole lifetime. Every LoaderData bundle shares them.
	 */
	private class DataLoader(
		private var subsiteId: Int,
		private var sorting: String,
		private val viewModelScope: CoroutineScope,
		private val networkManager: NetworkManager,
		private val commentsRepo: CommentsRepo,
		private val api: API
	) {
		/**
		 * A null cursor means "first page": refresh clears both fields before it requests.
		 */
		private val lastId = MutableLiveData<Int?>(null)
		private val lastSortingValue = MutableLiveData<Double?>(null)
		private val networkState = MutableLiveData<NetworkState>()
		private val refreshState = MutableLiveData<NetworkState>()

		private var currentLoaderData: LoaderData? = null
		private var refreshJob: Job? = null
		private var loadingJob: Job? = null
		private var nextPageAvailable = true

		/**
		 * True while a page request is in flight, which prevents a second page request from
		 * running in parallel. refreshJob is not checked here, but refresh nulls lastId, which
		 * also blocks paging.
		 */
		private val loadingAtStart get() = loadingJob?.isActive == true

		fun hasNextPage() = nextPageAvailable

		fun setHasNextPage(value: Boolean) {
			nextPageAvailable = value
		}

		private fun buildRepoTag(): String {
			return RepoTags.commentsSubsite(subsiteId, sorting)
		}

		private fun loadComments(sorting: String): MutableLiveData<NetworkState> {
			if (loadingAtStart) return networkState
			// The next page is only requested after a first page has been loaded
			if (lastId.value == null) return networkState

			// When offline, only the failed state is set. The cursor and hasNextPage stay
			// unchanged, so a later call can retry.
			if (!networkManager.isConnected()) {
				networkState.value =
					NetworkState.failed(R.string.error_loading_wrong, R.string.error_default)
				return networkState
			}

			loadingJob?.cancel()

			setHasNextPage(true)
			networkState.value = NetworkState.running

			loadingJob = viewModelScope.launch(Dispatchers.IO) {
				try {
					val response = api.methodsV2.comments(subsiteId, sorting, lastId.value, lastSortingValue.value)
					val value = response.result

					// An empty page writes nothing, but the cursor below is still updated.
					if (!value?.items.isNullOrEmpty()) {
						commentsRepo.insertAllV2(value?.items ?: emptyList(), buildRepoTag())
					}

					// Writing lastId on the main thread uses setValue. A changed value makes the
					// comments switchMap query the repository again.
					withContext(Dispatchers.Main) {
						lastId.value = value?.lastId
						lastSortingValue.value = value?.lastSortingValue
					}

					// Example: lastId 123 and lastSortingValue 0.5 give true. A lastId of null or
					// 0, or a sorting value that is null or at most 0, gives false.
					setHasNextPage(value?.lastId != null && value.lastId != 0 && (value.lastSortingValue ?: 0.0) > 0.0)

					networkState.postValue(NetworkState.Companion.success)
				} catch (exception: Throwable) {
					// Cancellation is rethrown, so a cancelled job does not report a failure and
					// does not stop paging.
					if (exception is CancellationException) throw exception
					// Any other throwable stops paging until the next refresh sets it back to
					// true.
					setHasNextPage(false)

					networkState.postValue(NetworkState.Companion.failed(R.string.error_loading_wrong, R.string.error_default))
				}
			}
			return networkState
		}

		fun refresh(sorting: String): MutableLiveData<NetworkState> {
			// Both jobs are cancelled so that a page request still in flight cannot write an old
			// cursor after the reset.
			refreshJob?.cancel()
			loadingJob?.cancel()

			if (!networkManager.isConnected()) {
				refreshState.value =
					NetworkState.failed(R.string.error_default, R.string.error_network_connection)
				return refreshState
			}

			setHasNextPage(true)
			lastId.value = null
			lastSortingValue.value = null

			refreshState.value = NetworkState.running
			refreshJob = viewModelScope.launch(Dispatchers.IO) {
				try {
					val response = api.methodsV2.comments(subsiteId, sorting, lastId.value, lastSortingValue.value)
					val value = response.result

					// Clearing the tag's rows and inserting the first page run in one transaction.
					// A null result leaves the tag empty.
					commentsRepo.runInTransaction {
						commentsRepo.clearAll(buildRepoTag())
						value?.items?.let { commentsRepo.insertAllV2(it, buildRepoTag()) }
					}
					withContext(Dispatchers.Main) {
						lastId.value = value?.lastId
						lastSortingValue.value = value?.lastSortingValue
					}
					setHasNextPage(value?.lastId != null && value.lastId != 0 && (value.lastSortingValue ?: 0.0) > 0.0)

					refreshState.postValue(NetworkState.Companion.success)
				} catch (exception: Throwable) {
					if (exception is CancellationException) throw exception
					setHasNextPage(false)

					refreshState.postValue(NetworkState.Companion.failed(R.string.error_loading_wrong, R.string.error_default))
				}
			}
			return refreshState
		}

		/**
		 * Setting subsiteId and sorting first means buildRepoTag, which runs lazily whenever
		 * lastId changes, uses the new tag. The refresh and loading lambdas capture the sorting
		 * argument.
		 */
		fun createLoaderData(id: Int, sorting: String): LoaderData {
			this.subsiteId = id
			this.sorting = sorting
			val data = LoaderData(
				comments = lastId.distinctUntilChanged()
					.switchMap { commentsRepo.getCommentsFlowByTag(buildRepoTag()) },
				id = id,
				sorting = sorting,
				networkState = networkState,
				refreshState = refreshState,
				refresh = { refresh(sorting) },
				loading = { loadComments(sorting) }
			)
			// Each call builds new LiveData and lambda instances, and data-class equality compares
			// them by identity. So the new bundle never equals the previous one, and refresh runs
			// on every call.
			if (currentLoaderData != data) {
				currentLoaderData = data
				data.refresh()
			}
			return data
		}

		/**
		 * The networkState and refreshState fields hold the same instances for every bundle made
		 * by one DataLoader.
		 */
		data class LoaderData(
			val comments: LiveData<List<CommentProfilePojo>>,
			val id: Int,
			val sorting: String?,
			val networkState: MutableLiveData<NetworkState>,
			val refreshState: MutableLiveData<NetworkState>,
			val refresh: () -> Unit,
			val loading: () -> Unit
		)
	}

	/**
	 * An inner class, so its listeners can reach the view model's event LiveData, its gson and its
	 * constructor sorting.
	 */
	private inner class ItemsManager(private val customCallback: CustomCallback) : OsnovaItemsManager(customCallback) {
		private val sortingListener = object : SortingListItem.Listener {
			override fun onTab2Selected(animated: Boolean) {
				customCallback.onSortingDate(animated)
			}

			override fun onMoreClicked() {
				customCallback.onRefreshRequested()
			}

			override fun onTab1Selected(animated: Boolean) {
				customCallback.onSortingHotness(animated)
			}
		}

		private val commentProfileListener = object : CommentProfileListItem.Listener {
			// An author click sends the author id. A votes click opens entry id with a
			// scroll-to-comment action that carries the comment id.
			override fun onAuthorClick(id: Int) {
				resIdEvent.sendEvent(id)
			}

			override fun onVotesClick(id: Int, commentId: Int) {
				entryEvent.sendEvent(
					EntryObject(
						EntryKey(id, ""),
						null,
						EntryModel.Action.SCROLL_TO_COMMENT,
						commentId
					)
				)
			}

			// The link click is routed to hashtagClicks and the long click to userClicks.
			override fun onLinkClick(it: String) {
				hashtagClicks.sendEvent(it)
			}

			override fun onLinkLongClick(it: String) {
				userClicks.sendEvent(it)
			}
		}

		private val markdownClickListener = object : OsnovaTextView.MarkdownDelegateClickListener {
			override fun onLinkClick(link: String, type: OsnovaTextView.LinkType) {
				customCallback.onLinkClick(link, type)
			}
		}

		private val mediaClickListener = object : MediaLongClickListener {
			override fun onLongClick(item: MediaItem?) {
				mediaEvent.sendEvent(item)
			}
		}

		/**
		 * The initial header selects tab 1 for "date" and tab 0 for any other sorting, with more
		 * off. changeSorting can replace it later.
		 */
		private var sortingItem: SortingListItem = createSortingItem(
			selected = if (sorting == "date") 1 else 0,
			more = false
		)

		private var message: MessageListItem? = null

		private var commentItems: List<OsnovaListItem> = ArrayList()
		private var showPlaceholders = false

		/**
		 * This must stay after the fields that contentItems reads, because getItems() is called
		 * during initialization.
		 */
		private val listItems = MutableLiveData<List<OsnovaListItem>>(getItems())

		override val contentItems: List<OsnovaListItem>
			get() {
			val list = ArrayList<OsnovaListItem>()
			list.add(sortingItem)

			if (showPlaceholders) {
				for (i in 0..4)
					list.add(MockListItem(MockListItem.MockType.CommentProfile))
			} else {
				list.addAll(commentItems)
				if (commentItems.isEmpty())
					message?.let { list.add(it) }
			}

			return list
		}

		val itemsData: LiveData<List<OsnovaListItem>>
			get() {
				// Each read posts the current list and returns a new distinctUntilChanged wrapper.
				// The items switchMap reads this on every comments emission.
				listItems.postValue(getItems())
				return listItems.distinctUntilChanged()
			}

		fun refreshItems() {
			listItems.postValue(getItems())
		}

		/**
		 * This only replaces the list; it does not post it. The items switchMap posts it through
		 * itemsData afterwards.
		 */
		fun setComments(list: List<CommentProfilePojo>) {
			this.commentItems = list.map {
				CommentProfileListItem(it).apply {
					gson = this@SubsiteCommentsModel.gson
					listener = commentProfileListener
					markdownDelegateClickListener = markdownClickListener
					mediaLongClickListener = mediaClickListener
				}
			}
		}

		fun setMessage(
			@StringRes data: Int? = null,
			@StringRes placeholderId: Int? = null
		) {
			// A message exists only when a placeholder id is given, and a null data argument
			// becomes 0.
			message =
				if (placeholderId != null)
					MessageListItem(
						MessageListItem.Data(
							data ?: 0,
							placeholderId
						)
					)
				else null
		}

		fun setPlaceholders(value: Boolean) {
			showPlaceholders = value
			refreshItems()
		}

		/**
		 * This replaces the header and attaches the listener to it again. Callers must call
		 * refreshItems to publish the change.
		 */
		fun createSortingItem(selected: Int, more: Boolean): SortingListItem {
			sortingItem = SortingListItem(
				tab1Text = R.string.subsite_sort_hotness,
				tab2Text = R.string.subsite_sort_fresh,
				tabMoreText = R.string.subsite_sort_more,
				selectedTab = selected,
				selectedMore = more
			)
			sortingItem.setListener(sortingListener)
			return sortingItem
		}
	}

	/**
	 * Adds link, refresh and sorting hooks that ItemsManager's listeners forward to the view
	 * model.
	 */
	interface CustomCallback : OsnovaItemsManager.Callback {
		fun onLinkClick(url: String, type: OsnovaTextView.LinkType)

		fun onRefreshRequested()

		fun onSortingHotness(animated: Boolean)

		fun onSortingDate(animated: Boolean)
	}
}
