/*
 * Turns an EditText's edits into a cold Flow: each collector attaches its own TextWatcher, gets
 * the current text first, then every text reported by onTextChanged, and the watcher is removed
 * when collection stops.
 */
package ru.galnelio.osnova.ktx

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.onStart

/**
 * Flow представление изменений текста
 */
fun EditText.textChanges(): Flow<CharSequence> {
    return channelFlow<CharSequence> {
        val listener = object : TextWatcher {
            override fun onTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {
                // trySend does not suspend, so it can run inside the UI callback.
                trySend(text)
            }

            override fun afterTextChanged(s: Editable) = Unit
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
        }
        addTextChangedListener(listener)
        // Keeps the producer open until the collector cancels; without it the flow would end at
        // once and the watcher would stay attached.
        awaitClose { removeTextChangedListener(listener) }
    }.onStart { emit(text) }
}
