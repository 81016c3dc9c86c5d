/*
 * Two-state value that NetworkManager.status emits for network availability.
 */
package ru.galnelio.osnova.util

sealed class NetworkStatus {
    object Available : NetworkStatus()
    object Unavailable : NetworkStatus()
}
