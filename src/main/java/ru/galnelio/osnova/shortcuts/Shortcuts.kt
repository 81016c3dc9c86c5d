/*
 * Publishes the launcher's dynamic app shortcuts that open Main. The notifications shortcut is
 * always published, and the favorites shortcut is added only when withFavorites is true. Both
 * shortcuts start the same activity with FLAG_ACTIVITY_CLEAR_TOP and differ only in the intent
 * action string, label and icon.
 */
package ru.galnelio.osnova.shortcuts

import android.app.Activity
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import ru.galnelio.osnova.Main
import ru.elbevik.app.torravo.R

object Shortcuts {
    fun publishShortcuts(activity: Activity, withFavorites: Boolean) {
        // getSystemService returns null when ShortcutManager is unavailable; the safe call then
        // skips publishing entirely.
        activity.getSystemService(ShortcutManager::class.java)?.run {
            val shortcut1 = ShortcutInfo.Builder(activity, "id1")
                .setShortLabel(activity.getString(R.string.notifications))
                .setLongLabel(activity.getString(R.string.notifications))
                .setRank(1)
                .setIcon(Icon.createWithResource(activity, R.drawable.ic_shortcut_notifications))
                .setIntent(
                    Intent("ru.galnelio.osnova.appshortcuts.NOTIFICATIONS", null, activity, Main::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                )
                .build()
            // Favorites gets rank 0, so when both are published it is ordered before
            // notifications, which has rank 1.
            val shortcut2 = ShortcutInfo.Builder(activity, "id2")
                .setShortLabel(activity.getString(R.string.title_favorites))
                .setLongLabel(activity.getString(R.string.title_favorites))
                .setRank(0)
                .setIcon(Icon.createWithResource(activity, R.drawable.ic_shortcut_bookmark))
                .setIntent(
                    Intent("ru.galnelio.osnova.appshortcuts.FAVORITES", null, activity, Main::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                )
                .build()
            // Assigning dynamicShortcuts replaces the whole dynamic set, so a call with
            // withFavorites false also removes a previously published favorites shortcut.
            dynamicShortcuts = if (withFavorites) listOf(shortcut1, shortcut2) else listOf(shortcut1)
        }
    }
}
