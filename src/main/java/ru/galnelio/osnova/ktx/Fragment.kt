package ru.galnelio.osnova.ktx

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.galnelio.osnova.mvvm.fragment.ArgumentDelegate
import ru.galnelio.osnova.util.assistedViewModels as utilAssistedViewModels

/** The same delegates as in util, under the package other callers import them from. */
fun <T> Fragment.argumentDelegate() = ArgumentDelegate<T>()

inline fun <reified VM : ViewModel> Fragment.assistedViewModels(noinline createModel: (Bundle) -> VM): Lazy<VM> =
    utilAssistedViewModels(createModel)

/**
 * Runs block in the view's lifecycle scope each time the view reaches minActiveState, and cancels it
 * when the view drops below that state.
 */
fun Fragment.launchAndRepeatWithViewLifecycle(
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    block: suspend CoroutineScope.() -> Unit
): Job = viewLifecycleOwner.lifecycleScope.launch {
    viewLifecycleOwner.repeatOnLifecycle(minActiveState, block)
}
