/*
 * Connectivity is tracked by one process-wide LiveData. onActive seeds the value from the active
 * network and registers a callback for internet-capable networks, and onInactive removes that
 * callback. The callback updates the value through postValue because it is not called on the main
 * thread.
 */
package ru.galnelio.osnova.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.LiveData

/**
 * true while a network is available; observers get the current state when they become active.
 */
class ConnectionStateMonitor private constructor(
    private val connectivityManager: ConnectivityManager
) : LiveData<Boolean>() {

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            postValue(true)
        }

        override fun onLost(network: Network) {
            // Losing one network does not have to mean offline: if another network, such as mobile
            // data after Wi-Fi drops, is still active, the value stays true.
            postValue(connectivityManager.activeNetworkInfo?.isConnected == true)
        }
    }

    override fun onActive() {
        postValue(connectivityManager.activeNetworkInfo?.isConnected == true)
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(),
            callback
        )
    }

    override fun onInactive() {
        connectivityManager.unregisterNetworkCallback(callback)
    }

    companion object {
        @Volatile
        private var instance: ConnectionStateMonitor? = null

        /**
         * Double-checked locking on the volatile field builds at most one instance, using the
         * application context's connectivity service.
         */
        fun getInstance(context: Context): ConnectionStateMonitor = instance ?: synchronized(this) {
            instance ?: ConnectionStateMonitor(
                context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            ).also { instance = it }
        }

        fun get(context: Context): ConnectionStateMonitor = getInstance(context)
    }
}
