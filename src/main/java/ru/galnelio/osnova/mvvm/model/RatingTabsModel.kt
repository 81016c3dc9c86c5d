/*
 * Loads the rating screen's tabs from the API when created, caches the response in the ratings
 * repository, and publishes tab title/tag pairs to the view. Progress goes through stateResult. A
 * failure while tabs are already shown becomes a one-off toast rather than an error screen.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.galnelio.osnova.mvvm.BaseViewModel
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.storage.RatingsRepo
import ru.galnelio.osnova.storage.RepoTags
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R

@HiltViewModel
class RatingTabsModel @Inject constructor(
    private val ratingsRepo: RatingsRepo,
    private val api: API
) : BaseViewModel() {
    /**
     * Each pair holds the capitalized tab name first and its tag second.
     */
    val ratingTabsLiveData = MutableLiveData<List<Pair<String, String>>>()

    val toastFlow = MutableSharedFlow<InAppToastView.Data>()

    init {
        loadTabs()
    }

    fun loadTabs() {
        // The full-screen loading state is used only while no tabs are shown yet, so a reload over
        // existing tabs stays NORMAL.
        stateResult.value = Pair(
            if (ratingTabsLiveData.value.isNullOrEmpty()) State.LOADING else State.NORMAL, null
        )

        viewModelScope.launch(Dispatchers.Main) {
            runCatching {
                val rating = withContext(Dispatchers.IO) {
                    api.methodsV2.rating()
                }

                rating.also {
                    // A response missing tabs or subsites is treated as an error and skips
                    // caching, even when older tabs are already displayed.
                    if (it.tabs.isEmpty() || it.subsites.isEmpty()) {
                        stateResult.value = Pair(State.ERROR, R.string.error_loading_wrong)
                        return@launch
                    }
                }

                withContext(Dispatchers.IO) {
                    ratingsRepo.set(rating, RepoTags.screenRating())
                }

                ratingTabsLiveData.value = rating.tabs.map {
                    Pair(it.name.capitalize(), it.tag)
                }

                stateResult.value = Pair(State.NORMAL, null)
            }.onFailure {
                if (ratingTabsLiveData.value.isNullOrEmpty()) {
                    stateResult.value = Pair(State.ERROR, R.string.error_loading_wrong)
                } else {
                    stateResult.value = Pair(State.NORMAL, null)
                    // With no buffer configured, emit waits for current collectors, and if none
                    // are collecting the toast is dropped.
                    toastFlow.emit(InAppToastView.Data(R.string.error_loading_wrong))
                }
            }
        }
    }
}
