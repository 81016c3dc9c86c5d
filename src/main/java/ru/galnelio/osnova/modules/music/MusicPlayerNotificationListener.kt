/*
 * Ties MusicService's foreground state to the playback notification. The first ongoing
 * notification promotes the service to the foreground, and cancelling the notification demotes and
 * stops it. The started flag on the service guards against promoting it twice.
 */
package ru.galnelio.osnova.modules.music

import android.app.Notification
import android.content.Intent
import androidx.core.content.ContextCompat
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import ru.galnelio.osnova.service.MusicService

class MusicPlayerNotificationListener(private val musicService: MusicService) :
    PlayerNotificationManager.NotificationListener {
    override fun onNotificationPosted(
        notificationId: Int,
        notification: Notification,
        ongoing: Boolean
    ) {
        super.onNotificationPosted(notificationId, notification, ongoing)
        if (ongoing && !musicService.started) {
            ContextCompat.startForegroundService(
                musicService,
                Intent(musicService.applicationContext, MusicService::class.java)
            )
            // startForeground must follow startForegroundService promptly, and it uses the
            // notification that was just posted.
            musicService.startForeground(notificationId, notification)
            musicService.started = true
        }
    }

    override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
        super.onNotificationCancelled(notificationId, dismissedByUser)
        // Passing true also removes the notification. Clearing started lets a later ongoing
        // notification promote the service again.
        musicService.stopForeground(true)
        musicService.stopSelf()
        musicService.started = false
    }
}
