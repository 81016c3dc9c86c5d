/*
 * Defines the profile model for a subsite, which Gson fills from JSON keys and which can travel
 * between Android components as a Parcelable. Each class writes its fields in a fixed order in
 * writeToParcel, and its CREATOR reads them back in the same order by passing them positionally to
 * the constructor. Nested objects and lists are written inline into the same Parcel through the
 * private helpers at the end of the file. Those helpers put an int presence flag in front of each
 * nullable value, so a null costs one int and the reader knows whether a payload follows. Booleans
 * are stored as ints.
 */
package ru.galnelio.osnova.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Subsite(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("url") var url: String? = null,
    @SerializedName("type") var type: Int = 0,
    @SerializedName("created") var created: Long = 0L,
    @SerializedName("name") var name: String? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("rules") var rules: String? = null,
    @SerializedName("avatar") var avatar: Attach? = null,
    @SerializedName("avatar_url") var avatarUrl: String? = null,
    @SerializedName("cover") var cover: SubsiteCover? = null,
    @SerializedName("karma") var karma: Long?,
    @SerializedName("rating") var rating: Long = 0L,
    @SerializedName("is_muted") var isMuted: Boolean = false,
    @SerializedName("is_verified") var isVerified: Boolean = false,
    @SerializedName("is_enable_writing") var isEnableWriting: Boolean = false,
    @SerializedName("is_banned") var isBanned: Boolean = false,
    @SerializedName("is_subscribed") var isSubscribed: Boolean = false,
    @SerializedName("isFavorited") var isFavorited: Boolean = false,
    @SerializedName("is_unsubscribable") var isUnsubscribable: Boolean = false,
    @SerializedName("is_subscribed_to_new_posts") var isSubscribedToNewPosts: Boolean = false,
    @SerializedName("is_subsites_tuned") var isSubsitesTuned: Boolean = true,
    @SerializedName("subscribers_count") var subscribersCount: Int = 0,
    @SerializedName("subscriptions_count") var subscriptionsCount: Int = 0,
    @SerializedName("comments_count") var commentsCount: Int = 0,
    @SerializedName("entries_count") var entriesCount: Int = 0,
    @SerializedName("vacancies_count") var vacanciesCount: Int = 0,
    @SerializedName("events_count") var eventsCount: Int = 0,
    @SerializedName("push_topic") var pushTopic: String? = null,
    @SerializedName("user_hash") var userHash: String? = null,
    @SerializedName("m_hash") var messengerHash: String? = null,
    @SerializedName("m_hash_expiration_time") var messengerHashExpirationTime: Long? = -1,
    @SerializedName("can_change_avatar") var canChangeAvatar: Boolean = false,
    @SerializedName("can_change_cover") var canChangeCover: Boolean = false,
    @SerializedName("is_online") var isOnline: Boolean = false,
    @SerializedName("online_status_text") var onlineStatusText: String? = null,
    @SerializedName("isAvailableForMessenger") var isAvailableForMessenger: Boolean = false,
    @SerializedName("contacts") var contacts: SubsiteContacts? = null,
    @SerializedName("counters") val counters: Counters? = null,
    @SerializedName("commentEditor") val commentEditor: CommentEditor? = null,
    @SerializedName("banned_info") val bannedInfo: BannedInfo? = null,
    @SerializedName("is_plus") var isPlus: Boolean = false,
    @SerializedName("active_until") var activeUntil: Long = 0L,
    @SerializedName("user_hashes") var userHashes: List<String>? = null,
    @SerializedName("hashtags") var hashtags: List<String>? = null,
    @SerializedName("social_accounts") var socialAccounts: List<SocialAccount>? = null,
    @SerializedName("subscribers_avatars") var subscribersAvatars: List<AvatarResult>? = null,
    @SerializedName("threeSubscribers") var threeSubscribers: List<Subsite>? = null,
    @SerializedName("threeSubscriptions") var threeSubscriptions: List<Subsite>? = null,
    @SerializedName("counterSubscribers") val counterSubscribers: Int
) : Parcelable {
    // Zero means the parcelled content holds no file descriptors.
    override fun describeContents() = 0

    // Every write here pairs with the argument at the same position in createFromParcel. A field
    // added or moved in only one of the two shifts every later read onto the wrong bytes. For
    // example, a missing writeBol would make the next readBol consume the first int of
    // subscribersCount.
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeInt(id)
        writeString(url)
        writeInt(type)
        writeLong(created)
        writeString(name)
        writeString(description)
        writeString(rules)
        // avatar is written as 0 when null, or as 1 followed by the Attach's own fields, so the
        // reader can skip the Attach creator when the value is absent.
        writeNullableParcelable(avatar, flags)
        writeString(avatarUrl)
        writeNullableParcelable(cover, flags)
        // karma is nullable, so it gets a presence flag. null is written as 0, and 5 is written as
        // 1 followed by the long 5.
        writeNullableLong(karma)
        writeLong(rating)
        writeBol(isMuted)
        writeBol(isVerified)
        writeBol(isEnableWriting)
        writeBol(isBanned)
        writeBol(isSubscribed)
        writeBol(isFavorited)
        writeBol(isUnsubscribable)
        writeBol(isSubscribedToNewPosts)
        writeBol(isSubsitesTuned)
        writeInt(subscribersCount)
        writeInt(subscriptionsCount)
        writeInt(commentsCount)
        writeInt(entriesCount)
        writeInt(vacanciesCount)
        writeInt(eventsCount)
        writeString(pushTopic)
        writeString(userHash)
        writeString(messengerHash)
        // With the presence flag, a null expiration reads back as null and the default -1 reads
        // back as -1, so the two values stay distinct after a round trip.
        writeNullableLong(messengerHashExpirationTime)
        writeBol(canChangeAvatar)
        writeBol(canChangeCover)
        writeBol(isOnline)
        writeString(onlineStatusText)
        writeBol(isAvailableForMessenger)
        writeNullableParcelable(contacts, flags)
        writeNullableParcelable(counters, flags)
        writeNullableParcelable(commentEditor, flags)
        writeNullableParcelable(bannedInfo, flags)
        writeBol(isPlus)
        writeLong(activeUntil)
        // Android's writeStringList records a null list as length -1, and createStringArrayList
        // turns that back into null, so these two lists need no extra flag.
        writeStringList(userHashes)
        writeStringList(hashtags)
        writeNullableParcelableList(socialAccounts, flags)
        writeNullableParcelableList(subscribersAvatars, flags)
        // The nested subsites reuse Subsite.writeToParcel for each item, so each one carries the
        // full layout above, including its own nested lists.
        writeNullableParcelableList(threeSubscribers, flags)
        writeNullableParcelableList(threeSubscriptions, flags)
        // counterSubscribers is the last value written and must stay the last value read in
        // CREATOR.
        writeInt(counterSubscribers)
    }

    // Per-section counts for the subsite. The Parcel layout is seven ints in declaration order.
    data class Counters(
        @SerializedName("entries") val entries: Int = 0,
        @SerializedName("comments") val comments: Int = 0,
        @SerializedName("favorites") val favorites: Int = 0,
        @SerializedName("events") val events: Int = 0,
        @SerializedName("vacancies") val vacancies: Int = 0,
        @SerializedName("subscribers") val subscribers: Int = 0,
        @SerializedName("subscriptions") val subscriptions: Int = 0
    ) : Parcelable {
        override fun describeContents() = 0

        /**
         * No presence flag is written here. When Counters is a field of Subsite, the flag comes
         * from writeNullableParcelable, and this method writes only the payload.
         */
        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            writeInt(entries)
            writeInt(comments)
            writeInt(favorites)
            writeInt(events)
            writeInt(vacancies)
            writeInt(subscribers)
            writeInt(subscriptions)
        }

        companion object CREATOR : Parcelable.Creator<Counters> {
            /**
             * Reads the seven ints positionally, so entries through subscriptions must keep the
             * order used in writeToParcel.
             */
            override fun createFromParcel(parcel: Parcel) = Counters(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )

            /**
             * Required by Parcelable.Creator for building typed arrays; the slots start as null.
             */
            override fun newArray(size: Int): Array<Counters?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Ban details. The layout is text, then until as a long, then reason; both strings may be
    // null.
    data class BannedInfo(
        @SerializedName("text") val text: String? = null,
        @SerializedName("until") val until: Long = 0L,
        @SerializedName("reason") val reason: String? = null
    ) : Parcelable {
        override fun describeContents(): Int = 0

        /**
         * writeString accepts null and readString returns it, so no extra flag is needed for text
         * or reason.
         */
        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            writeString(text)
            writeLong(until)
            writeString(reason)
        }

        companion object CREATOR : Parcelable.Creator<BannedInfo> {
            override fun createFromParcel(parcel: Parcel) = BannedInfo(
                parcel.readString(),
                parcel.readLong(),
                parcel.readString()
            )

            override fun newArray(size: Int): Array<BannedInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    // One subscriber preview entry with a URL, an optional Attach, and a name.
    data class AvatarResult(
        @SerializedName("avatar_url") val avatarUrl: String? = null,
        @SerializedName("avatar") val avatar: Attach? = null,
        @SerializedName("name") val name: String? = null
    ) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            writeString(avatarUrl)
            // The Attach sits between the two strings, so the reader must use
            // readNullableParcelable at this same position.
            writeNullableParcelable(avatar, flags)
            writeString(name)
        }

        companion object CREATOR : Parcelable.Creator<AvatarResult> {
            override fun createFromParcel(parcel: Parcel) = AvatarResult(
                parcel.readString(),
                parcel.readNullableParcelable(Attach.CREATOR),
                parcel.readString()
            )

            override fun newArray(size: Int): Array<AvatarResult?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Wraps the cover's AttachData. The whole payload is one flagged nullable Parcelable.
    data class SubsiteCover(
        @SerializedName("data") val data: AttachData?
    ) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            // A null data value writes only the int 0, and createFromParcel reads it back as null.
            writeNullableParcelable(data, flags)
        }

        companion object CREATOR : Parcelable.Creator<SubsiteCover> {
            override fun createFromParcel(parcel: Parcel) = SubsiteCover(
                parcel.readNullableParcelable(AttachData.CREATOR)
            )

            override fun newArray(size: Int): Array<SubsiteCover?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Rebuilds a Subsite by calling the constructor with one read per parameter in declaration
    // order. The readBol, readNullLong and list readers must line up with the matching write
    // helpers in writeToParcel.
    companion object CREATOR : Parcelable.Creator<Subsite> {
        override fun createFromParcel(parcel: Parcel) = Subsite(
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readNullableParcelable(Attach.CREATOR),
            parcel.readString(),
            parcel.readNullableParcelable(SubsiteCover.CREATOR),
            parcel.readNullLong(),
            parcel.readLong(),
            parcel.readBol(),
            parcel.readBol(),
            parcel.readBol(),
            parcel.readBol(),
            parcel.readBol(),
            parcel.readBol(),
            parcel.readBol(),
            parcel.readBol(),
            parcel.readBol(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readNullLong(),
            parcel.readBol(),
            parcel.readBol(),
            parcel.readBol(),
            parcel.readString(),
            parcel.readBol(),
            parcel.readNullableParcelable(SubsiteContacts.CREATOR),
            parcel.readNullableParcelable(Counters.CREATOR),
            parcel.readNullableParcelable(CommentEditor.CREATOR),
            parcel.readNullableParcelable(BannedInfo.CREATOR),
            parcel.readBol(),
            parcel.readLong(),
            parcel.createStringArrayList(),
            parcel.createStringArrayList(),
            parcel.readNullParcelableList(SocialAccount.CREATOR),
            parcel.readNullParcelableList(AvatarResult.CREATOR),
            parcel.readNullParcelableList(Subsite.CREATOR),
            parcel.readNullParcelableList(Subsite.CREATOR),
            parcel.readInt()
        )

        /**
         * Required by Parcelable.Creator for building typed Subsite arrays.
         */
        override fun newArray(size: Int): Array<Subsite?> {
            return arrayOfNulls(size)
        }
    }
}

// Booleans are stored as 1/0 ints
private fun Parcel.writeBol(value: Boolean) {
    // true is stored as 1 and false as 0.
    writeInt(if (value) 1 else 0)
}

/**
 * Any nonzero int reads as true, not only 1.
 */
private fun Parcel.readBol(): Boolean = readInt() != 0

// Nullable values are prefixed with a 0/1 presence flag
private fun Parcel.writeNullableLong(value: Long?) {
    // The flag is written first so that readNullLong can decide whether to read a long at all.
    if (value == null) {
        writeInt(0)
    } else {
        writeInt(1)
        writeLong(value)
    }
}

/**
 * After a 0 flag no long is read. Reading one anyway would take the next field's bytes.
 */
private fun Parcel.readNullLong(): Long? = if (readInt() == 0) null else readLong()

/**
 * The value writes directly into this Parcel after the flag. The matching creator must therefore
 * read exactly the bytes that writeToParcel produced, or every later field misaligns.
 */
private fun Parcel.writeNullableParcelable(value: Parcelable?, flags: Int) {
    if (value == null) {
        writeInt(0)
    } else {
        writeInt(1)
        value.writeToParcel(this, flags)
    }
}

/**
 * The creator reads from the current position, right after the flag consumed by readInt.
 */
private fun <T> Parcel.readNullableParcelable(creator: Parcelable.Creator<T>): T? =
    if (readInt() == 0) null else creator.createFromParcel(this)

/**
 * The list layout is a presence flag, then the size, then each item's payload back to back, with
 * no per-item flag, so items are not expected to be null.
 */
private fun Parcel.writeNullableParcelableList(list: List<Parcelable>?, flags: Int) {
    if (list == null) {
        writeInt(0)
    } else {
        writeInt(1)
        // Writing the size lets the reader know how many payloads to decode. An empty list is
        // written as 1 then 0, which keeps it distinct from null.
        writeInt(list.size)
        for (item in list) {
            item.writeToParcel(this, flags)
        }
    }
}

/**
 * Mirrors writeNullableParcelableList. The flag sequence 1, 2 followed by two payloads yields an
 * ArrayList of two items, and 1, 0 yields an empty list rather than null.
 */
private fun <T> Parcel.readNullParcelableList(creator: Parcelable.Creator<T>): ArrayList<T>? {
    if (readInt() == 0) {
        return null
    }
    val size = readInt()
    // The list capacity is preset to the size read from the Parcel, so no resizing happens while
    // items are added.
    val list = ArrayList<T>(size)
    // Each createFromParcel call consumes one item's payload in sequence, so the loop must run
    // exactly size times.
    for (i in 0 until size) {
        list.add(creator.createFromParcel(this))
    }
    return list
}
