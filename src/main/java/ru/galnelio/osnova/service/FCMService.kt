/*
 * Receives Firebase Cloud Messaging pushes and token refreshes and only logs them: data maps go to
 * LOG as JSON, notification bodies go to LOG as text, and new tokens go through Timber.
 */
package ru.galnelio.osnova.service

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson

import ru.galnelio.osnova.util.LOG

import timber.log.Timber

class FCMService: FirebaseMessagingService() {

    private fun logData(stringStringMap: Map<String, String>?) {
        stringStringMap?.let {
            LOG.log("FCMSERVICE", Gson().toJson(it))
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        // An empty data map is not logged.
        if (data.isNotEmpty()) {
            logData(data)
        }

        // Data-only messages have no notification part, so nothing is logged for them.
        remoteMessage.notification?.let {
            LOG.log("FCMSERVICE", "Message Notification Body: " + it.body)
        }
    }

    override fun onNewToken(token: String) {
        Timber.d("FCMSERVICE-token: " + token)
        super.onNewToken(token)
    }
}
