package ru.galnelio.osnova.modules.messenger

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ru.galnelio.osnova.preferences.SharedPreferenceStorage
import ru.galnelio.osnova.sdk.methods.OsnovaMethods

/**
 * Keeps the unread-channels counter shown on the messenger tab (storage.appMessengerCounter).
 */
@Singleton
class Messenger @Inject constructor(
    private val methods: OsnovaMethods.Methods,
    private val storage: SharedPreferenceStorage,
    private val scope: CoroutineScope
) {
    /** The counter as it changes, for the tab's badge. */
    val counter = MutableStateFlow(storage.appMessengerCounter)

    fun setCounter(count: Int) {
        storage.appMessengerCounter = count
        counter.value = count
    }

    // A failed request leaves the stored counter as it is.
    suspend fun updateCounter() {
        runCatching { methods.messengerGetCounter().result }.getOrNull()?.let { setCounter(it.counter) }
    }

    fun connect() {
        scope.launch { updateCounter() }
    }

    fun disconnect() {
        setCounter(0)
    }
}
