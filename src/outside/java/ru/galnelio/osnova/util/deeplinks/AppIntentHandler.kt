/*
 * Opens the share screen for ACTION_SEND intents with the shared text or image Uri, and reports
 * any other action as unhandled.
 */
package ru.galnelio.osnova.util.deeplinks

import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import ru.galnelio.osnova.GraphsDirections

class AppIntentHandler : IntentHandler {
    override fun handleIntent(intent: Intent, callback: NavigationCallback): Boolean {
        val handled = when (intent.action) {
            Intent.ACTION_SEND -> {
                var text: String? = null
                var imageUri: Uri? = null

                // The MIME type picks at most one of the two values, and any other type still
                // opens the share screen with both values null.
                when {
                    "text/plain" == intent.type -> {
                        text = intent.extras?.getString(Intent.EXTRA_TEXT)
                    }

                    intent.type?.startsWith("image/") == true -> {
                        // The stream extra is kept only if it is a Uri, so any other Parcelable or
                        // a missing extra leaves imageUri null.
                        imageUri = intent.extras?.getParcelable<Parcelable>(Intent.EXTRA_STREAM) as? Uri
                    }
                }

                val directions = GraphsDirections.newShare(
                    text = text,
                    imageUri = imageUri
                )
                callback.navigate(directions)

                true
            }

            else -> false
        }

        return handled
    }
}
