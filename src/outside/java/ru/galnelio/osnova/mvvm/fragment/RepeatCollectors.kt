/*
 * Starts the collectors each time the view lifecycle reaches the given state, and cancels them
 * when the lifecycle falls below it.
 */
package ru.galnelio.osnova.mvvm.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun Fragment.repeatCollectors(state: Lifecycle.State, fragment: ProfileVotesFragment) =
    viewLifecycleOwner.lifecycle.repeatOnLifecycle(state) { launchCollectors(fragment) }
