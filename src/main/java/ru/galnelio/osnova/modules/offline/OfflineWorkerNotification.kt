/*
 * Posts a silent, low-importance status notification for offline work. On Android O and later it
 * first creates the worker-notify channel. Every call uses id 911, so each message replaces the
 * previous one instead of stacking.
 */
package ru.galnelio.osnova.modules.offline

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import ru.elbevik.app.torravo.R

object OfflineWorkerNotification {

    fun showNotification(
        context: Context,
        message: String
    ) {
        // Creating a channel that already exists only updates its name and description, so this
        // runs on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the notification channel
            val channel = NotificationChannel("worker-notify", context.getString(R.string.offline_title), NotificationManager.IMPORTANCE_LOW).apply {
                setSound(null, null)
                enableVibration(false)
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                description = ""
            }
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
        }

        // The channel id must match the one created above; priority -1 is the low priority used on
        // devices without channels.
        val notification = NotificationCompat.Builder(context, "worker-notify")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(context.getString(R.string.offline_title))
            .setContentText(message)
            .setPriority(-1)
            .setSound(null)

        val manager = NotificationManagerCompat.from(context)
        manager.notify(911, notification.build())
    }
}
