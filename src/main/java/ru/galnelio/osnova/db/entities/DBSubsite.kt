/*
 * DBSubsite holds one subsite record whose fields Gson fills from JSON by their SerializedName
 * keys, plus local in-app fields such as position, tag and data type, and it copies itself through
 * an Android Parcel. writeToParcel writes the fields in constructor order, and
 * Creator.createFromParcel reads them back in the same order, passing each value positionally to
 * the constructor. Each nullable scalar or object is written as a 0/1 presence flag followed by
 * its value only when the flag is 1. The companion object exposes CREATOR, the DATA_TYPE constants
 * and a helper that picks an avatar URL from a SubsiteV2.
 */
package ru.galnelio.osnova.db.entities

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.leonardo.LeonardoOsnova
import ru.galnelio.osnova.sdk.model.SocialAccount
import ru.galnelio.osnova.sdk.model.SubsiteV2

/**
 * Creator.createFromParcel calls this constructor positionally, so adding, removing or reordering
 * a parameter means changing writeToParcel and createFromParcel in step. Some defaults are not
 * zero: type starts at -2, isBlurNsfw at true and inAppDataType at DATA_TYPE_FULL.
 */
data class DBSubsite(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("type")
    val type: Int = -2,
    @SerializedName("created")
    val created: Long? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("rules")
    val rules: String? = null,
    @SerializedName("avatarUrl")
    val avatarUrl: String? = null,
    @SerializedName("karma")
    var karma: Long = 0,
    @SerializedName("isMuted")
    val isMuted: Boolean = false,
    @SerializedName("isVerified")
    val isVerified: Boolean = false,
    @SerializedName("isPlus")
    var isPlus: Boolean? = null,
    @SerializedName("isEnableWriting")
    val isEnableWriting: Boolean = false,
    @SerializedName("isBanned")
    val isBanned: Boolean = false,
    @SerializedName("isSubscribed")
    var isSubscribed: Boolean? = null,
    @SerializedName("isRecommended")
    var isRecommended: Boolean = false,
    @SerializedName("isFavorited")
    var isFavorited: Boolean = false,
    @SerializedName("isUnsubscribable")
    val isUnsubscribable: Boolean = false,
    @SerializedName("isSubscribedToNewPosts")
    var isSubscribedToNewPosts: Boolean? = null,
    @SerializedName("isSubsitesTuned")
    var isSubsitesTuned: Boolean = false,
    @SerializedName("activeUntil")
    val activeUntil: Long = 0,
    @SerializedName("pushTopic")
    val pushTopic: String? = null,
    @SerializedName("userHash")
    val userHash: String? = null,
    @SerializedName("messengerHash")
    val messengerHash: String? = null,
    @SerializedName("messengerHashExpirationTime")
    val messengerHashExpirationTime: Long? = null,
    @SerializedName("canChangeAvatar")
    val canChangeAvatar: Boolean = false,
    @SerializedName("canChangeCover")
    val canChangeCover: Boolean = false,
    @SerializedName("isOnline")
    val isOnline: Boolean = false,
    @SerializedName("onlineStatusText")
    val onlineStatusText: String? = null,
    @SerializedName("isAvailableForMessenger")
    val isAvailableForMessenger: Boolean = false,
    @SerializedName("subscribersAvatars")
    val subscribersAvatars: List<String>? = null,
    @SerializedName("socialAccounts")
    val socialAccounts: List<SocialAccount>? = null,
    @SerializedName("userHashes")
    val userHashes: List<String>? = null,
    @SerializedName("hashtags")
    val hashtags: List<String>? = null,

    @SerializedName("threeSubscribersTag")
    var threeSubscribersTag: String? = null,
    @SerializedName("threeSubscriptionsTag")
    var threeSubscriptionsTag: String? = null,
    @SerializedName("isAdult")
    var isAdult: Boolean = false,
    @SerializedName("isBlurNsfw")
    var isBlurNsfw: Boolean = true,
    @SerializedName("hidePromoBlocks")
    var hidePromoBlocks: Boolean = false,
    @SerializedName("isNameWasChanged")
    val isNameWasChanged: Boolean? = null,
    @SerializedName("nameChangeNextDate")
    val nameChangeNextDate: Long? = null,
    @SerializedName("subsiteSubType")
    val subsiteSubType: SubsiteSubType? = null,
    @SerializedName("contacts")
    val contacts: Embeds.SubsiteContact? = null,
    @SerializedName("counters")
    val counters: Embeds.SubsiteCounters? = null,
    @SerializedName("commentEditor")
    val commentEditor: Embeds.SubsiteCommentEditor? = null,
    @SerializedName("cover")
    var cover: Embeds.DBThumb? = null,
    @SerializedName("bannedInfo")
    val bannedInfo: Embeds.DBBannedInfo? = null,

    @SerializedName("entryId")
    var entryId: Int? = null,
    @SerializedName("inAppPosition")
    var inAppPosition: Int = 0,
    @SerializedName("inAppTagName")
    var inAppTagName: String = "",
    @SerializedName("inAppDataType")
    var inAppDataType: Int = DATA_TYPE_FULL,
    @SerializedName("inAppSaveForever")
    var inAppSaveForever: Boolean = false,
    @SerializedName("inAppUniqueTag")
    var inAppUniqueTag: String = ""
) : Parcelable {

    // Gives messengerHash only when isAvailableForMessenger is true and the hash is non-empty; for
    // example, available with hash "" gives null, and unavailable with hash "x" also gives null.
    val messengerHashIfEnabled: String?
        get() = if (isAvailableForMessenger && !messengerHash.isNullOrEmpty()) messengerHash else null

    // These constants cross the parcel by name and come back through valueOf, so renaming one
    // makes valueOf throw IllegalArgumentException for a name written under the old spelling.
    enum class SubsiteSubType {
        PERSONAL_BLOG,
        BLOG,
        COMMUNITY,
        COMPANY
    }

    // The list has zero or one element: the avatarUrl when it is non-null. An empty string is
    // still added, because only null is checked.
    fun images(): List<String> = ArrayList<String>().apply {
        if (avatarUrl != null) {
            add(avatarUrl)
        }
    }

    // Null or empty input is never a match. Otherwise the hash matches userHash or any entry of
    // userHashes; for example, "a" with userHash null and userHashes ["a"] gives true.
    fun isCurrentHash(hash: String?): Boolean {
        return !hash.isNullOrEmpty() && (hash == userHash || !userHashes.isNullOrEmpty() && userHashes.contains(hash))
    }

    // Nullable values are written as a presence flag (0/1) followed by the value itself
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Every write here has a matching read at the same position in createFromParcel; a write
        // added or moved without its read shifts every value read after it.
        out.writeInt(id)
        out.writeString(url)
        out.writeInt(type)
        if (created == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(created)
        }
        out.writeString(name)
        out.writeString(description)
        out.writeString(rules)
        out.writeString(avatarUrl)
        out.writeLong(karma)
        out.writeInt(if (isMuted) 1 else 0)
        out.writeInt(if (isVerified) 1 else 0)
        // A nullable Boolean takes two ints: 0 alone for null, or 1 followed by 1 for true or 0
        // for false.
        if (isPlus == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isPlus!!) 1 else 0)
        }
        out.writeInt(if (isEnableWriting) 1 else 0)
        out.writeInt(if (isBanned) 1 else 0)
        if (isSubscribed == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isSubscribed!!) 1 else 0)
        }
        out.writeInt(if (isRecommended) 1 else 0)
        out.writeInt(if (isFavorited) 1 else 0)
        out.writeInt(if (isUnsubscribable) 1 else 0)
        if (isSubscribedToNewPosts == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isSubscribedToNewPosts!!) 1 else 0)
        }
        out.writeInt(if (isSubsitesTuned) 1 else 0)
        out.writeLong(activeUntil)
        out.writeString(pushTopic)
        out.writeString(userHash)
        out.writeString(messengerHash)
        if (messengerHashExpirationTime == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(messengerHashExpirationTime)
        }
        out.writeInt(if (canChangeAvatar) 1 else 0)
        out.writeInt(if (canChangeCover) 1 else 0)
        out.writeInt(if (isOnline) 1 else 0)
        out.writeString(onlineStatusText)
        out.writeInt(if (isAvailableForMessenger) 1 else 0)
        // writeStringList writes a length of -1 for a null list, and createStringArrayList turns
        // that back into null, so these lists need no separate flag.
        out.writeStringList(subscribersAvatars)
        // The list is written as a flag, then its size, then each element through writeParcelable;
        // the reader repeats readParcelable that many times.
        if (socialAccounts == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(socialAccounts.size)
            for (socialAccount in socialAccounts) {
                out.writeParcelable(socialAccount, flags)
            }
        }
        out.writeStringList(userHashes)
        out.writeStringList(hashtags)
        out.writeString(threeSubscribersTag)
        out.writeString(threeSubscriptionsTag)
        out.writeInt(if (isAdult) 1 else 0)
        out.writeInt(if (isBlurNsfw) 1 else 0)
        out.writeInt(if (hidePromoBlocks) 1 else 0)
        if (isNameWasChanged == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isNameWasChanged) 1 else 0)
        }
        if (nameChangeNextDate == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(nameChangeNextDate)
        }
        if (subsiteSubType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The enum is stored as its name string, not its ordinal.
            out.writeString(subsiteSubType.name)
        }
        if (contacts == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The embedded objects write their fields inline with no class name, so the reader
            // must call each type's CREATOR.createFromParcel directly instead of readParcelable.
            contacts.writeToParcel(out, flags)
        }
        if (counters == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            counters.writeToParcel(out, flags)
        }
        if (commentEditor == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            commentEditor.writeToParcel(out, flags)
        }
        if (cover == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            cover!!.writeToParcel(out, flags)
        }
        if (bannedInfo == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            bannedInfo.writeToParcel(out, flags)
        }
        if (entryId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(entryId!!)
        }
        // inAppTagName and inAppUniqueTag are non-null Strings, and the reader unwraps them with
        // !! to match.
        out.writeInt(inAppPosition)
        out.writeString(inAppTagName)
        out.writeInt(inAppDataType)
        out.writeInt(if (inAppSaveForever) 1 else 0)
        out.writeString(inAppUniqueTag)
    }

    // Returns 0 because the parcel carries no special objects such as file descriptors.
    override fun describeContents() = 0

    class Creator : Parcelable.Creator<DBSubsite> {
        /**
         * Kotlin evaluates arguments left to right, so each read takes the next value in the
         * parcel. In the takeIf { readInt() != 0 }?.run pattern, the flag is read inside takeIf. A
         * flag of 0 yields null with nothing more read, and a flag of 1 runs the value read on the
         * parcel.
         */
        override fun createFromParcel(parcel: Parcel): DBSubsite = DBSubsite(
            parcel.readInt(), parcel.readString(), parcel.readInt(),
            parcel.takeIf { parcel.readInt() != 0 }?.run { readLong() }, parcel.readString(), parcel.readString(),
            parcel.readString(), parcel.readString(), parcel.readLong(), parcel.readInt() != 0,
            parcel.readInt() != 0, parcel.takeIf { parcel.readInt() != 0 }?.run { readInt() != 0 },
            parcel.readInt() != 0, parcel.readInt() != 0,
            parcel.takeIf { parcel.readInt() != 0 }?.run { readInt() != 0 }, parcel.readInt() != 0,
            parcel.readInt() != 0, parcel.readInt() != 0, parcel.takeIf { parcel.readInt() != 0 }?.run { readInt() != 0 },
            parcel.readInt() != 0, parcel.readLong(), parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.takeIf { parcel.readInt() != 0 }?.run { readLong() }, parcel.readInt() != 0, parcel.readInt() != 0,
            parcel.readInt() != 0, parcel.readString(), parcel.readInt() != 0, parcel.createStringArrayList(),
            parcel.takeIf { parcel.readInt() != 0 }?.run { ArrayList<SocialAccount>().apply {
                // The count was written just before the elements; each element is read with
                // DBSubsite's class loader, and !! rejects a null element.
                repeat(readInt()) {
                    add(readParcelable(DBSubsite::class.java.classLoader)!!)
                }
            } },
            parcel.createStringArrayList(), parcel.createStringArrayList(), parcel.readString(),
            parcel.readString(), parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0,
            parcel.takeIf { parcel.readInt() != 0 }?.run { readInt() != 0 }, parcel.takeIf { parcel.readInt() != 0 }?.run { readLong() },
            parcel.takeIf { parcel.readInt() != 0 }?.run { SubsiteSubType.valueOf(readString()!!) },
            parcel.takeIf { parcel.readInt() != 0 }?.run { Embeds.SubsiteContact.CREATOR.createFromParcel(this) },
            parcel.takeIf { parcel.readInt() != 0 }?.run { Embeds.SubsiteCounters.CREATOR.createFromParcel(this) },
            parcel.takeIf { parcel.readInt() != 0 }?.run { Embeds.SubsiteCommentEditor.CREATOR.createFromParcel(this) },
            parcel.takeIf { parcel.readInt() != 0 }?.run { Embeds.DBThumb.CREATOR.createFromParcel(this) },
            parcel.takeIf { parcel.readInt() != 0 }?.run { Embeds.DBBannedInfo.CREATOR.createFromParcel(this) },
            parcel.takeIf { parcel.readInt() != 0 }?.run { readInt() }, parcel.readInt(),
            parcel.readString()!!, parcel.readInt(), parcel.readInt() != 0, parcel.readString()!!
        )

        /**
         * Gives an array of the requested size with every slot null.
         */
        override fun newArray(size: Int) = arrayOfNulls<DBSubsite>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DBSubsite> = Creator()

        /**
         * Tries three sources in order: a non-empty avatarUrl, then an avatar uuid that already
         * starts with "http", then LeonardoOsnova.getCropUrl built from that uuid and 310. For a
         * null v, both earlier steps yield null, so getCropUrl receives a null uuid.
         */
        fun avatarUrl(v: SubsiteV2?): String? {
            return v?.avatarUrl?.takeIf { it.isNotEmpty() }
                ?: v?.avatar?.data?.uuid?.takeIf { it.startsWith("http") }
                ?: LeonardoOsnova.getCropUrl(v?.avatar?.data?.uuid, 310)
        }

        /**
         * These are the values of inAppDataType; a record built without an explicit type gets
         * DATA_TYPE_FULL.
         */
        const val DATA_TYPE_FULL = 1
        const val DATA_TYPE_MINI = 2
    }

}
