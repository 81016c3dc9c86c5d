/*
 * Describes a subsite record whose fields are read from JSON under the keys given by Gson's
 * @SerializedName, with nested ban info, counters, vote counts, avatar entries and a subtype enum.
 * Every class here implements Parcelable the same way: writeToParcel hands the object to
 * writeJson, and a CREATOR built by jsonParcelCreator for the same type reads it back. Nested
 * SubsiteV2 lists such as threeSubscribers go through that same path. The one computed helper maps
 * those subscribers to cropped avatar URLs through LeonardoOsnova.
 */
package ru.galnelio.osnova.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import ru.galnelio.osnova.leonardo.LeonardoOsnova

/**
 * Six parameters have no default: counterSubscribers, isAdult, isBlurNsfw, hidePromoBlocks,
 * isNameWasChanged and nameChangeNextDate. Kotlin callers must pass them. The var fields (rules,
 * isFavorited, onlineStatusText, activeUntil, the avatar lists, isRecommended, avatarUrl) can be
 * changed after construction, and those changes are carried into a parcel. Two keys,
 * subscribersAvatars and subscribers_avatars, fill two separate lists, and neither list is merged
 * into the other.
 */
data class SubsiteV2(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("type")
    val type: Int = TYPE_UNSPECIFIED,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("avatar")
    val avatar: Attach? = null,
    @SerializedName("cover")
    val cover: Attach? = null,
    @SerializedName("created")
    val created: Long = 0,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("subtype")
    val subsiteSubType: SubsiteSubType? = null,
    @SerializedName("hashtags")
    val hashtags: List<String> = emptyList(),
    @SerializedName("isSubscribed")
    val isSubscribed: Boolean? = null,
    @SerializedName("isVerified")
    val isVerified: Boolean = false,
    @SerializedName("isOnline")
    val isOnline: Boolean = false,
    @SerializedName("isMuted")
    val isMuted: Boolean = false,
    @SerializedName("isUnsubscribable")
    val isUnsubscribable: Boolean = false,
    @SerializedName("isEnableWriting")
    val isEnableWriting: Boolean = false,
    @SerializedName("isSubscribedToNewPosts")
    val isSubscribedToNewPosts: Boolean? = null,
    @SerializedName("rating")
    val rating: Long = 0,
    @SerializedName("contacts")
    val contacts: SubsiteContacts? = null,
    @SerializedName("commentEditor")
    val commentEditor: CommentEditor? = null,
    @SerializedName("isAvailableForMessenger")
    val isAvailableForMessenger: Boolean = false,
    @SerializedName("isPlus")
    val isPlus: Boolean? = null,
    @SerializedName("counters")
    val counters: Counters? = null,
    @SerializedName("threeSubscribers")
    val threeSubscribers: List<SubsiteV2>? = null,
    @SerializedName("threeSubscriptions")
    val threeSubscriptions: List<SubsiteV2>? = null,
    @SerializedName("rules")
    var rules: String? = null,
    @SerializedName("isFavorited")
    var isFavorited: Boolean = false,
    @SerializedName("counterSubscribers")
    val counterSubscribers: Int?,
    @SerializedName("mHash")
    val messengerHash: String? = null,
    @SerializedName("mHashExpirationTime")
    val messengerHashExpirationTime: Long? = -1,
    @SerializedName("userHash")
    val userHash: String? = null,
    @SerializedName("userHashes")
    val userHashes: List<String> = emptyList(),
    @SerializedName("canChangeAvatar")
    val canChangeAvatar: Boolean = false,
    @SerializedName("canChangeCover")
    val canChangeCover: Boolean = false,
    @SerializedName("isBanned")
    val isBanned: Boolean = false,
    @SerializedName("pushTopic")
    val pushTopic: String? = null,
    @SerializedName("bannedInfo")
    val bannedInfo: BannedInfo? = null,
    @SerializedName("isSubsitesTuned")
    val isSubsitesTuned: Boolean = true,
    @SerializedName("isAdult")
    val isAdult: Boolean,
    @SerializedName("isBlurNsfw")
    val isBlurNsfw: Boolean,
    @SerializedName("hidePromoBlocks")
    val hidePromoBlocks: Boolean,
    @SerializedName("isNameWasChanged")
    val isNameWasChanged: Boolean?,
    @SerializedName("nameChangeNextDate")
    val nameChangeNextDate: Long?,
    @SerializedName("online_status_text")
    var onlineStatusText: String? = null,
    @SerializedName("active_until")
    var activeUntil: Long = 0L,
    @SerializedName("social_accounts")
    var socialAccounts: List<SocialAccount> = emptyList(),
    @SerializedName("subscribersAvatars")
    var subscribersAvatarsV2: List<AvatarResult> = emptyList(),
    @SerializedName("subscribers_avatars")
    var subscribersAvatars: List<AvatarResult> = emptyList(),
    @SerializedName("isRecommended")
    var isRecommended: Boolean = false,
    @SerializedName("avatar_url")
    var avatarUrl: String? = null
) : Parcelable {
    // There are no file descriptors to report, so the flags are 0.
    override fun describeContents() = 0

    // Writes the whole object through writeJson. The CREATOR in the companion reads it back, so
    // both must use the same format.
    override fun writeToParcel(out: Parcel, flags: Int) = writeJson(out)

    // Carries the details that go with isBanned. The until field defaults to 0 when it is absent.
    data class BannedInfo(
        @SerializedName("text")
        val text: String? = null,
        @SerializedName("until")
        val until: Long = 0,
        @SerializedName("reason")
        val reason: String? = null
    ) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) = writeJson(out)

        companion object {
            // @JvmField makes this a static field named CREATOR on BannedInfo. Android's Parcel
            // looks up a field of that name to rebuild the object.
            @JvmField val CREATOR = jsonParcelCreator<BannedInfo>()
        }
    }

    // Per-subsite totals. All counts default to 0, but subscriptions is nullable, so it can still
    // be null.
    data class Counters(
        @SerializedName("entries")
        val entries: Int = 0,
        @SerializedName("comments")
        val comments: Int = 0,
        @SerializedName("favorites")
        val favorites: Int = 0,
        @SerializedName("events")
        val events: Int = 0,
        @SerializedName("vacancies")
        val vacancies: Int = 0,
        @SerializedName("subscribers")
        val subscribers: Int = 0,
        @SerializedName("subscriptions")
        val subscriptions: Int? = 0,
        @SerializedName("votes")
        val votes: CountersVotes = CountersVotes()
    ) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) = writeJson(out)

        companion object {
            // This is the static CREATOR for Counters. It is paired with the writeJson call above.
            @JvmField val CREATOR = jsonParcelCreator<Counters>()
        }
    }

    // Nested as the votes field of Counters. A Counters built without votes gets a fresh
    // CountersVotes with entries set to 0.
    data class CountersVotes(
        @SerializedName("entries")
        val entries: Int = 0
    ) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) = writeJson(out)

        companion object {
            @JvmField val CREATOR = jsonParcelCreator<CountersVotes>()
        }
    }

    // Used for both subscriber avatar lists. All three fields are nullable and have no defaults,
    // so Kotlin callers must supply each one, even if only as null.
    data class AvatarResult(
        @SerializedName("avatar_url") val avatarUrl: String?,
        @SerializedName("avatar") val avatar: Attach?,
        @SerializedName("name") val name: String?
    ) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) = writeJson(out)

        companion object {
            @JvmField val CREATOR = jsonParcelCreator<AvatarResult>()
        }
    }

    // Each constant is matched to its snake_case JSON string. Gson reads a string that matches
    // none of them as null, which subsiteSubType allows.
    enum class SubsiteSubType {
        @SerializedName("personal_blog") PERSONAL_BLOG,
        @SerializedName("blog") BLOG,
        @SerializedName("community") COMMUNITY,
        @SerializedName("company") COMPANY
    }

    companion object {
        /**
         * This is the static CREATOR for SubsiteV2 itself. It is also used when SubsiteV2 objects
         * appear inside threeSubscribers or threeSubscriptions.
         */
        @JvmField val CREATOR = jsonParcelCreator<SubsiteV2>()

        /**
         * The type field defaults to this value when a caller omits it. This keeps it apart from
         * the named types below.
         */
        const val TYPE_UNSPECIFIED = -2
        const val TYPE_USER = 1
        const val TYPE_SECTION = 2
        const val TYPE_COMPANY = 3
    }

    // Avatar image URLs of the first subscribers, requested at size 310
    fun getSubscribersAvatarsList(): List<String>? =
        threeSubscribers?.map { LeonardoOsnova.getCropUrl(it.avatar?.data?.uuid, 310).toString() }
}
