/*
 * Translates feed item callbacks into work on SearchModel. Plain UI gestures are posted as events
 * on the model's event fields for observers to handle. Favourite, tag and rating actions go
 * through the manager's custom callback. Quiz, subscription and adult-content actions launch
 * coroutines in model.viewModelScope. Quiz results refresh the list through
 * manager.notifyItemsChanged(), and request failures surface as a toast on model.toastFlow.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.ktx.postEvent
import ru.galnelio.osnova.modules.entries.EntryKey
import ru.galnelio.osnova.modules.entries.EntryObject
import ru.galnelio.osnova.usecase.entry.EntrySubscribeThreadUseCase
import ru.galnelio.osnova.usecase.quiz.QuizLoadUseCase
import ru.galnelio.osnova.usecase.quiz.QuizVoteUseCase
import ru.galnelio.osnova.view.listitem.FeedListItem
import ru.galnelio.osnova.view.widget.media.MediaItem
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R

/**
 * Keeps no state of its own, so every callback depends on model and manager staying alive as long
 * as the feed items that use this listener.
 */
class EntryListener(private val model: SearchModel, private val manager: SearchModel.ItemsManager): FeedListItem.Listener {
	override fun onEntryAction(it: EntryObject) {
		model.entryEvent.postEvent(it)
	}

	override fun onEntryClick(entryId: Int) {
		// Only the id is known here, so it builds a minimal EntryObject (empty string in the key,
		// Action.NONE, nulls) and reuses the same entryEvent as onEntryAction.
		val dynamic = EntryObject(EntryKey(entryId, ""), null, EntryModel.Action.NONE, null)
		model.entryEvent.postEvent(dynamic)
	}

	override fun onShareClick(entryId: Int) {
		model.intEvent.postEvent(entryId)
	}

	override fun onLikeClick(entryId: Int) {
		// A like is a rating of 1 and goes through onRate, so it shares the manager's onEntryLike
		// path.
		onRate(entryId, 1)
	}

	override fun onFavoriteChanged(entryId: Int, favorite: Boolean) {
		manager.getCustomCallback().onEntryFave(entryId, favorite)
	}

	override fun onMenuClick(entryId: Int, inAppTagName: String) {
		manager.getCustomCallback().onEntryTagClick(entryId, inAppTagName)
	}

	override fun onSubsiteClick(subsiteId: Int) {
		// Subsite and profile clicks both post to resIdEvent, so an observer receives only the id
		// and not which kind of click produced it.
		model.resIdEvent.postEvent(subsiteId)
	}

	override fun onOpenProfile(userId: Int) {
		model.resIdEvent.postEvent(userId)
	}

	override fun onAuthChanged() {
		model.objectEvent.postEvent(true)
	}

	override fun onMediaLongClick(item: MediaItem) {
		model.mediaEvent.postEvent(item)
	}

	override fun onRate(entryId: Int, rate: Int): Job {
		return manager.getCustomCallback().onEntryLike(entryId, rate)
	}

	override fun onLinkClick(it: String) {
		model.messageEvents.postEvent(it)
	}

	override fun onLinkLongClick(it: String) {
		model.titleEvents.postEvent(it)
	}

	override fun onMusicLinkClicked(it: String) {
		model.viewModelScope.launch {
			it?.let { model.messageEvents.postEvent(it) }
		}
	}

	override fun quizVote(answerId: Int, hash: String, itemHash: String): Job {
		return model.viewModelScope.launch {
			// The answer id and both hashes are passed, with an empty string as the second
			// parameter; a Failure result and an exception in the try both end in the same error
			// toast.
			val result = model.quizVoteUseCase(QuizVoteUseCase.Params(answerId, "", hash, itemHash))
			// Errors raised while handling the result are shown as a toast
			try {
				when (result) {
					is Either.Success -> {
						val entries = result.value
						// On success the manager is told to redraw its items.
						manager.notifyItemsChanged()
					}
					is Either.Failure -> {
						model.toastFlow.emit(InAppToastView.Data(R.string.error_while_request))
					}
				}
			} catch (e: Exception) {
				model.toastFlow.emit(InAppToastView.Data(R.string.error_while_request))
			}
		}
	}

	override fun loadResults(hash: String): Job {
		return model.viewModelScope.launch {
			// Loads results by hash with 0 and an empty string as the other parameters; a Failure
			// result gives the user no feedback.
			val params = QuizLoadUseCase.Params(hash, 0, "")
			val result = model.quizLoadUseCase(params)
			// Errors raised while handling the result are swallowed
			try {
				when (result) {
					is Either.Success -> {
						val entries = result.value
						manager.notifyItemsChanged()
					}
					is Either.Failure -> {
					}
				}
			} catch (e: Exception) {
				Either.Failure(e)
			}
		}
	}

	override fun onAlwaysShowAdult(blurrable: Boolean, result: () -> Unit) {
		onAlwaysShowAdultContent(blurrable, result)
	}

	/**
	 * Delegates to requestAgeApproval, so both entry points run the same approval flow.
	 */
	override fun onApproveAge(function: (Boolean) -> Unit) {
		requestAgeApproval(function)
	}

	override fun requestAgeApproval(function: (Boolean) -> Unit) {
		model.viewModelScope.launch(Dispatchers.IO) {
			// Runs on Dispatchers.IO; function is handed to adultApproveClick, which decides when
			// and with what value it is called.
			model.adultApproveClick(manager, function)
		}
	}

	override fun onAdultContentHidden(entryId: Int) {
		// Hiding adult content and approving it both end in updateEntryVisibility(entryId, false).
		onAdultApproved(entryId)
	}

	override fun onAdultApproved(entryId: Int) {
		model.viewModelScope.launch(Dispatchers.IO) {
			model.entriesRepo.updateEntryVisibility(entryId, false)
		}
	}

	override fun onAlwaysShowAdultContent(blurrable: Boolean, result: () -> Unit) {
		model.viewModelScope.launch(Dispatchers.IO) {
			model.blurContentStateChanged(blurrable, result)
		}
	}

	override fun showError(errorRes: Int) {
		model.viewModelScope.launch {
			model.toastFlow.emit(InAppToastView.Data(errorRes))
		}
	}

	override fun onSubscribeClick(entryId: Int, entryTag: String, isSubscribe: Boolean, callback: (Boolean) -> Unit) {
		model.viewModelScope.launch {
			// A fresh use case is built on each click from the model's entries repository and API,
			// with IO as its dispatcher.
			val useCase = EntrySubscribeThreadUseCase(model.entriesRepo, Dispatchers.IO, model.api)
			// On success callback gets the use case's Boolean; on failure callback is never called
			// and an error toast is emitted instead.
			when (val result = useCase(EntrySubscribeThreadUseCase.Params(entryId, isSubscribe))) {
				is Either.Success -> callback(result.value)
				is Either.Failure -> model.toastFlow.emit(InAppToastView.Data(R.string.error_while_request))
			}
		}
	}
}
