package ru.galnelio.osnova.service

import com.google.firebase.messaging.FirebaseMessagingService

class FCMIDService: FirebaseMessagingService() {
    /**
     * Unlike FCMService, this override never calls super.onNewToken.
     */
    override fun onNewToken(token: String) {
        // New tokens are not handled by this service.
    }
}
