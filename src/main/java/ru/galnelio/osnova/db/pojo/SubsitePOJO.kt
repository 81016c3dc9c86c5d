/*
 * Holds a subsite's full profile: identity, status flags, messenger hashes, string lists, embedded
 * contact, counter, editor, cover and ban details, and two lists of DBSubsite rows. Most
 * properties are read-only. These are var and can be changed after construction: name, avatarUrl,
 * isSubscribed, isRecommended, isFavorited, isSubsitesTuned, threeSubscribersTag,
 * threeSubscriptionsTag, threeSubscribers and threeSubscriptions.
 */
package ru.galnelio.osnova.db.pojo

import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.db.entities.DBSubsite
import ru.galnelio.osnova.sdk.model.SocialAccount

/**
 * Because this is a data class, equals and hashCode include the var properties, so changing one
 * changes the instance's hash while it sits in a hashed set or map.
 */
data class SubsitePOJO(
    val entryId: Long?,
    val id: Int,
    val url: String?,
    val type: Int,
    val created: Long?,
    var name: String?,
    val description: String?,
    val rules: String?,
    var avatarUrl: String?,
    val karma: Long,

    val isMuted: Boolean,
    val isVerified: Boolean,
    val isPlus: Boolean,

    val isEnableWriting: Boolean,
    val isBanned: Boolean,

    var isSubscribed: Boolean,
    var isRecommended: Boolean,
    var isFavorited: Boolean,
    val isUnsubscribable: Boolean,
    val isSubscribedToNewPosts: Boolean,
    var isSubsitesTuned: Boolean,
    val activeUntil: Long,

    val pushTopic: String?,

    val userHash: String?,
    val messengerHash: String?,
    val messengerHashExpirationTime: Long?,

    val canChangeAvatar: Boolean,
    val canChangeCover: Boolean,

    val isOnline: Boolean,
    val onlineStatusText: String?,
    val isAvailableForMessenger: Boolean,

    val subscribersAvatars: List<String>?,
    val socialAccounts: List<SocialAccount>?,
    val userHashes: List<String>?,
    val hashtags: List<String>?,

    var threeSubscribersTag: String?,
    var threeSubscriptionsTag: String?,

    val isAdult: Boolean,
    val isBlurNsfw: Boolean,

    val inAppUniqueTag: String,
    val inAppTagName: String,

    val contacts: Embeds.SubsiteContact?,
    val counters: Embeds.SubsiteCounters?,
    val commentEditor: Embeds.SubsiteCommentEditor?,
    val cover: Embeds.DBThumb?,
    val bannedInfo: Embeds.DBBannedInfo?,

    var threeSubscribers: List<DBSubsite>,
    var threeSubscriptions: List<DBSubsite>
)
