package ru.galnelio.osnova.ktx

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * Collects while owner is at least started; collection stops on stop and starts over on the next
 * start, and ends when owner is destroyed.
 */
fun <T> Flow<T>.collectWithLifecycle(owner: LifecycleOwner, action: suspend (T) -> Unit): Job =
    owner.lifecycleScope.launch {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            collect { action(it) }
        }
    }

/** The same lifecycle-bound collection under the names other callers use. */
fun <T> Flow<T>.collectFlow(owner: LifecycleOwner, action: suspend (T) -> Unit) = collectWithLifecycle(owner, action)

fun <T> Flow<T>.collectIn(owner: LifecycleOwner, action: suspend (T) -> Unit) = collectWithLifecycle(owner, action)

fun <T> Flow<T>.observeFlow(owner: LifecycleOwner, action: suspend (T) -> Unit) = collectWithLifecycle(owner, action)

// A shared flow is also observed with the callback passed as onNext.
fun <T> SharedFlow<T>.observeFlow(owner: LifecycleOwner, onNext: suspend (T) -> Unit) = collectWithLifecycle(owner, onNext)

/** Collects only while owner is resumed; collection stops on pause and starts over on resume. */
fun <T> Flow<T>.listenInResumedState(owner: LifecycleOwner, action: suspend (T) -> Unit): Job =
    owner.lifecycleScope.launch {
        owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            collect { action(it) }
        }
    }

/**
 * Collects in scope until scope is cancelled; without action the values are only drained, for
 * flows whose work is done in onEach.
 */
fun <T> Flow<T>.collectIn(scope: CoroutineScope, action: suspend (T) -> Unit = {}): Job =
    scope.launch {
        collect { action(it) }
    }
