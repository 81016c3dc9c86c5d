/*
 * Carries the action, data URI, extras and MIME type of an incoming deep link, and supplies the
 * action names and extras readers used to route it to a screen. Every action name is
 * BaseFragment's fully qualified class name plus a distinct suffix. The readers return null only
 * when the whole Bundle is null; for a non-null Bundle they fall back to Bundle defaults.
 */
package ru.galnelio.osnova.util.deeplinks

import android.net.Uri
import android.os.Bundle
import ru.galnelio.osnova.mvvm.model.EntryModel
import ru.galnelio.osnova.sdk.enums.FeedType
import ru.galnelio.osnova.view.fragment.BaseFragment

data class IntentData(
    val action: String? = null,
    val data: Uri? = null,
    val extras: Bundle? = null,
    val type: String? = null
) {
    companion object {
        /**
         * Comparisons against an incoming action must use these values, since each one is derived
         * from the class name at runtime.
         */
        val actionFeed = BaseFragment::class.java.name + "_action_feed"
        val actionDiscover = BaseFragment::class.java.name + "_action_discover"
        val actionEvents = BaseFragment::class.java.name + "_action_events"
        val actionFavorites = BaseFragment::class.java.name + "_action_favorites"
        val actionHome = BaseFragment::class.java.name + "_action_home"
        val actionPlus = BaseFragment::class.java.name + "_action_plus"
        val actionRating = BaseFragment::class.java.name + "_action_rating"
        val actionMessenger = BaseFragment::class.java.name + "_action_messenger"
        val actionNotifications = BaseFragment::class.java.name + "_action_notifications"
        val actionSearch = BaseFragment::class.java.name + "_action_search"
        val actionSettings = BaseFragment::class.java.name + "_action_settings"
        val actionSubscriptions = BaseFragment::class.java.name + "_action_subscriptions"
        val actionSubsite = BaseFragment::class.java.name + "_action_subsite"
        val actionSubsiteMe = BaseFragment::class.java.name + "_action_subsite_me"
        val actionVacancies = BaseFragment::class.java.name + "_action_vacancies"
        val actionEntry = BaseFragment::class.java.name + "_action_entry"

        /**
         * Bundle.getInt yields 0 for a missing key, so a non-null extras without subsite_id gives
         * 0, not null.
         */
        fun getSubsiteId(extras: Bundle?) = extras?.getInt("subsite_id")
        fun getMessengerChannelId(extras: Bundle?) = extras?.getString("messenger_channel_id")
        fun getQuery(extras: Bundle?) = extras?.getString("serahc_query")
        /**
         * A missing key gives null, while a value of another serializable type makes the cast
         * throw ClassCastException.
         */
        fun getFeedType(extras: Bundle?) = extras?.getSerializable("feed_type") as FeedType?

        fun parseEntryArguments(
            extras: Bundle?,
            block: (
                entryId: Int?,
                entryAction: EntryModel.Action?,
                commentId: Int?,
                autoPlayAudio: Boolean?
            ) -> Unit
        ) {
            // All four values are passed in one call. A missing entry_action reads as 0 and maps
            // to the first Action constant, and an index outside values() throws. Missing ids read
            // as 0 and the flag reads as false.
            block.invoke(
                extras?.getInt("entry_id"),
                extras?.getInt("entry_action")?.let { EntryModel.Action.values()[it] },
                extras?.getInt("comment_id"),
                extras?.getBoolean("is_auto_play_audio_enabled")
            )
        }
    }
}
