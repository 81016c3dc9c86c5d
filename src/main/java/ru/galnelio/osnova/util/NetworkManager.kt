/*
 * Answers connectivity questions through the injected ConnectivityManager. Two synchronous checks
 * read the active network's info at the moment they are called. status is a cold flow that
 * registers a network callback when it is collected and emits availability changes until the
 * collector stops.
 */
package ru.galnelio.osnova.util

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class NetworkManager @Inject constructor(
    private val connectivityManager: ConnectivityManager,
) {
    private fun getActiveInfo(): NetworkInfo? {
        return connectivityManager.activeNetworkInfo
    }

    /**
     * Each getActiveInfo call queries the manager again. The result is true only when the active
     * network is connected and is of Wi-Fi type.
     */
    fun isWifiConnected(): Boolean {
        return getActiveInfo() != null &&
                getActiveInfo()?.isConnected == true &&
                getActiveInfo()?.type == ConnectivityManager.TYPE_WIFI
    }

    /**
     * Unlike isWifiConnected, a network that is still connecting also counts, and any transport
     * type is accepted.
     */
    fun isConnected(): Boolean {
        return getActiveInfo() != null &&
                getActiveInfo()?.isConnectedOrConnecting == true
    }

    val status: Flow<NetworkStatus> = callbackFlow {
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                trySend(NetworkStatus.Available)
            }

            override fun onLost(network: Network) {
                trySend(NetworkStatus.Unavailable)
            }

            override fun onUnavailable() {
                trySend(NetworkStatus.Unavailable)
            }
        }
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        connectivityManager.registerNetworkCallback(request, callback)
        // Suspends until collection is cancelled, then unregisters the callback so that each
        // collector's registration is released.
        awaitClose { connectivityManager.unregisterNetworkCallback(callback) }
    }
}
