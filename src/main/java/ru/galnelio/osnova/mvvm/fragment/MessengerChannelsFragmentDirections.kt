/*
 * Builds the navigation request for sharing into a messenger chat, carrying a required channel id
 * plus optional text and image content Uri. Callers get it only through the companion factory.
 * Each read of arguments builds a new Bundle. Two requests are equal exactly when all three fields
 * match.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import ru.elbevik.app.torravo.R

class MessengerChannelsFragmentDirections private constructor() {
  private class ActionMessengerChatShare(
    private val channelId: String,
    private val messageText: String?,
    private val messageImageContentUri: Uri?
  ) : NavDirections {
    override val actionId: Int = R.id.action_messenger_chat_share

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("channelId", this.channelId)
      result.putString("messageText", this.messageText)
      // android.net.Uri implements Parcelable, so the first branch is the one taken. A null Uri is
      // stored as a null entry under the key rather than omitted.
      if (Parcelable::class.java.isAssignableFrom(Uri::class.java)) {
        result.putParcelable("messageImageContentUri", this.messageImageContentUri as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(Uri::class.java)) {
        result.putSerializable("messageImageContentUri", this.messageImageContentUri as
            Serializable?)
      } else {
        throw UnsupportedOperationException(Uri::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other !is ActionMessengerChatShare) return false

      if (channelId != other.channelId) return false
      if (messageText != other.messageText) return false
      if (messageImageContentUri != other.messageImageContentUri) return false

      return true
    }

    override fun hashCode(): Int {
      var result = channelId.hashCode()
      // The two nullable fields count as 0 when absent. With no text and no Uri the result is
      // channelId.hashCode() * 31 * 31, that is times 961, wrapping on Int overflow.
      result = 31 * result + (messageText?.hashCode() ?: 0)
      result = 31 * result + (messageImageContentUri?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String = "ActionMessengerChatShare(channelId=$channelId," +
        " messageText=$messageText, messageImageContentUri=$messageImageContentUri)"
  }

  companion object {
    fun actionMessengerChatShare(
      channelId: String,
      messageText: String?,
      messageImageContentUri: Uri?
    ): NavDirections {
      return ActionMessengerChatShare(channelId, messageText, messageImageContentUri)
    }
  }
}
