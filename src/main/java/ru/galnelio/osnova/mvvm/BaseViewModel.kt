/*
 * Base for screen view models, giving each one the same set of LiveData fields that subclasses
 * post to and views observe. Fields wrapped in LiveDataEvent carry events. Plain fields such as
 * booleanState, listItems, adapterItems and stateResult hold values that LiveData delivers again
 * to each new observer. NetworkState describes request progress, and State plus an optional
 * payload feeds stateResult.
 */
package ru.galnelio.osnova.mvvm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.livedata.LiveDataEvent
import ru.galnelio.osnova.models.AdapterItems
import ru.galnelio.osnova.modules.entries.EntryObject
import ru.galnelio.osnova.view.widget.OsnovaTextView
import ru.galnelio.osnova.view.widget.media.MediaItem

abstract class BaseViewModel : ViewModel() {

    val flagEvent = MutableLiveData<LiveDataEvent<Boolean>>()
    val booleanState = MutableLiveData<Boolean>()
    val listItems = MutableLiveData<List<OsnovaListItem>>()
    val adapterItems = MutableLiveData<AdapterItems>()
    val objectEvent = MutableLiveData<LiveDataEvent<Any>>()
    val resIdEvent = MutableLiveData<LiveDataEvent<Int>>()
    val entryEvent = MutableLiveData<LiveDataEvent<EntryObject>>()
    val idAndTextEvent = MutableLiveData<LiveDataEvent<Pair<Int, String>>>()
    val intEvent = MutableLiveData<LiveDataEvent<Int>>()
    val booleanEvent = MutableLiveData<LiveDataEvent<Boolean>>()
    val stringEvent = MutableLiveData<LiveDataEvent<String>>()
    val linkEvent = MutableLiveData<LiveDataEvent<Pair<String, OsnovaTextView.LinkType>>>()
    val mediaEvent = MutableLiveData<LiveDataEvent<MediaItem>>()

    /**
     * Pairs a State with an untyped payload whose meaning is left to each subclass.
     */
    val stateResult = MutableLiveData<Pair<State, Any?>>()

    /**
     * Default values: no text, titleRes 0 and retry enabled.
     */
    data class NetworkState(
        val status: Status,
        val text: Any? = null,
        val titleRes: Int = 0,
        val msgRetryEnabled: Boolean = true,
    ) {
        enum class Status {
            RUNNING,
            SUCCESS,
            FAILED
        }

        companion object {
            /**
             * Shared instances for the two statuses that carry no extra data; as a data class they
             * compare equal to newly built ones.
             */
            val running = NetworkState(Status.RUNNING)
            val success = NetworkState(Status.SUCCESS)

            /**
             * Only FAILED takes text, a title and a retry flag; for example, failed(msg,
             * msgRetryEnabled = false) gives status FAILED with titleRes 0.
             */
            fun failed(
                text: Any?,
                titleRes: Int = 0,
                msgRetryEnabled: Boolean = true,
            ) = NetworkState(
                status = Status.FAILED,
                text = text,
                titleRes = titleRes,
                msgRetryEnabled = msgRetryEnabled,
            )
        }
    }

    enum class State {
        LOADING,
        NORMAL,
        ERROR
    }
}
