/*
 * Maps app-shortcut intent actions to navigation, switching to the notifications tab or opening
 * the bookmarks screen.
 */
package ru.galnelio.osnova.util.deeplinks

import android.content.Intent
import ru.elbevik.app.torravo.R

class AppShortcutHandler : IntentHandler {
    override fun handleIntent(intent: Intent, callback: NavigationCallback): Boolean {
        // Only these two actions reach the final return true; any other action returns false right
        // away.
        when (intent.action) {
            "ru.galnelio.osnova.appshortcuts.NOTIFICATIONS" -> {
                callback.setTabState(R.id.notifications, true)
            }

            "ru.galnelio.osnova.appshortcuts.FAVORITES" -> {
                callback.openScreen(R.id.bookmarks)
            }

            else -> return false
        }

        return true
    }
}
