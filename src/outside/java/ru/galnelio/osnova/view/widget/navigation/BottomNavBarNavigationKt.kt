/*
 * Helpers that find the tab navigation through the fragment hierarchy and recognise nav-root back
 * stack entries by their boolean "isNavRoot" argument.
 */
package ru.galnelio.osnova.view.widget.navigation

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph.Companion.findStartDestination

/**
 * Walks up the parentFragment chain; the nearest BottomNavBarController wins, and reaching the top
 * returns null.
 */
fun findBottomNavBarNavigation(fragment: Fragment?): BottomNavBarNavigation? {
    return when {
        fragment == null -> null
        fragment is BottomNavBarController -> fragment.navigation
        else -> findBottomNavBarNavigation(fragment.parentFragment)
    }
}

/**
 * Uses the most recent flagged entry in the back queue, falling back to the graph's start
 * destination.
 */
fun NavController.findNavRootDestination(): NavDestination {
    return backQueue
        .lastOrNull(::isNavRoot)
        ?.destination
        ?: graph.findStartDestination()
}

fun NavController.isCurrentOrNavRoot(
    entry: NavBackStackEntry? = currentBackStackEntry
): Boolean {
    // A null entry or destination counts as false.
    val isCurrent = entry?.destination?.let { destination ->
        graph.startDestinationId == destination.id
    } ?: false

    return isCurrent || isNavRoot(entry)
}

/**
 * The nav root itself stays on the stack because inclusive is false.
 */
fun NavController.popToNavRoot() = popBackStack(findNavRootDestination().id, false)

fun isNavRoot(entry: NavBackStackEntry?) = entry?.arguments?.getBoolean("isNavRoot") ?: false
