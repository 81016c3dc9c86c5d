/*
 * Bridges quiz block callbacks to the entry model, launching loads and votes in the view model's
 * scope so they are cancelled with it. A successful vote swaps in the returned blocks, rebuilds
 * the list and posts it for a diffed adapter update. An auth change posts true on objectEvent.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.ktx.postEvent
import ru.galnelio.osnova.models.AdapterItems
import ru.galnelio.osnova.usecase.quiz.QuizVoteUseCase
import ru.galnelio.osnova.view.widget.blocks.QuizBlockView
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R

class EntryModelQuizListener(
    private val model: EntryModel
) : QuizBlockView.Listener {
    override fun loadResults(hash: String) = model.viewModelScope.launch {
        model.quizLoad(hash)
    }

    override fun quizVote(repeatPageNo: Int, hash: String, itemHash: String) = model.viewModelScope.launch {
        model.quizVoteUseCase(QuizVoteUseCase.Params(repeatPageNo, model.entryUrl, hash, itemHash)).let { result ->
            // Failures and exceptions while applying the result are shown as a toast
            try {
                when (result) {
                    is Either.Success -> {
                        // If entry is null the new blocks are dropped, but the list is still
                        // rebuilt and posted.
                        model.entry?.blocks = result.value

                        // Rebuilding must come before getItems, or the posted list would still
                        // show the old quiz state.
                        model.itemsManager.rebuildItems()

                        model.adapterItems.postValue(
                            AdapterItems(
                                list = model.itemsManager.getItems(),
                                diffUtil = true
                            )
                        )
                    }
                    is Either.Failure -> model.toastFlow.emit(InAppToastView.Data(R.string.error_while_request))
                }
            } catch (e: Exception) {
                model.toastFlow.emit(InAppToastView.Data(R.string.error_while_request))
            }
        }
    }

    override fun onAuthChanged() {
        model.objectEvent.postEvent(true)
    }
}
