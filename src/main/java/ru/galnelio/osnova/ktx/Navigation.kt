/*
 * Extension functions pass results between navigation destinations through saved state, and
 * navigate with a default transition animation. One destination writes a value into the previous
 * back stack entry's saved state. The earlier fragment observes its own entry and reads that value
 * each time the entry resumes. The observer is detached when the observing fragment's view is
 * destroyed, so observing must start while a view exists.
 */
package ru.galnelio.osnova.ktx

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import ru.galnelio.osnova.util.TransactionAnimations

fun <T> Fragment.observeNavigationResult(
    @IdRes fragmentId: Int,
    key: String,
    onResult: (T) -> Unit
) {
    val navBackStackEntry = findNavController().getBackStackEntry(fragmentId)

    val navObserver = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_RESUME
            && navBackStackEntry.savedStateHandle.contains(key)
        ) {
            // The key is never removed here, so onResult runs again on every later resume of the
            // entry.
            navBackStackEntry.savedStateHandle.get<T>(key)?.run(onResult)
        }
    }

    navBackStackEntry.lifecycle.addObserver(navObserver)

    // Detach the result observer once the fragment's view is destroyed
    viewLifecycleOwner.lifecycle.addObserver(
        LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                navBackStackEntry.lifecycle.removeObserver(navObserver)
            }
        }
    )
}

fun <T> Fragment.observeCurrentDestinationResult(
    key: String,
    onResult: (T) -> Unit
) {
    // Throws if the controller has no current destination.
    val currentDestinationId = findNavController().currentDestination!!.id
    observeNavigationResult(
        currentDestinationId,
        key,
        onResult
    )
}

fun NavController.navigateWithAnimations(
    @IdRes resId: Int,
    args: Bundle? = null,
    navOptions: NavOptions.Builder? = null
) {
    // When navOptions is null, a new builder is used, so only the Default animation type is passed
    // to applyAnimations.
    navigate(
        resId,
        args,
        TransactionAnimations.applyAnimations(
            navOptions ?: NavOptions.Builder(),
            TransactionAnimations.Type.Default
        ).build()
    )
}

fun NavController.navigateDirectionsWithAnimations(
    directions: NavDirections,
    navOptions: NavOptions.Builder? = null
) {
    navigate(
        directions.actionId,
        directions.arguments,
        TransactionAnimations.applyAnimations(
            navOptions ?: NavOptions.Builder(),
            TransactionAnimations.Type.Default
        ).build(),
        null
    )
}

fun <T> Fragment.setPreviousBackStackResult(key: String, value: T) {
    // Does nothing when there is no previous back stack entry.
    findNavController().previousBackStackEntry?.savedStateHandle?.set(key, value)
}
