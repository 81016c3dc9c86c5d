/*
 * Holds the value classes that Room flattens into columns of bigger rows through @Embedded, plus
 * three messenger tables declared as entities of their own. Many classes implement Parcelable by
 * hand, and for each one the Parcel constructor must read fields in exactly the order
 * writeToParcel writes them. Every nullable number, Boolean or nested object in those parcel
 * layouts is preceded by an int flag, 0 for absent and 1 for present. Quiz data stays as raw JSON
 * text and is parsed on demand with a Gson passed in by the caller. External video records build a
 * player address from their service name and id. Several block classes reuse column names such as
 * media_image and media_url, so when they are embedded in one row they map onto the same columns.
 */
package ru.galnelio.osnova.db

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import java.util.Locale
import ru.galnelio.osnova.db.pojo.EmbedEntryPojo
import ru.galnelio.osnova.sdk.model.SocialAccount
import ru.galnelio.osnova.sdk.model.blocks.QuizBlock

/**
 * Группирует классы полей,
 * используемые для хранения сложных структур из JSON.
 */
class Embeds {
    /**
     * Company fields with a company_ column prefix; every field defaults to null, so a caller can
     * build it with only the parts it knows.
     */
    data class DBCompany(
        @ColumnInfo(name = "company_id")
        val id: Long? = null,

        @ColumnInfo(name = "company_name")
        val name: String? = null,

        @ColumnInfo(name = "company_logo")
        val logo: String? = null,

        @ColumnInfo(name = "company_url")
        val url: String? = null,

        @ColumnInfo(name = "company_isVerified")
        val isVerified: Boolean? = null
    )

    /**
     * Ban details that Gson fills from the text, until and reason keys and Room stores as
     * bannedText, bannedUntil and bannedReason; in a parcel they are a string, a flag-prefixed
     * long and a string.
     */
    data class DBBannedInfo(
        @SerializedName("text")
        @ColumnInfo(name = "bannedText")
        val text: String?,

        @SerializedName("until")
        @ColumnInfo(name = "bannedUntil")
        val until: Long?,

        @SerializedName("reason")
        @ColumnInfo(name = "bannedReason")
        val reason: String?
    ) : Parcelable {
        /**
         * Reads in the same order writeToParcel writes: a string, then an int flag where 0 means
         * until was null and any other value means a long follows, then the reason. Kotlin
         * evaluates constructor arguments left to right, which keeps these reads in step with the
         * stream.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            parcel.readString()
        )

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(text)
            // A Parcel has no null long, so a lone 0 stands for null; until = 5 is written as 1
            // and then 5, while null is written as just 0.
            if (until == null) out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeLong(until)
            }
            out.writeString(reason)
        }

        /**
         * 0 declares that the parcel carries no file descriptors or other special objects.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR gives the outer class a static field of that name, and the
         * Parcel framework looks for the factory in that field when it rebuilds an object from a
         * parcel.
         */
        companion object CREATOR : Parcelable.Creator<DBBannedInfo> {
            override fun createFromParcel(parcel: Parcel): DBBannedInfo {
                return DBBannedInfo(parcel)
            }

            /**
             * Allocates an array of nulls of the requested size for the framework to fill.
             */
            override fun newArray(size: Int): Array<DBBannedInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Comment-editor state for a subsite. Its column names and five-field parcel layout are the
     * same as EntryCommentEditor's, and enabled travels as an int.
     */
    data class SubsiteCommentEditor(
        @SerializedName("enabled")
        @ColumnInfo(name = "commentEditor_enabled")
        val enabled: Boolean,

        @SerializedName("who")
        @ColumnInfo(name = "commentEditor_who")
        val who: String?,

        @SerializedName("text")
        @ColumnInfo(name = "commentEditor_text")
        val text: String?,

        @SerializedName("until")
        @ColumnInfo(name = "commentEditor_until")
        val until: String?,

        @SerializedName("reason")
        @ColumnInfo(name = "commentEditor_reason")
        val reason: String?
    ) : Parcelable {
        /**
         * Any non-zero int becomes true for enabled, which matches the 1 or 0 that writeToParcel
         * emits. The four strings follow in declaration order.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        /**
         * Nullable strings need no flag because writeString accepts null and readString returns
         * it.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(if (enabled) 1 else 0)
            out.writeString(who)
            out.writeString(text)
            out.writeString(until)
            out.writeString(reason)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<SubsiteCommentEditor> {
            override fun createFromParcel(parcel: Parcel): SubsiteCommentEditor {
                return SubsiteCommentEditor(parcel)
            }

            override fun newArray(size: Int): Array<SubsiteCommentEditor?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * A single vote counter. SubsiteCounters embeds it under the counters_ prefix, so its column
     * becomes counters_votes_entries.
     */
    data class SubsiteCountersVotes(
        @SerializedName("entries")
        @ColumnInfo(name = "votes_entries")
        val entries: Int = 0
    ) : Parcelable {
        /**
         * One int, read back exactly as writeToParcel writes it.
         */
        constructor(parcel: Parcel) : this(parcel.readInt())

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(entries)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<SubsiteCountersVotes> {
            override fun createFromParcel(parcel: Parcel): SubsiteCountersVotes {
                return SubsiteCountersVotes(parcel)
            }

            override fun newArray(size: Int): Array<SubsiteCountersVotes?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Subsite counters. Each count is nullable, so a key missing from the JSON stays null instead
     * of becoming zero. votes is embedded with the prefix counters_, which Room puts in front of
     * every column of SubsiteCountersVotes.
     */
    data class SubsiteCounters(
        @SerializedName("entries")
        @ColumnInfo(name = "counters_entries")
        var entries: Int?,

        @SerializedName("comments")
        @ColumnInfo(name = "counters_comments")
        val comments: Int?,

        @SerializedName("favorites")
        @ColumnInfo(name = "counters_favorites")
        val favorites: Int?,

        @SerializedName("events")
        @ColumnInfo(name = "counters_events")
        val events: Int?,

        @SerializedName("vacancies")
        @ColumnInfo(name = "counters_vacancies")
        val vacancies: Int?,

        @SerializedName("subscribers")
        @ColumnInfo(name = "counters_subscribers")
        val subscribers: Int?,

        @SerializedName("subscriptions")
        @ColumnInfo(name = "counters_subscriptions")
        val subscriptions: Int?,

        @SerializedName("votes")
        @Embedded(prefix = "counters_")
        val votes: SubsiteCountersVotes?
    ) : Parcelable {
        /**
         * Reads seven flag-and-int pairs, then a flag and, when that flag is non-zero, the nested
         * votes fields. The order must match writeToParcel exactly, because a Parcel stores no
         * field names and one misplaced read shifts every later value.
         */
        constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() != 0) SubsiteCountersVotes.CREATOR.createFromParcel(parcel) else null
        )

        /**
         * With entries = 3 and every other field null, the stream is 1, 3 and then seven zeros. A
         * new field must be written and read at the same position.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            if (entries == null) out.writeInt(0)
            else {
                out.writeInt(1)
                // entries is a var, and Kotlin will not smart-cast a mutable property after a null
                // check, so the assertion is needed. The val fields below need none.
                out.writeInt(entries!!)
            }
            if (comments == null) out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeInt(comments)
            }
            if (favorites == null) out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeInt(favorites)
            }
            if (events == null) out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeInt(events)
            }
            if (vacancies == null) out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeInt(vacancies)
            }
            if (subscribers == null) out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeInt(subscribers)
            }
            if (subscriptions == null) out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeInt(subscriptions)
            }
            if (votes == null) out.writeInt(0)
            else {
                out.writeInt(1)
                // The nested object writes into this same parcel right after the flag, so the
                // reader calls SubsiteCountersVotes.CREATOR on the same stream at that point.
                votes.writeToParcel(out, flags)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<SubsiteCounters> {
            override fun createFromParcel(parcel: Parcel): SubsiteCounters {
                return SubsiteCounters(parcel)
            }

            override fun newArray(size: Int): Array<SubsiteCounters?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Contact details with a list of SocialAccount values. In a parcel the list becomes a presence
     * flag, a size and then each element written as a Parcelable together with its class name.
     */
    data class SubsiteContact(
        @SerializedName("socials")
        @ColumnInfo(name = "contacts_socials")
        val socials: List<SocialAccount>?,

        @SerializedName("siteTitle")
        @ColumnInfo(name = "contacts_siteTitle")
        val siteTitle: String?,

        @SerializedName("siteUrl")
        @ColumnInfo(name = "contacts_siteUrl")
        val siteUrl: String?,

        @SerializedName("email")
        @ColumnInfo(name = "contacts_email")
        val email: String?,

        @SerializedName("contacts")
        @ColumnInfo(name = "contacts_contacts")
        val contacts: String?
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else {
                // The size is the int written after the presence flag; a list of three accounts is
                // encoded as 1, 3 and then three parcelables.
                val size = parcel.readInt()
                val list = ArrayList<SocialAccount?>(size)
                // readParcelable needs a class loader to resolve the class name stored with each
                // element; here the loader of SubsiteContact is used to find SocialAccount.
                repeat(size) { list.add(parcel.readParcelable(SubsiteContact::class.java.classLoader)) }
                // readParcelable returns nullable values, so the list is built with nullable
                // elements and then cast to the non-null element type without checking each
                // element.
                @Suppress("UNCHECKED_CAST")
                list as List<SocialAccount>
            },
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Null and empty stay distinct: null writes only 0, an empty list writes 1 and then
            // size 0, and each comes back as it went in.
            if (socials == null) out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeInt(socials.size)
                for (social in socials) {
                    // writeParcelable stores the element's class name before its fields, which
                    // lets readParcelable rebuild the element later.
                    out.writeParcelable(social, flags)
                }
            }
            out.writeString(siteTitle)
            out.writeString(siteUrl)
            out.writeString(email)
            out.writeString(contacts)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<SubsiteContact> {
            override fun createFromParcel(parcel: Parcel): SubsiteContact {
                return SubsiteContact(parcel)
            }

            override fun newArray(size: Int): Array<SubsiteContact?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Entry counters. comments and favorites are non-null and mutable so they can be changed in
     * place, while reposts may be absent.
     */
    data class EntryCounters(
        @ColumnInfo(name = "counters_comments")
        var comments: Int,

        @ColumnInfo(name = "counters_favorites")
        var favorites: Int,

        @ColumnInfo(name = "counters_reposts")
        var reposts: Int?
    )

    /**
     * Stored HTML layout and its version string, flattened into html_layout and html_version.
     */
    data class Html(
        @ColumnInfo(name = "html_layout")
        val layout: String?,

        @ColumnInfo(name = "html_version")
        val version: String?
    )

    /**
     * Count and date of comments seen, under a commentsSeen_ prefix. count is mutable so a holder
     * can update it on the same instance.
     */
    data class CommentsSeenCount(
        @ColumnInfo(name = "commentsSeen_count")
        var count: Int?,

        @ColumnInfo(name = "commentsSeen_date")
        val date: Long?
    )

    /**
     * Same columns and parcel layout as SubsiteCommentEditor, but without Gson key names.
     */
    data class EntryCommentEditor(
        @ColumnInfo(name = "commentEditor_enabled")
        val enabled: Boolean,

        @ColumnInfo(name = "commentEditor_who")
        val who: String?,

        @ColumnInfo(name = "commentEditor_text")
        val text: String?,

        @ColumnInfo(name = "commentEditor_until")
        val until: String?,

        @ColumnInfo(name = "commentEditor_reason")
        val reason: String?
    ) : Parcelable {
        /**
         * Int to Boolean for enabled, then four strings, mirroring writeToParcel.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(if (enabled) 1 else 0)
            out.writeString(who)
            out.writeString(text)
            out.writeString(until)
            out.writeString(reason)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<EntryCommentEditor> {
            override fun createFromParcel(parcel: Parcel): EntryCommentEditor {
                return EntryCommentEditor(parcel)
            }

            override fun newArray(size: Int): Array<EntryCommentEditor?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Per-entry moderation flags, all false by default. Each flag is written to a parcel as an
     * int, 1 or 0, in declaration order.
     */
    data class EntryEtcControls(
        @ColumnInfo(name = "etcControls_editEntry")
        val editEntry: Boolean = false,

        @ColumnInfo(name = "etcControls_pinContent")
        val pinContent: Boolean = false,

        @ColumnInfo(name = "etcControls_unpublishEntry")
        val unpublishEntry: Boolean = false,

        @ColumnInfo(name = "etcControls_banSubsite")
        val banSubsite: Boolean = false,

        @ColumnInfo(name = "etcControls_remove")
        val remove: Boolean = false
    ) : Parcelable {
        /**
         * Five ints read in declaration order, where any non-zero value means true.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0
        )

        /**
         * The write order here must stay the same as the read order in the constructor above;
         * swapping two lines would swap two permissions.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(if (editEntry) 1 else 0)
            out.writeInt(if (pinContent) 1 else 0)
            out.writeInt(if (unpublishEntry) 1 else 0)
            out.writeInt(if (banSubsite) 1 else 0)
            out.writeInt(if (remove) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<EntryEtcControls> {
            override fun createFromParcel(parcel: Parcel): EntryEtcControls {
                return EntryEtcControls(parcel)
            }

            override fun newArray(size: Int): Array<EntryEtcControls?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Like data for an entry, mutable so counts can be changed in place. Each field is written to
     * a parcel behind its own 0/1 presence flag.
     */
    data class EntryLikes(
        @ColumnInfo(name = "likes_summ")
        var summ: Int?,

        @ColumnInfo(name = "likes_count")
        var count: Int?,

        @ColumnInfo(name = "likes_isLiked")
        var isLiked: Int?,

        @ColumnInfo(name = "likes_isHidden")
        var isHidden: Boolean?
    ) : Parcelable {
        /**
         * isLiked is an Int but isHidden is a Boolean, so the fourth value is converted from an
         * int after its flag. Flag 1 followed by 0 gives false, and flag 0 alone gives null.
         */
        constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0
        )

        override fun writeToParcel(out: Parcel, flags: Int) {
            if (summ == null) out.writeInt(0)
            else {
                out.writeInt(1)
                // These properties are vars, which Kotlin cannot smart-cast after a null check, so
                // each read needs the assertion.
                out.writeInt(summ!!)
            }
            if (count == null) out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeInt(count!!)
            }
            if (isLiked == null) out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeInt(isLiked!!)
            }
            if (isHidden == null) out.writeInt(0)
            else {
                out.writeInt(1)
                // Three states come out of two ints: 0 for null, 1 then 1 for true, 1 then 0 for
                // false.
                out.writeInt(if (isHidden!!) 1 else 0)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<EntryLikes> {
            override fun createFromParcel(parcel: Parcel): EntryLikes {
                return EntryLikes(parcel)
            }

            override fun newArray(size: Int): Array<EntryLikes?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Same parcel layout as EntryLikes, but the fields are immutable and have no Room column
     * names. Because they are vals, the null checks in writeToParcel smart-cast them without
     * assertions.
     */
    data class CommentLikes(
        val summ: Int?,
        val count: Int?,
        val isLiked: Int?,
        val isHidden: Boolean?
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0
        )

        override fun writeToParcel(out: Parcel, flags: Int) {
            if (summ == null) out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeInt(summ)
            }
            if (count == null) out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeInt(count)
            }
            if (isLiked == null) out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeInt(isLiked)
            }
            if (isHidden == null) out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeInt(if (isHidden) 1 else 0)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<CommentLikes> {
            override fun createFromParcel(parcel: Parcel): CommentLikes {
                return CommentLikes(parcel)
            }

            override fun newArray(size: Int): Array<CommentLikes?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Comment moderation flags without ColumnInfo names, so if this class is embedded, Room uses
     * the property names as column names.
     */
    data class CommentEtcControls(
        val etcControlsBanSubsite: Boolean = false,
        val etcControlsPinComment: Boolean = false,
        val etcControlsRemove: Boolean = false,
        val etcControlsRemoveThread: Boolean = false
    )

    /**
     * Wraps an EmbedEntryPojo whose columns are flattened into the row without a prefix. Room sets
     * this field to null when every one of those columns is null.
     */
    data class DBBlockEmbed(
        @Embedded
        val embedEntry: EmbedEntryPojo? = null
    )

    /**
     * Person block. title and description reuse the image_title and quiz_description columns.
     * thumb sits in the single media_image column, which Room can only fill through a type
     * converter for DBThumb.
     */
    data class DBBlockPerson(
        @ColumnInfo(name = "media_image")
        val thumb: DBThumb?,

        @ColumnInfo(name = "image_title")
        val title: String?,

        @ColumnInfo(name = "quiz_description")
        val description: String?
    )

    /**
     * Keeps only a source address, in the same media_url column that DBBlockLink uses for its url.
     */
    data class DBBlockYaMusic(
        @ColumnInfo(name = "media_url")
        val src: String?
    )

    /**
     * Social-post block where every field has a default, so callers may leave any of them out.
     * likesCount is a Long, commentsCount an Int, and viewsCount is kept as text.
     */
    data class DBBlockSocial(
        @ColumnInfo(name = "social_text")
        val text: String? = null,

        @ColumnInfo(name = "social_url")
        val url: String? = null,

        @ColumnInfo(name = "social_avatar")
        val avatar: String? = null,

        @ColumnInfo(name = "social_name")
        val name: String? = null,

        @ColumnInfo(name = "social_username")
        val username: String? = null,

        @ColumnInfo(name = "social_time")
        val time: Long? = null,

        @ColumnInfo(name = "social_profileLink")
        val profileLink: String? = null,

        @ColumnInfo(name = "social_verified")
        val verified: Boolean? = null,

        @ColumnInfo(name = "social_likesCount")
        val likesCount: Long = 0,

        @ColumnInfo(name = "social_commentsCount")
        val commentsCount: Int = 0,

        @ColumnInfo(name = "social_viewsCount")
        val viewsCount: String? = null,

        @ColumnInfo(name = "social_media")
        val media: String? = null,

        @ColumnInfo(name = "social_quotedPostAuthorName")
        val quotedPostAuthorName: String? = null,

        @ColumnInfo(name = "social_quotedPostUrl")
        val quotedPostUrl: String? = null
    )

    /**
     * Quiz block whose items, sample voters, winner and the user's vote are stored as raw JSON
     * text in mutable fields. The two methods below parse that text with a caller-supplied Gson
     * each time they are called; nothing parsed is cached.
     */
    data class DBBlockQuiz(
        @ColumnInfo(name = "quiz_hash")
        val hash: String? = null,

        @ColumnInfo(name = "quiz_tmpHash")
        val tmpHash: String? = null,

        @ColumnInfo(name = "quiz_title")
        val title: String? = null,

        @ColumnInfo(name = "quiz_items")
        var itemsJson: String? = null,

        @ColumnInfo(name = "quiz_public")
        val isPublic: Boolean? = false,

        @ColumnInfo(name = "quiz_dateCreated")
        val dateCreated: Long? = 0,

        @ColumnInfo(name = "quiz_randomVotedUsers")
        var randomVotedUsersJson: String? = null,

        @ColumnInfo(name = "quiz_winner")
        var winnerJson: String? = null,

        @ColumnInfo(name = "quiz_userVoted")
        var userVotedJson: String? = null,

        @ColumnInfo(name = "quiz_isResultsLoaded")
        var isResultsLoaded: Boolean = false
    ) {
        // Collects the avatar_url strings of sample voters for one item. randomVotedUsersJson is
        // expected to be an object keyed by item hash, each value an array of user objects. For
        // {"h":[{"avatar_url":"a"},{"id":1}]} and itemHash h, the result is [a]. Users without
        // avatar_url, or whose value is not a primitive, are skipped.
        fun getAvatarsForItem(itemHash: String, gson: Gson): List<String> {
            val urls: MutableList<String> = mutableListOf()

            // Malformed JSON is caught and treated like absent data, so the method returns an
            // empty list instead of throwing.
            val jsonTree = try {
                gson.fromJson(randomVotedUsersJson, JsonElement::class.java)
            } catch (e: Exception) {
                null
            }

            // Null input text parses to null. That, a top-level array and a top-level primitive
            // all fall through to the empty result.
            if (jsonTree != null && jsonTree.isJsonObject) {
                if (jsonTree.asJsonObject?.has(itemHash) == true) {
                    val argItemHash = jsonTree.asJsonObject
                        .get(itemHash)
                    // The value stored under the hash must be an array; an object or primitive
                    // there gives no avatars.
                    if (argItemHash != null && argItemHash.isJsonArray) {
                        argItemHash.asJsonArray.forEach {
                            // Array elements that are not objects, such as bare strings, are
                            // ignored.
                            if (it.isJsonObject)
                                it.asJsonObject
                                    .takeIf { user -> user.has("avatar_url") }
                                    ?.get("avatar_url")
                                    ?.takeIf { avatar -> avatar.isJsonPrimitive }
                                    ?.asString
                                    ?.also { avatar -> urls.add(avatar) }
                        }
                    }
                }
            }

            return urls
        }

        // Turns itemsJson into items keyed by their JSON key. An object value supplies text,
        // count, total, percentage and isWinner, with each missing field defaulting to empty text,
        // zero or false. Any other value becomes the item's text, with zero counts. Example:
        // {"a":{"text":"Yes","count":3},"b":"No"} gives a as Yes, 3, 0, 0, false and b as No, 0,
        // 0, 0, false.
        fun getItems(gson: Gson): HashMap<String, QuizBlock.Item> {
            // A linked map keeps the keys in the order Gson reads them from the object and still
            // meets the HashMap return type, since LinkedHashMap extends HashMap.
            val items = linkedMapOf<String, QuizBlock.Item>()
            val jsonItems: JsonElement = gson.fromJson(itemsJson, JsonElement::class.java)
            // A root that is not an object produces an empty map.
            if (jsonItems.isJsonObject) {
                jsonItems.asJsonObject?.let {
                    for (entry in it.entrySet()) {
                        if (entry.value.isJsonObject) {
                            val jsonItem = entry.value.asJsonObject
                            // Missing keys fall back through the Elvis operator, so an item given
                            // only text gets count, total and percentage 0 and isWinner false.
                            items[entry.key] = QuizBlock.Item(
                                text = jsonItem.get("text")?.asString ?: "",
                                count = jsonItem.get("count")?.asInt ?: 0,
                                total = jsonItem.get("total")?.asInt ?: 0,
                                percentage = jsonItem.get("percentage")?.asInt ?: 0,
                                isWinner = jsonItem.get("isWinner")?.asBoolean ?: false
                            )
                        } else items[entry.key] = QuizBlock.Item(
                            text = entry.value.asString,
                            count = 0,
                            total = 0,
                            percentage = 0,
                            isWinner = false
                        )
                    }
                }
            }
            return items
        }
    }

    /**
     * Quote block. Its first three columns share names with DBBlockIncut, and thumb uses the same
     * single media_image column as the other media blocks.
     */
    data class DBBlockQuote(
        @ColumnInfo(name = "quote_text")
        val text: String?,

        @ColumnInfo(name = "quote_textSize")
        val textSize: String?,

        @ColumnInfo(name = "quote_type")
        val type: String?,

        @ColumnInfo(name = "quote_subline1")
        val subline1: String?,

        @ColumnInfo(name = "quote_subline2")
        val subline2: String?,

        @ColumnInfo(name = "media_image")
        val thumb: DBThumb?
    )

    /**
     * Incut block using the quote_text, quote_textSize and quote_type columns of DBBlockQuote, but
     * with no image.
     */
    data class DBBlockIncut(
        @ColumnInfo(name = "quote_text")
        val text: String?,

        @ColumnInfo(name = "quote_textSize")
        val textSize: String?,

        @ColumnInfo(name = "quote_type")
        val type: String?
    )

    /**
     * Button label, target and both colors, all kept as text.
     */
    data class DBBlockButton(
        @ColumnInfo(name = "button_text")
        val text: String?,

        @ColumnInfo(name = "button_url")
        val url: String?,

        @ColumnInfo(name = "button_textColor")
        val textColor: String?,

        @ColumnInfo(name = "button_backgroundColor")
        val backgroundColor: String?
    )

    /**
     * Warning block. Both fields are non-null, so both columns must hold values for this class to
     * be built.
     */
    data class DBBlockWarning(
        @ColumnInfo(name = "warning_title")
        val title: String,

        @ColumnInfo(name = "warning_text")
        val text: String
    )

    /**
     * Header text and style; like the warning block, neither may be null.
     */
    data class DBBlockHeader(
        @ColumnInfo(name = "header_text")
        val text: String,

        @ColumnInfo(name = "header_style")
        val style: String
    )

    /**
     * Number block where number is kept as text, not as a numeric type.
     */
    data class DBBlockNumber(
        @ColumnInfo(name = "number_number")
        val number: String,

        @ColumnInfo(name = "number_title")
        val title: String
    )

    /**
     * Link block. url shares the media_url column and thumb the media_image column with other
     * blocks.
     */
    data class DBBlockLink(
        @ColumnInfo(name = "media_url")
        val url: String?,

        @ColumnInfo(name = "link_title")
        val title: String?,

        @ColumnInfo(name = "link_description")
        val description: String?,

        @ColumnInfo(name = "media_image")
        val thumb: DBThumb?
    ) {
        // True only when url begins with INSTAGRAM_URL exactly as written, and false for a null
        // url. startsWith is literal and case-sensitive, so an address with a different scheme, or
        // with a host prefix before the domain, returns false.
        fun isInstagramLink(): Boolean {
            return url != null && url.startsWith(INSTAGRAM_URL)
        }
    }

    /**
     * Media block with a title, a thumb and an external service record. The last two each sit in a
     * single column that needs a type converter.
     */
    data class DBBlockMedia(
        @ColumnInfo(name = "media_mediaTitle")
        val title: String?,

        @ColumnInfo(name = "media_image")
        val thumb: DBThumb?,

        @ColumnInfo(name = "media_extService")
        val extService: DBExtService?
    )

    /**
     * Movie block with thumb, bitrate, duration in a Double and an audio flag, all optional.
     */
    data class DBBlockMovie(
        @ColumnInfo(name = "media_image")
        val thumb: DBThumb?,

        @ColumnInfo(name = "media_bitrate")
        val bitrate: Long?,

        @ColumnInfo(name = "media_duration")
        val duration: Double?,

        @ColumnInfo(name = "media_hasAudio")
        val hasAudio: Boolean?
    )

    /**
     * Video block pairing a thumb and an external service with an optional time value.
     */
    data class DBBlockVideo(
        @ColumnInfo(name = "media_image")
        val thumb: DBThumb?,

        @ColumnInfo(name = "media_extService")
        val extService: DBExtService?,

        @ColumnInfo(name = "media_time")
        val time: Int?
    )

    /**
     * Audio block. Its image uses the shared media_image column while the rest use audio_ names.
     */
    data class DBBlockAudio(
        @ColumnInfo(name = "audio_title")
        val title: String?,

        @ColumnInfo(name = "audio_hash")
        val hash: String?,

        @ColumnInfo(name = "audio_mp3url")
        val mp3url: String?,

        @ColumnInfo(name = "audio_duration")
        val duration: Double?,

        @ColumnInfo(name = "audio_listensCount")
        val listensCount: Int?,

        @ColumnInfo(name = "media_image")
        val image: DBThumb?
    )

    /**
     * Notification author. id is required; name and avatar may be missing.
     */
    data class DBNotificationUser(
        @ColumnInfo(name = "notifUser_id")
        val id: Int,

        @ColumnInfo(name = "notifUser_name")
        val name: String?,

        @ColumnInfo(name = "notifUser_avatarUrl")
        val avatarUrl: String?
    )

    /**
     * External media service record. Gson fills it from name, id, mp4Url and data, and Room
     * flattens data's columns under the extService_data_ names. In a parcel it is three strings, a
     * 0/1 flag and, after a 1, the four Data strings inline.
     */
    data class DBExtService(
        @SerializedName("name")
        @ColumnInfo(name = "extService_name")
        val name: String?,

        @SerializedName("id")
        @ColumnInfo(name = "extService_id")
        val id: String?,

        @SerializedName("mp4Url")
        @ColumnInfo(name = "extService_mp4Url")
        val mp4Url: String?,

        @SerializedName("data")
        @Embedded
        val data: Data?
    ) : Parcelable {

        // Extra identifiers read by one branch of embedLink, which puts oId, vId and hash into the
        // query string.
        data class Data(
            @SerializedName("name")
            @ColumnInfo(name = "extService_data_name")
            val name: String? = null,

            @SerializedName("oId")
            @ColumnInfo(name = "extService_data_oId")
            val oId: String?,

            @SerializedName("vId")
            @ColumnInfo(name = "extService_data_vId")
            val vId: String?,

            @SerializedName("hash")
            @ColumnInfo(name = "extService_data_hash")
            val hash: String?
        ) : Parcelable {
            /**
             * Four strings in declaration order, matching writeToParcel; null strings survive the
             * round trip.
             */
            constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(name)
                out.writeString(oId)
                out.writeString(vId)
                out.writeString(hash)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Data> {
                override fun createFromParcel(parcel: Parcel): Data {
                    return Data(parcel)
                }

                override fun newArray(size: Int): Array<Data?> {
                    return arrayOfNulls(size)
                }
            }
        }

        // The flag decides whether Data's four strings follow; Data(parcel) reads them from the
        // same stream.
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else Data(parcel),
        )

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
            out.writeString(id)
            out.writeString(mp4Url)
            // The flag goes before the nested fields so the reader knows whether to read four more
            // strings.
            out.writeInt(if (data == null) 0 else 1)
            data?.writeToParcel(out, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        // Picks a player address by matching name against fixed service keys and inserting id, or
        // for one key the ids in data. Any other name, null included, gives an empty string.
        // Locale.ENGLISH keeps the formatting independent of the device locale.
        val embedLink: String
            get() = when (this.name) {
                "youtube" -> String.format(
                        Locale.ENGLISH, "https://www.youtube.com/embed/%s", id)
                "vimeo" -> String.format(
                        Locale.ENGLISH, "https://player.vimeo.com/video/%s?autoplay; fullscreen",
                        id)
                "ok" -> String.format(
                        Locale.ENGLISH, "https://ok.ru/videoembed/%s", id)
                "vk" -> {
                    // When data is present, its oId, vId and hash fill the query. When data is
                    // null, run is skipped and the Elvis branch builds a proxy path from id
                    // instead.
                    data?.run {
                        String.format(
                                Locale.ENGLISH, "https://vk.com/video_ext.php?oid=%s&id=%s&hash=%s&autoplay=1",
                                oId, vId, hash)
                    } ?: String.format(Locale.ENGLISH, "https://%s/proxy/video/%s", "media-site.example", id)
                }
                "coub" -> String.format(
                        Locale.ENGLISH, "https://coub.com/embed/%s?&autostart=true", id)
                "twitch-video" -> String.format(
                        Locale.ENGLISH, "https://player.twitch.tv/?autoplay=true&video=v%s", id)
                "twitch-clip" -> String.format(
                        Locale.ENGLISH,
                        "https://clips.twitch.tv/embed?clip=%s&autoplay=true&muted=false&parent=127.0.0.1",
                        id
                )
                else -> ""
            }

        // Companion named CREATOR so the Parcel framework finds the factory.
        companion object CREATOR : Parcelable.Creator<DBExtService> {
            override fun createFromParcel(parcel: Parcel): DBExtService {
                return DBExtService(parcel)
            }

            override fun newArray(size: Int): Array<DBExtService?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Image reference. Gson fills it from the API keys, and Room stores it as thumb_ columns plus
     * the embedded extService columns without a further prefix. In a parcel it is uuid, flagged
     * width, flagged height, type, color and flagged extService.
     */
    data class DBThumb(
        @SerializedName("uuid")
        @ColumnInfo(name = "thumb_uuid")
        var uuid: String?,

        @SerializedName("width")
        @ColumnInfo(name = "thumb_width")
        var width: Int?,

        @SerializedName("height")
        @ColumnInfo(name = "thumb_height")
        var height: Int?,

        @SerializedName("type")
        @ColumnInfo(name = "thumb_type")
        var type: String?,

        @SerializedName("color")
        @ColumnInfo(name = "thumb_color")
        var color: String?,

        @SerializedName("extService")
        @Embedded
        var extService: DBExtService?
    ) : Parcelable {
        /**
         * True only when there is neither an image uuid nor an external service; a null uuid and
         * an empty one count the same. A thumb with no uuid but an extService is not empty.
         */
        val isEmpty: Boolean
            get() = (uuid.isNullOrEmpty() && extService == null)

        /**
         * Width and height come back null when their flag is 0. The last flag decides whether the
         * extService fields are read inline through DBExtService.CREATOR.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) DBExtService.CREATOR.createFromParcel(parcel) else null
        )

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(uuid)
            if (width == null) out.writeInt(0)
            else {
                out.writeInt(1)
                // width is a var, so the assertion stands in for the smart cast Kotlin refuses for
                // mutable properties.
                out.writeInt(width!!)
            }
            if (height == null) out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeInt(height!!)
            }
            out.writeString(type)
            out.writeString(color)
            if (extService == null) out.writeInt(0)
            else {
                out.writeInt(1)
                // The safe call is needed because extService is a var that cannot be smart-cast.
                // The 1 flag was written only after the null check above.
                extService?.writeToParcel(out, flags)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<DBThumb> {
            override fun createFromParcel(parcel: Parcel): DBThumb {
                return DBThumb(parcel)
            }

            override fun newArray(size: Int): Array<DBThumb?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Promoted subsite summary. avatar is a DBThumb kept in one column, so Room needs a converter
     * for it.
     */
    data class ViewsPromoSubsite(
        @ColumnInfo(name = "promoEntryNoads_nameSubsite")
        val name: String?,

        @ColumnInfo(name = "promoEntryNoads_avatarSubsite")
        val avatar: DBThumb?,

        @ColumnInfo(name = "promoEntryNoads_isVerifiedSubsite")
        val isVerified: Boolean?
    )

    /**
     * Donation count, 0 by default.
     */
    data class Donate(
        @ColumnInfo(name = "donate_count")
        val count: Int = 0
    )

    /**
     * Table of last messages keyed by message id, with an index on authorId so queries filtering
     * by author can use it.
     */
    @Entity(
        tableName = "messengerLastMessage",
        primaryKeys = [ "id" ],
        indices = [
            Index(value = [ "authorId" ])
        ])
    /**
     * Last message of a conversation. status drives the three helpers below, and paramsJson stays
     * unparsed text.
     */
    data class MessengerLastMessage(
        @ColumnInfo
        var id: String,

        @ColumnInfo
        var type: Int?,

        @ColumnInfo
        var authorId: String?,

        @ColumnInfo
        var authorTitle: String?,

        @ColumnInfo
        var authorLastSeen: String?,

        @ColumnInfo
        var text: String? = null,

        @ColumnInfo
        var status: Int = 0,

        @ColumnInfo
        var removed: Boolean = false,

        @ColumnInfo
        var dtCreated: Long?,

        @ColumnInfo
        var mediaCount: Int = 0,

        @ColumnInfo
        var paramsJson: String? = null
    ) {
        /**
         * Every status except -1 counts as sent, so 0, 1 and 2 are all sent.
         */
        fun isSent() = status != -1
        /**
         * Only status 1 counts as delivered, so a message with status 2 reports isDelivered false
         * while isSent and isRead are true.
         */
        fun isDelivered() = status == 1
        fun isRead() = status == 2
    }

    /**
     * Quoted message stored in its own table with id as primary key. It keeps author, status, text
     * and media count but no creation time.
     */
    @Entity(tableName = "messengerReplyTo")
    data class MessengerReplyTo(
        @PrimaryKey
        @ColumnInfo
        var id: String,

        @ColumnInfo
        var type: Int? = null,

        @ColumnInfo
        var authorId: String? = null,

        @ColumnInfo
        var authorTitle: String? = null,

        @ColumnInfo
        var status: Int = 0,

        @ColumnInfo
        var text: String? = null,

        @ColumnInfo
        var removed: Boolean = false,

        @ColumnInfo
        var mediaCount: Int = 0
    )

    /**
     * Channel table keyed by id, with an extra index on idOriginal for lookups by that value.
     */
    @Entity(
        tableName = "messengerChannel",
        primaryKeys = [ "id" ],
        indices = [
            Index(value = [ "id" ]),
            Index(value = [ "idOriginal" ])
        ])
    /**
     * Links a channel id to idOriginal and an optional type.
     */
    data class MessengerChannel(
        @ColumnInfo
        var id: String,

        @ColumnInfo
        var idOriginal: String? = null,

        @ColumnInfo
        var type: Int? = null
    )

    /** A coub's player: its file addresses, size and preview image. */
    data class DBPlayerData(
        val videoUrl: String,
        val audioUrl: String,
        val sizeWH: DBCoubSize,
        val previewImageLeonardoData: DBCoubPreviewImage
    )

    /**
     * Player frame size used by DBPlayerData.
     */
    data class DBCoubSize(
        val width: Int,
        val height: Int
    )

    /**
     * Preview image record: hash, uuid, type, color, pixel width and height, and size as a Long.
     * Every field is required.
     */
    data class DBCoubPreviewImage(
        val hash: String,
        val size: Long,
        val type: String,
        val uuid: String,
        val color: String,
        val width: Int,
        val height: Int
    )

    /**
     * Holds the prefix that DBBlockLink.isInstagramLink checks urls against.
     */
    companion object {
        private const val INSTAGRAM_URL = "https://instagram.com"
    }
}
