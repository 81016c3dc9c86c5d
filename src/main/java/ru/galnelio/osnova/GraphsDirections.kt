/*
 * Builds the navigation requests that open the app's screens. Each companion factory fills in
 * defaults and passes its parameters, by position, into a private NavDirections class. That class
 * pairs a fixed action resource id with an arguments getter that packs every field into a new
 * Bundle under fixed string keys. Object-typed values go through a Parcelable-then-Serializable
 * check on their declared class, and most of these checks throw UnsupportedOperationException when
 * neither interface applies. Each private direction class also defines value equality, a 31-based
 * hashCode over all its fields and a field-listing toString, so two requests built from equal
 * inputs compare equal.
 */
package ru.galnelio.osnova

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import java.io.Serializable
import ru.galnelio.osnova.db.entities.DBSubsite
import ru.galnelio.osnova.db.pojo.SubsiteEditorPojo
import ru.galnelio.osnova.modules.entries.EntryKey
import ru.galnelio.osnova.mvvm.model.MessengerChannelsModel
import ru.galnelio.osnova.mvvm.model.filters.Filter
import ru.elbevik.app.torravo.R

/**
 * The private constructor means no instance of this outer class is ever made. All access goes
 * through the companion object's factories, which return the NavDirections interface, so callers
 * never depend on the concrete private classes and cannot construct them with mismatched
 * arguments.
 */
class GraphsDirections private constructor() {
    companion object {
        /**
         * The close button defaults to enabled here, the opposite of newRootAuth's default. The
         * value is forwarded as the only field of ActionGlobalAuth, so the constructor default on
         * that class never comes into play through this path.
         */
        fun newAuth(isCloseButtonEnabled: Boolean = true): NavDirections {
            return ActionGlobalAuth(
                isCloseButtonEnabled
            )
        }

        /**
         * initSectionRes is an Int resource id, not an index, and defaults to
         * R.integer.fave_tabs_all. It is forwarded unchanged and later becomes both the single
         * Bundle Int and the whole hashCode of the direction.
         */
        fun newBookmarksAll(initSectionRes: Int = R.integer.fave_tabs_all): NavDirections {
            return ActionGlobalBookmarksAll(
                initSectionRes
            )
        }

        /**
         * This action carries no arguments, so the library's ActionOnlyNavDirections is used
         * instead of a private class. Its arguments Bundle is empty, and equality rests on the
         * action id alone.
         */
        fun newDiscovery(): NavDirections = ActionOnlyNavDirections(R.id.action_global_discovery)

        /**
         * Only entryKey and isNative are required. actionType and commentId default to 0, and
         * restartLoading and isAutoPlayAudioEnabled default to false. The six values go
         * positionally into ActionGlobalEntry, so this order must stay in step with that
         * constructor. Two Ints and three Booleans could be swapped without any compile error.
         */
        fun newEntry(
            entryKey: EntryKey?,
            isNative: Boolean,
            actionType: Int = 0,
            commentId: Int = 0,
            restartLoading: Boolean = false,
            isAutoPlayAudioEnabled: Boolean = false
        ): NavDirections {
            return ActionGlobalEntry(
                entryKey,
                isNative,
                actionType,
                commentId,
                restartLoading,
                isAutoPlayAudioEnabled
            )
        }

        /**
         * Takes the same parameters as newEntry, but actionType and commentId have no defaults, so
         * every caller must supply them. The result targets action_global_entry_comment and writes
         * the same six Bundle keys as the plain entry direction.
         */
        fun newEntryComment(
            entryKey: EntryKey?,
            isNative: Boolean,
            actionType: Int,
            commentId: Int,
            restartLoading: Boolean = false,
            isAutoPlayAudioEnabled: Boolean = false
        ): NavDirections {
            return ActionGlobalEntryComment(
                entryKey,
                isNative,
                actionType,
                commentId,
                restartLoading,
                isAutoPlayAudioEnabled
            )
        }

        /**
         * subsite is nullable and subText defaults to null, while openAttach defaults to 0. A null
         * subsite or subText is still written to the Bundle as a null value under its key rather
         * than left out.
         */
        fun newEntryNew(
            subsite: SubsiteEditorPojo?,
            openAttach: Int = 0,
            subText: String? = null
        ): NavDirections {
            return ActionGlobalEntryNew(
                subsite,
                openAttach,
                subText
            )
        }

        /**
         * Same parameters as newEntry, except that restartLoading must be passed explicitly, since
         * it has no default. The action id is action_global_entry_reload, and the Bundle layout is
         * the same as for the other two entry directions.
         */
        fun newEntryReload(
            entryKey: EntryKey?,
            isNative: Boolean,
            actionType: Int,
            commentId: Int,
            restartLoading: Boolean,
            isAutoPlayAudioEnabled: Boolean = false
        ): NavDirections {
            return ActionGlobalEntryReload(
                entryKey,
                isNative,
                actionType,
                commentId,
                restartLoading,
                isAutoPlayAudioEnabled
            )
        }

        /**
         * Both values are non-null. The Filter is not copied here: the direction keeps the
         * caller's instance, and its storage form (parcelable or serializable) is decided later by
         * Filter's declared class.
         */
        fun newFilters(from: String, filter: Filter): NavDirections {
            return ActionGlobalFilters(
                from,
                filter
            )
        }

        /**
         * Only channelId is required. messageText and messageImageContentUri default to null, so a
         * chat can be opened without a prefilled draft, and both keys are still written with null
         * values.
         */
        fun newMessengerChat(
            channelId: String,
            messageText: String? = null,
            messageImageContentUri: Uri? = null
        ): NavDirections {
            return ActionGlobalMessengerChat(
                channelId,
                messageText,
                messageImageContentUri
            )
        }

        /**
         * screenType defaults to MessengerChannelsModel.ScreenType.REPLY. shareMessageText and
         * shareMessageImageContentUri must be passed but may be null, while the last two values
         * default to null. All five are forwarded in this same order into
         * ActionGlobalMessengerShare, which has two String? and two Uri? slots that could be
         * swapped silently.
         */
        fun newMessengerShare(
            shareMessageText: String?,
            shareMessageImageContentUri: Uri?,
            screenType: MessengerChannelsModel.ScreenType = MessengerChannelsModel.ScreenType.REPLY,
            messageText: String? = null,
            messageImageContentUri: Uri? = null
        ): NavDirections {
            return ActionGlobalMessengerShare(
                shareMessageText,
                shareMessageImageContentUri,
                screenType,
                messageText,
                messageImageContentUri
            )
        }

        /**
         * userEmail may be null. Bundle.putString accepts null, so the "userEmail" key is present
         * either way.
         */
        fun newPreferencesAccountEmail(userEmail: String?): NavDirections {
            return ActionGlobalPreferencesAccountEmail(
                userEmail
            )
        }

        /**
         * entryId is the only argument and is also used directly as the direction's hashCode.
         */
        fun newReposts(entryId: Int): NavDirections {
            return ActionGlobalReposts(
                entryId
            )
        }

        /**
         * The defaults are the reverse of newAuth: isRoot is true and the close button is off.
         * newRootAuth() therefore yields (true, false), whose hashCode is 31 * 1 + 0 = 31.
         */
        fun newRootAuth(isRoot: Boolean = true, isCloseButtonEnabled: Boolean = false): NavDirections {
            return ActionGlobalRootAuth(
                isRoot,
                isCloseButtonEnabled
            )
        }

        /**
         * All three values are required. searchText may be null, while titleRes and searchType are
         * plain Ints forwarded without any checks.
         */
        fun newSearch(titleRes: Int, searchText: String?, searchType: Int): NavDirections {
            return ActionGlobalSearch(
                titleRes,
                searchText,
                searchType
            )
        }

        /**
         * query is non-null, but an empty string is accepted and stored as it is under the "query"
         * key.
         */
        fun newSearchHashtag(query: String): NavDirections {
            return ActionGlobalSearchHashtag(query)
        }

        /**
         * Six values are required, and the rest default to small size, search filter on, selection
         * off, no finishUntilSelected, subsiteSelectedId 0 and search by button click off. Twelve
         * positional values, eight of them Booleans, flow into ActionGlobalSubs in exactly this
         * order. Reordering parameters here or in that constructor alone would swap flags without
         * a compile error.
         */
        fun newSubs(
            subsiteId: Int,
            titleRes: Int,
            subsitesRepoTag: String,
            apiFromSection: Int,
            isSubscriptionEnabled: Boolean,
            isSettingsEnabled: Boolean,
            isSubsitesSmallSize: Boolean = true,
            isSearchFilterEnabled: Boolean = true,
            isSelectionEnabled: Boolean = false,
            finishUntilSelected: Boolean = false,
            subsiteSelectedId: Int = 0,
            isSearchByButtonClick: Boolean = false
        ): NavDirections {
            return ActionGlobalSubs(
                subsiteId,
                titleRes,
                subsitesRepoTag,
                apiFromSection,
                isSubscriptionEnabled,
                isSettingsEnabled,
                isSubsitesSmallSize,
                isSearchFilterEnabled,
                isSelectionEnabled,
                finishUntilSelected,
                subsiteSelectedId,
                isSearchByButtonClick
            )
        }

        /**
         * Unlike newSubs, isSubscriptionEnabled is optional here (default true) and sits near the
         * end, and isSearchByButtonClick defaults to true. ActionGlobalSubscribers follows this
         * parameter order, not the one in newSubs, so a positional call copied from newSubs would
         * put Booleans in the wrong slots.
         */
        fun newSubscribers(
            subsiteId: Int,
            titleRes: Int,
            subsitesRepoTag: String,
            apiFromSection: Int,
            isSettingsEnabled: Boolean,
            isSubsitesSmallSize: Boolean = true,
            isSearchFilterEnabled: Boolean = true,
            isSelectionEnabled: Boolean = false,
            finishUntilSelected: Boolean = false,
            subsiteSelectedId: Int = 0,
            isSubscriptionEnabled: Boolean = true,
            isSearchByButtonClick: Boolean = true
        ): NavDirections {
            return ActionGlobalSubscribers(
                subsiteId,
                titleRes,
                subsitesRepoTag,
                apiFromSection,
                isSettingsEnabled,
                isSubsitesSmallSize,
                isSearchFilterEnabled,
                isSelectionEnabled,
                finishUntilSelected,
                subsiteSelectedId,
                isSubscriptionEnabled,
                isSearchByButtonClick
            )
        }

        /**
         * Takes the same single Int as newSubsiteInfo and differs only in the action id. Both
         * directions hash to subsiteId, yet they never compare equal, because equals checks the
         * concrete class.
         */
        fun newSubsite(subsiteId: Int): NavDirections {
            return ActionGlobalSubsite(
                subsiteId
            )
        }

        /**
         * Same shape as newSubsite. subsiteId is forwarded without any check, so 0 or a negative
         * id reaches the destination unchanged.
         */
        fun newSubsiteInfo(subsiteId: Int): NavDirections {
            return ActionGlobalSubsiteInfo(
                subsiteId
            )
        }

        /**
         * All eight values are required. The three arrays are kept by reference, not copied.
         * Changes a caller makes to them afterwards show up in equals, hashCode, toString and in
         * any Bundle read later. selectedSorting and selectedHashtag are forwarded without range
         * checks against the arrays.
         */
        fun newSubsiteSortings(
            requestKey: String,
            screenType: Int,
            subsiteType: DBSubsite.SubsiteSubType,
            sortingTitles: Array<String>,
            sortingValues: Array<String>,
            hashtags: Array<String>,
            selectedSorting: Int,
            selectedHashtag: Int
        ): NavDirections {
            return ActionGlobalSubsiteSortings(
                requestKey,
                screenType,
                subsiteType,
                sortingTitles,
                sortingValues,
                hashtags,
                selectedSorting,
                selectedHashtag
            )
        }

        /**
         * Only titleRes and subsitesRepoTag are required. subsiteId and apiFromSection default to
         * 0, selection and settings default to off, and subscription and the search filter default
         * to on.
         */
        fun newSubsites(
            titleRes: Int,
            subsitesRepoTag: String,
            subsiteId: Int = 0,
            apiFromSection: Int = 0,
            isSubsitesSmallSize: Boolean = true,
            isSearchFilterEnabled: Boolean = true,
            isSelectionEnabled: Boolean = false,
            finishUntilSelected: Boolean = false,
            subsiteSelectedId: Int = 0,
            isSubscriptionEnabled: Boolean = true,
            isSettingsEnabled: Boolean = false,
            isSearchByButtonClick: Boolean = false
        ): NavDirections {
            return ActionGlobalSubsites(
                titleRes,
                subsitesRepoTag,
                subsiteId,
                apiFromSection,
                isSubsitesSmallSize,
                isSearchFilterEnabled,
                isSelectionEnabled,
                finishUntilSelected,
                subsiteSelectedId,
                isSubscriptionEnabled,
                isSettingsEnabled,
                isSearchByButtonClick
            )
        }

        /**
         * Presets the list for picking a subsite: isSelectionEnabled and finishUntilSelected
         * default to true, and subsiteSelectedId is required, whereas in newSubsites it defaults
         * to 0. The constructor takes apiFromSection and subsiteSelectedId before subsiteId,
         * matching this parameter order rather than the one in newSubsites.
         */
        fun newSubsitesEntryNew(
            titleRes: Int,
            subsitesRepoTag: String,
            apiFromSection: Int,
            subsiteSelectedId: Int,
            subsiteId: Int = 0,
            isSubsitesSmallSize: Boolean = true,
            isSearchFilterEnabled: Boolean = true,
            isSelectionEnabled: Boolean = true,
            finishUntilSelected: Boolean = true,
            isSubscriptionEnabled: Boolean = true,
            isSettingsEnabled: Boolean = false,
            isSearchByButtonClick: Boolean = false
        ): NavDirections {
            return ActionGlobalSubsitesEntryNew(
                titleRes,
                subsitesRepoTag,
                apiFromSection,
                subsiteSelectedId,
                subsiteId,
                isSubsitesSmallSize,
                isSearchFilterEnabled,
                isSelectionEnabled,
                finishUntilSelected,
                isSubscriptionEnabled,
                isSettingsEnabled,
                isSearchByButtonClick
            )
        }

        /**
         * Both values are plain Ints that are forwarded unchecked. Their order matters, because
         * the two are combined asymmetrically in the direction's hashCode.
         */
        fun newVoters(contentId: Int, contentType: Int): NavDirections {
            return ActionGlobalVoters(
                contentId,
                contentType
            )
        }
    }

    /**
     * Holds one flag. Its constructor default only applies to a direct no-argument construction,
     * which the companion never does, because newAuth always passes the flag.
     */
    private class ActionGlobalAuth(
        val isCloseButtonEnabled: Boolean = true
    ) : NavDirections {
        /**
         * Fixed for the class. This is what the navigation controller resolves, whatever the
         * argument values are.
         */
        override val actionId: Int = R.id.action_global_auth

        /**
         * A custom getter with no backing field, so each read builds and returns a new Bundle.
         * Changing one returned Bundle never affects the direction or later reads.
         */
        override val arguments: Bundle get() {
            return Bundle().apply {
                putBoolean("isCloseButtonEnabled", isCloseButtonEnabled)
            }
        }

        /**
         * The identity test is a shortcut. The `is` test rejects null and every other direction
         * class before the field comparison.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionGlobalAuth) return false
            if (isCloseButtonEnabled != other.isCloseButtonEnabled) return false
            return true
        }

        override fun hashCode(): Int {
            // With a single Boolean field, the hash is 1 when the close button is enabled and 0
            // otherwise.
            return if (isCloseButtonEnabled) 1 else 0
        }

        override fun toString(): String {
            return "ActionGlobalAuth(isCloseButtonEnabled=$isCloseButtonEnabled)"
        }
    }

    /**
     * Wraps one resource id. Because there is a single Int field, equality and hashing are decided
     * by that id alone.
     */
    private class ActionGlobalBookmarksAll(
        val initSectionRes: Int = R.integer.fave_tabs_all
    ) : NavDirections {
        override val actionId: Int = R.id.action_global_bookmarks_all

        /**
         * Writes the id as an Int under "initSectionRes". The receiving side gets the raw resource
         * id, not a resolved value.
         */
        override val arguments: Bundle get() {
            return Bundle().apply {
                putInt("initSectionRes", initSectionRes)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionGlobalBookmarksAll) return false
            if (initSectionRes != other.initSectionRes) return false
            return true
        }

        override fun hashCode(): Int {
            // The resource id itself is the hash, so two directions with the same initSectionRes
            // hash and compare equal.
            return initSectionRes
        }

        override fun toString(): String {
            return "ActionGlobalBookmarksAll(initSectionRes=$initSectionRes)"
        }
    }

    /**
     * Carries everything needed to open an entry screen. The five primitives are written with
     * typed putters, while the EntryKey goes through a type check on its declared class.
     */
    private class ActionGlobalEntry(
        val entryKey: EntryKey?,
        val isNative: Boolean,
        val actionType: Int,
        val commentId: Int,
        val restartLoading: Boolean,
        val isAutoPlayAudioEnabled: Boolean
    ) : NavDirections {
        override val actionId: Int = R.id.action_global_entry

        /**
         * Each read creates a fresh Bundle. An EntryKey of an unsupported type therefore only
         * fails here, at navigation time, not when the direction is built.
         */
        override val arguments: Bundle get() {
            return Bundle().apply {
                // The check looks at EntryKey's declared class, not at the runtime value. For a
                // given build the same branch is always taken, even when entryKey is null.
                if (Parcelable::class.java.isAssignableFrom(EntryKey::class.java)) {
                    // The nullable cast lets a null entryKey through, and the Bundle then holds
                    // null under "entryKey".
                    putParcelable("entryKey", entryKey as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(EntryKey::class.java)) {
                    // An enum EntryKey would land in this branch, since every Java enum implements
                    // Serializable.
                    putSerializable("entryKey", entryKey as Serializable?)
                } else {
                    // Reached only when EntryKey implements neither interface. The exception then
                    // escapes from every read of arguments.
                    throw UnsupportedOperationException(EntryKey::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                putBoolean("isNative", isNative)
                putInt("actionType", actionType)
                putInt("commentId", commentId)
                putBoolean("restartLoading", restartLoading)
                putBoolean("isAutoPlayAudioEnabled", isAutoPlayAudioEnabled)
            }
        }

        /**
         * entryKey is compared with ==, which calls EntryKey.equals and treats two nulls as equal.
         * All six fields must match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionGlobalEntry) return false
            if (entryKey != other.entryKey) return false
            if (isNative != other.isNative) return false
            if (actionType != other.actionType) return false
            if (commentId != other.commentId) return false
            if (restartLoading != other.restartLoading) return false
            if (isAutoPlayAudioEnabled != other.isAutoPlayAudioEnabled) return false
            return true
        }

        /**
         * A 31-multiplier fold: it starts from entryKey's hash (0 when null), then for each later
         * field multiplies by 31 and adds that field, with Booleans adding 1 or 0. For a null key,
         * isNative true and all else 0 or false, the result steps 0, 1, 31, 961, 29791, 923521.
         * Int arithmetic wraps on overflow, which still gives a stable hash.
         */
        override fun hashCode(): Int {
            var result = entryKey?.hashCode() ?: 0
            result = 31 * result + (if (isNative) 1 else 0)
            result = 31 * result + actionType
            result = 31 * result + commentId
            result = 31 * result + (if (restartLoading) 1 else 0)
            result = 31 * result + (if (isAutoPlayAudioEnabled) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "ActionGlobalEntry(entryKey=$entryKey, isNative=$isNative, actionType=$actionType, commentId=$commentId, restartLoading=$restartLoading, isAutoPlayAudioEnabled=$isAutoPlayAudioEnabled)"
        }
    }

    /**
     * Field for field the same as ActionGlobalEntry. Only actionId and the class checked in equals
     * differ, so an entry and an entry-comment direction built from the same values are never
     * equal.
     */
    private class ActionGlobalEntryComment(
        val entryKey: EntryKey?,
        val isNative: Boolean,
        val actionType: Int,
        val commentId: Int,
        val restartLoading: Boolean,
        val isAutoPlayAudioEnabled: Boolean
    ) : NavDirections {
        override val actionId: Int = R.id.action_global_entry_comment

        /**
         * Writes the same six keys as the entry and entry-reload directions, so one destination
         * could read any of them.
         */
        override val arguments: Bundle get() {
            return Bundle().apply {
                // The same declared-class check as in ActionGlobalEntry. The branch depends on
                // EntryKey's type, and a null key is stored as null.
                if (Parcelable::class.java.isAssignableFrom(EntryKey::class.java)) {
                    putParcelable("entryKey", entryKey as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(EntryKey::class.java)) {
                    putSerializable("entryKey", entryKey as Serializable?)
                } else {
                    // Thrown when arguments is read, not at construction, if EntryKey is neither
                    // Parcelable nor Serializable.
                    throw UnsupportedOperationException(EntryKey::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                putBoolean("isNative", isNative)
                putInt("actionType", actionType)
                putInt("commentId", commentId)
                putBoolean("restartLoading", restartLoading)
                putBoolean("isAutoPlayAudioEnabled", isAutoPlayAudioEnabled)
            }
        }

        /**
         * The `is` check against this class keeps an ActionGlobalEntry with identical fields from
         * comparing equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionGlobalEntryComment) return false
            if (entryKey != other.entryKey) return false
            if (isNative != other.isNative) return false
            if (actionType != other.actionType) return false
            if (commentId != other.commentId) return false
            if (restartLoading != other.restartLoading) return false
            if (isAutoPlayAudioEnabled != other.isAutoPlayAudioEnabled) return false
            return true
        }

        /**
         * Same fold and field order as ActionGlobalEntry, so equal field values give equal hashes
         * across the two classes even though equals separates them.
         */
        override fun hashCode(): Int {
            var result = entryKey?.hashCode() ?: 0
            result = 31 * result + (if (isNative) 1 else 0)
            result = 31 * result + actionType
            result = 31 * result + commentId
            result = 31 * result + (if (restartLoading) 1 else 0)
            result = 31 * result + (if (isAutoPlayAudioEnabled) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "ActionGlobalEntryComment(entryKey=$entryKey, isNative=$isNative, actionType=$actionType, commentId=$commentId, restartLoading=$restartLoading, isAutoPlayAudioEnabled=$isAutoPlayAudioEnabled)"
        }
    }

    /**
     * Carries an optional editor subsite, an attachment mode Int and optional text. The subsite
     * goes through the declared-class Parcelable/Serializable check.
     */
    private class ActionGlobalEntryNew(
        val subsite: SubsiteEditorPojo?,
        val openAttach: Int,
        val subText: String?
    ) : NavDirections {
        override val actionId: Int = R.id.action_global_entryNew

        /**
         * A new Bundle is built on each read. Both nullable values are still written, so their
         * keys are always present.
         */
        override val arguments: Bundle get() {
            return Bundle().apply {
                // The check is on SubsiteEditorPojo's declared class. The nullable cast lets a
                // null subsite be stored as a null value.
                if (Parcelable::class.java.isAssignableFrom(SubsiteEditorPojo::class.java)) {
                    putParcelable("subsite", subsite as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(SubsiteEditorPojo::class.java)) {
                    putSerializable("subsite", subsite as Serializable?)
                } else {
                    // Thrown when arguments is read if the pojo type implements neither interface.
                    // The direction itself builds fine.
                    throw UnsupportedOperationException(SubsiteEditorPojo::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                putInt("openAttach", openAttach)
                // putString accepts null, so a missing subText becomes a null value under
                // "subText".
                putString("subText", subText)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionGlobalEntryNew) return false
            if (subsite != other.subsite) return false
            if (openAttach != other.openAttach) return false
            if (subText != other.subText) return false
            return true
        }

        /**
         * For example, a null subsite, openAttach 2 and a null subText fold as 0, then 31 * 0 + 2
         * = 2, then 31 * 2 + 0 = 62.
         */
        override fun hashCode(): Int {
            var result = subsite?.hashCode() ?: 0
            result = 31 * result + openAttach
            result = 31 * result + (subText?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ActionGlobalEntryNew(subsite=$subsite, openAttach=$openAttach, subText=$subText)"
        }
    }

    /**
     * Same fields as the other entry directions, but it targets the reload action. Keeping the
     * classes separate makes its equality distinct from theirs.
     */
    private class ActionGlobalEntryReload(
        val entryKey: EntryKey?,
        val isNative: Boolean,
        val actionType: Int,
        val commentId: Int,
        val restartLoading: Boolean,
        val isAutoPlayAudioEnabled: Boolean
    ) : NavDirections {
        override val actionId: Int = R.id.action_global_entry_reload

        /**
         * Writes the same six keys as the other entry directions. The entryKey branch follows
         * EntryKey's declared class.
         */
        override val arguments: Bundle get() {
            return Bundle().apply {
                if (Parcelable::class.java.isAssignableFrom(EntryKey::class.java)) {
                    putParcelable("entryKey", entryKey as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(EntryKey::class.java)) {
                    putSerializable("entryKey", entryKey as Serializable?)
                } else {
                    // Fails only when arguments is read, if EntryKey implements neither Parcelable
                    // nor Serializable.
                    throw UnsupportedOperationException(EntryKey::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                putBoolean("isNative", isNative)
                putInt("actionType", actionType)
                putInt("commentId", commentId)
                putBoolean("restartLoading", restartLoading)
                putBoolean("isAutoPlayAudioEnabled", isAutoPlayAudioEnabled)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionGlobalEntryReload) return false
            if (entryKey != other.entryKey) return false
            if (isNative != other.isNative) return false
            if (actionType != other.actionType) return false
            if (commentId != other.commentId) return false
            if (restartLoading != other.restartLoading) return false
            if (isAutoPlayAudioEnabled != other.isAutoPlayAudioEnabled) return false
            return true
        }

        /**
         * The fold order matches the constructor order. Changing one without the other keeps
         * hashing valid, but different field orders would give different hash values.
         */
        override fun hashCode(): Int {
            var result = entryKey?.hashCode() ?: 0
            result = 31 * result + (if (isNative) 1 else 0)
            result = 31 * result + actionType
            result = 31 * result + commentId
            result = 31 * result + (if (restartLoading) 1 else 0)
            result = 31 * result + (if (isAutoPlayAudioEnabled) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "ActionGlobalEntryReload(entryKey=$entryKey, isNative=$isNative, actionType=$actionType, commentId=$commentId, restartLoading=$restartLoading, isAutoPlayAudioEnabled=$isAutoPlayAudioEnabled)"
        }
    }

    /**
     * Pairs a source string with a Filter. Both are non-null types, which is why equals and
     * hashCode do no null handling.
     */
    private class ActionGlobalFilters(
        val from: String,
        val filter: Filter
    ) : NavDirections {
        override val actionId: Int = R.id.action_global_filters

        /**
         * The String goes first and the filter second. The order inside a Bundle does not matter,
         * because each value is read back by key.
         */
        override val arguments: Bundle get() {
            return Bundle().apply {
                putString("from", from)
                // filter is non-null yet cast to a nullable Parcelable. The branch is fixed by
                // Filter's declared class, so an enum Filter would be stored as Serializable.
                if (Parcelable::class.java.isAssignableFrom(Filter::class.java)) {
                    putParcelable("filter", filter as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(Filter::class.java)) {
                    putSerializable("filter", filter as Serializable?)
                } else {
                    // Raised on every read of arguments if Filter implements neither interface,
                    // but never during construction.
                    throw UnsupportedOperationException(Filter::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionGlobalFilters) return false
            if (from != other.from) return false
            if (filter != other.filter) return false
            return true
        }

        /**
         * Both fields are non-null, so their hashCodes are called directly. For example, if from's
         * hash is h and filter's is f, the result is 31 * h + f.
         */
        override fun hashCode(): Int {
            var result = from.hashCode()
            result = 31 * result + filter.hashCode()
            return result
        }

        override fun toString(): String {
            return "ActionGlobalFilters(from=$from, filter=$filter)"
        }
    }

    /**
     * Addresses a chat by a non-null channel id and may carry a prefilled text and image Uri.
     */
    private class ActionGlobalMessengerChat(
        val channelId: String,
        val messageText: String?,
        val messageImageContentUri: Uri?
    ) : NavDirections {
        override val actionId: Int = R.id.action_global_messenger_chat

        /**
         * channelId and messageText are written with putString. A null messageText is stored as a
         * null value.
         */
        override val arguments: Bundle get() {
            return Bundle().apply {
                putString("channelId", channelId)
                putString("messageText", messageText)
                // android.net.Uri implements Parcelable, so the first branch is the one taken. A
                // null Uri is stored as null through the nullable cast.
                if (Parcelable::class.java.isAssignableFrom(Uri::class.java)) {
                    putParcelable("messageImageContentUri", messageImageContentUri as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(Uri::class.java)) {
                    putSerializable("messageImageContentUri", messageImageContentUri as Serializable?)
                }
            }
        }

        /**
         * Uri equality is delegated to Uri.equals, and two null Uris count as equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionGlobalMessengerChat) return false
            if (channelId != other.channelId) return false
            if (messageText != other.messageText) return false
            if (messageImageContentUri != other.messageImageContentUri) return false
            return true
        }

        /**
         * Nullable fields contribute 0 when null. A channel with no draft text or image hashes as
         * 31 * 31 * channelId.hashCode().
         */
        override fun hashCode(): Int {
            var result = channelId.hashCode()
            result = 31 * result + (messageText?.hashCode() ?: 0)
            result = 31 * result + (messageImageContentUri?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ActionGlobalMessengerChat(channelId=$channelId, messageText=$messageText, messageImageContentUri=$messageImageContentUri)"
        }
    }

    /**
     * Carries a message to share, a screen mode and an optional draft for the channel list. The
     * share and draft pairs are kept apart as two sets of fields.
     */
    private class ActionGlobalMessengerShare(
        val shareMessageText: String?,
        val shareMessageImageContentUri: Uri?,
        val screenType: MessengerChannelsModel.ScreenType,
        val messageText: String?,
        val messageImageContentUri: Uri?
    ) : NavDirections {
        override val actionId: Int = R.id.action_global_messenger_share

        /**
         * The Bundle is filled in a different order from the constructor's field order. This is
         * harmless, because every value is read back by key.
         */
        override val arguments: Bundle get() {
            return Bundle().apply {
                // screenType is non-null, so it is cast without a nullable type. The Uri fields
                // below use nullable casts because they may be null.
                if (Parcelable::class.java.isAssignableFrom(MessengerChannelsModel.ScreenType::class.java)) {
                    putParcelable("screenType", screenType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(MessengerChannelsModel.ScreenType::class.java)) {
                    putSerializable("screenType", screenType as Serializable)
                }
                putString("shareMessageText", shareMessageText)
                // The share Uri uses the same Parcelable check as the other Uri fields.
                // android.net.Uri is Parcelable, so putParcelable stores it, or null.
                if (Parcelable::class.java.isAssignableFrom(Uri::class.java)) {
                    putParcelable("shareMessageImageContentUri", shareMessageImageContentUri as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(Uri::class.java)) {
                    putSerializable("shareMessageImageContentUri", shareMessageImageContentUri as Serializable?)
                } else {
                    throw UnsupportedOperationException(Uri::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The draft text is stored with putString, and null is kept as a null value.
                putString("messageText", messageText)
                if (Parcelable::class.java.isAssignableFrom(Uri::class.java)) {
                    putParcelable("messageImageContentUri", messageImageContentUri as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(Uri::class.java)) {
                    putSerializable("messageImageContentUri", messageImageContentUri as Serializable?)
                }
            }
        }

        /**
         * All five fields must match. screenType is compared with ==, which calls its equals.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionGlobalMessengerShare) return false
            if (shareMessageText != other.shareMessageText) return false
            if (shareMessageImageContentUri != other.shareMessageImageContentUri) return false
            if (screenType != other.screenType) return false
            if (messageText != other.messageText) return false
            if (messageImageContentUri != other.messageImageContentUri) return false
            return true
        }

        /**
         * The fold starts from shareMessageText's hash, or 0 when it is null. With every nullable
         * field null, the result is 31 * 31 * screenType.hashCode().
         */
        override fun hashCode(): Int {
            var result = shareMessageText?.hashCode() ?: 0
            result = 31 * result + (shareMessageImageContentUri?.hashCode() ?: 0)
            result = 31 * result + screenType.hashCode()
            result = 31 * result + (messageText?.hashCode() ?: 0)
            result = 31 * result + (messageImageContentUri?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ActionGlobalMessengerShare(shareMessageText=$shareMessageText, shareMessageImageContentUri=$shareMessageImageContentUri, screenType=$screenType, messageText=$messageText, messageImageContentUri=$messageImageContentUri)"
        }
    }

    /**
     * Holds one optional email string for the account preferences action.
     */
    private class ActionGlobalPreferencesAccountEmail(
        val userEmail: String?
    ) : NavDirections {
        override val actionId: Int = R.id.action_global_preferencesAccountEmail

        override val arguments: Bundle get() {
            return Bundle().apply {
                putString("userEmail", userEmail)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionGlobalPreferencesAccountEmail) return false
            if (userEmail != other.userEmail) return false
            return true
        }

        override fun hashCode(): Int {
            // A null email hashes to 0, so every direction with a null email is equal and shares
            // that hash.
            return userEmail?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "ActionGlobalPreferencesAccountEmail(userEmail=$userEmail)"
        }
    }

    /**
     * Identifies an entry only by its Int id. Equality and hashing reduce to that one number.
     */
    private class ActionGlobalReposts(
        val entryId: Int
    ) : NavDirections {
        override val actionId: Int = R.id.action_global_reposts

        override val arguments: Bundle get() {
            return Bundle().apply {
                putInt("entryId", entryId)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionGlobalReposts) return false
            if (entryId != other.entryId) return false
            return true
        }

        override fun hashCode(): Int {
            // The id itself is the hash, so for example entryId 42 gives hashCode 42.
            return entryId
        }

        override fun toString(): String {
            return "ActionGlobalReposts(entryId=$entryId)"
        }
    }

    /**
     * Its constructor defaults match the factory's, but newRootAuth always passes both flags, so
     * the factory's defaults are the ones that take effect.
     */
    private class ActionGlobalRootAuth(
        val isRoot: Boolean = true,
        val isCloseButtonEnabled: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.action_global_root_auth

        override val arguments: Bundle get() {
            return Bundle().apply {
                putBoolean("@string/navArgIsRoot", isRoot)
                putBoolean("isCloseButtonEnabled", isCloseButtonEnabled)
            }
        }

        /**
         * Both flags must match. With two Booleans there are exactly four distinct values.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionGlobalRootAuth) return false
            if (isRoot != other.isRoot) return false
            if (isCloseButtonEnabled != other.isCloseButtonEnabled) return false
            return true
        }

        /**
         * The four cases hash as (false, false) = 0, (false, true) = 1, (true, false) = 31 and
         * (true, true) = 32, so no two of them collide.
         */
        override fun hashCode(): Int {
            var result = if (isRoot) 1 else 0
            result = 31 * result + (if (isCloseButtonEnabled) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "ActionGlobalRootAuth(StringNavArgIsRoot=$isRoot, isCloseButtonEnabled=$isCloseButtonEnabled)"
        }
    }

    /**
     * Opens search with a title resource, optional initial text and a search type Int.
     */
    private class ActionGlobalSearch(
        val titleRes: Int,
        val searchText: String?,
        val searchType: Int
    ) : NavDirections {
        override val actionId: Int = R.id.action_global_search

        /**
         * searchText may be null and is then stored as a null value. Both Ints are written as they
         * are.
         */
        override val arguments: Bundle get() {
            return Bundle().apply {
                putInt("titleRes", titleRes)
                putString("searchText", searchText)
                putInt("searchType", searchType)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionGlobalSearch) return false
            if (titleRes != other.titleRes) return false
            if (searchText != other.searchText) return false
            if (searchType != other.searchType) return false
            return true
        }

        /**
         * For example, titleRes 3, a null searchText and searchType 1 fold as 3, then 31 * 3 + 0 =
         * 93, then 31 * 93 + 1 = 2884.
         */
        override fun hashCode(): Int {
            var result = titleRes
            result = 31 * result + (searchText?.hashCode() ?: 0)
            result = 31 * result + searchType
            return result
        }

        override fun toString(): String {
            return "ActionGlobalSearch(titleRes=$titleRes, searchText=$searchText, searchType=$searchType)"
        }
    }

    /**
     * Wraps a single non-null hashtag query string.
     */
    private class ActionGlobalSearchHashtag(
        val query: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_global_searchHashtag

        override val arguments: Bundle get() {
            return Bundle().apply {
                putString("query", query)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionGlobalSearchHashtag) return false
            if (query != other.query) return false
            return true
        }

        override fun hashCode(): Int {
            // The query's String hash is used directly, so equal query text gives equal
            // directions.
            return query.hashCode()
        }

        override fun toString(): String {
            return "ActionGlobalSearchHashtag(query=$query)"
        }
    }

    /**
     * Carries twelve values configuring the subsites list. The Bundle keys are written in an order
     * unrelated to the constructor, which is fine because the destination reads by key, but each
     * key name must match the receiving argument name exactly.
     */
    private class ActionGlobalSubs(
        val subsiteId: Int,
        val titleRes: Int,
        val subsitesRepoTag: String,
        val apiFromSection: Int,
        val isSubscriptionEnabled: Boolean,
        val isSettingsEnabled: Boolean,
        val isSubsitesSmallSize: Boolean,
        val isSearchFilterEnabled: Boolean,
        val isSelectionEnabled: Boolean,
        val finishUntilSelected: Boolean,
        val subsiteSelectedId: Int,
        val isSearchByButtonClick: Boolean
    ) : NavDirections {
        override val actionId: Int = R.id.action_global_subs

        /**
         * A new Bundle is built on every read. subsitesRepoTag is the only String and is always
         * non-null here.
         */
        override val arguments: Bundle get() {
            return Bundle().apply {
                putBoolean("isSubsitesSmallSize", isSubsitesSmallSize)
                putBoolean("isSearchFilterEnabled", isSearchFilterEnabled)
                putBoolean("isSelectionEnabled", isSelectionEnabled)
                putBoolean("finishUntilSelected", finishUntilSelected)
                putInt("subsiteSelectedId", subsiteSelectedId)
                putBoolean("isSearchByButtonClick", isSearchByButtonClick)
                putInt("subsiteId", subsiteId)
                putInt("titleRes", titleRes)
                putString("subsitesRepoTag", subsitesRepoTag)
                putInt("apiFromSection", apiFromSection)
                putBoolean("isSubscriptionEnabled", isSubscriptionEnabled)
                putBoolean("isSettingsEnabled", isSettingsEnabled)
            }
        }

        /**
         * Compares all twelve fields in constructor order and stops at the first mismatch.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionGlobalSubs) return false
            if (subsiteId != other.subsiteId) return false
            if (titleRes != other.titleRes) return false
            if (subsitesRepoTag != other.subsitesRepoTag) return false
            if (apiFromSection != other.apiFromSection) return false
            if (isSubscriptionEnabled != other.isSubscriptionEnabled) return false
            if (isSettingsEnabled != other.isSettingsEnabled) return false
            if (isSubsitesSmallSize != other.isSubsitesSmallSize) return false
            if (isSearchFilterEnabled != other.isSearchFilterEnabled) return false
            if (isSelectionEnabled != other.isSelectionEnabled) return false
            if (finishUntilSelected != other.finishUntilSelected) return false
            if (subsiteSelectedId != other.subsiteSelectedId) return false
            if (isSearchByButtonClick != other.isSearchByButtonClick) return false
            return true
        }

        /**
         * Folds the twelve fields in constructor order. With large resource-id Ints the running
         * product overflows and wraps, which still gives a valid, deterministic hash.
         */
        override fun hashCode(): Int {
            var result = subsiteId
            result = 31 * result + titleRes
            result = 31 * result + subsitesRepoTag.hashCode()
            result = 31 * result + apiFromSection
            result = 31 * result + (if (isSubscriptionEnabled) 1 else 0)
            result = 31 * result + (if (isSettingsEnabled) 1 else 0)
            result = 31 * result + (if (isSubsitesSmallSize) 1 else 0)
            result = 31 * result + (if (isSearchFilterEnabled) 1 else 0)
            result = 31 * result + (if (isSelectionEnabled) 1 else 0)
            result = 31 * result + (if (finishUntilSelected) 1 else 0)
            result = 31 * result + subsiteSelectedId
            result = 31 * result + (if (isSearchByButtonClick) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "ActionGlobalSubs(subsiteId=$subsiteId, titleRes=$titleRes, subsitesRepoTag=$subsitesRepoTag, apiFromSection=$apiFromSection, isSubscriptionEnabled=$isSubscriptionEnabled, isSettingsEnabled=$isSettingsEnabled, isSubsitesSmallSize=$isSubsitesSmallSize, isSearchFilterEnabled=$isSearchFilterEnabled, isSelectionEnabled=$isSelectionEnabled, finishUntilSelected=$finishUntilSelected, subsiteSelectedId=$subsiteSelectedId, isSearchByButtonClick=$isSearchByButtonClick)"
        }
    }

    /**
     * Same twelve values as ActionGlobalSubs in a different constructor order, with
     * isSubscriptionEnabled moved toward the end to match newSubscribers.
     */
    private class ActionGlobalSubscribers(
        val subsiteId: Int,
        val titleRes: Int,
        val subsitesRepoTag: String,
        val apiFromSection: Int,
        val isSettingsEnabled: Boolean,
        val isSubsitesSmallSize: Boolean,
        val isSearchFilterEnabled: Boolean,
        val isSelectionEnabled: Boolean,
        val finishUntilSelected: Boolean,
        val subsiteSelectedId: Int,
        val isSubscriptionEnabled: Boolean,
        val isSearchByButtonClick: Boolean
    ) : NavDirections {
        override val actionId: Int = R.id.action_global_subscribers

        /**
         * The keys are the same as in ActionGlobalSubs, so one destination could read either
         * direction's Bundle unchanged.
         */
        override val arguments: Bundle get() {
            return Bundle().apply {
                putBoolean("isSubsitesSmallSize", isSubsitesSmallSize)
                putBoolean("isSearchFilterEnabled", isSearchFilterEnabled)
                putBoolean("isSelectionEnabled", isSelectionEnabled)
                putBoolean("finishUntilSelected", finishUntilSelected)
                putInt("subsiteSelectedId", subsiteSelectedId)
                putBoolean("isSubscriptionEnabled", isSubscriptionEnabled)
                putBoolean("isSearchByButtonClick", isSearchByButtonClick)
                putInt("subsiteId", subsiteId)
                putInt("titleRes", titleRes)
                putString("subsitesRepoTag", subsitesRepoTag)
                putInt("apiFromSection", apiFromSection)
                putBoolean("isSettingsEnabled", isSettingsEnabled)
            }
        }

        /**
         * The `is` check against this class keeps a Subs direction with identical values from
         * comparing equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionGlobalSubscribers) return false
            if (subsiteId != other.subsiteId) return false
            if (titleRes != other.titleRes) return false
            if (subsitesRepoTag != other.subsitesRepoTag) return false
            if (apiFromSection != other.apiFromSection) return false
            if (isSettingsEnabled != other.isSettingsEnabled) return false
            if (isSubsitesSmallSize != other.isSubsitesSmallSize) return false
            if (isSearchFilterEnabled != other.isSearchFilterEnabled) return false
            if (isSelectionEnabled != other.isSelectionEnabled) return false
            if (finishUntilSelected != other.finishUntilSelected) return false
            if (subsiteSelectedId != other.subsiteSelectedId) return false
            if (isSubscriptionEnabled != other.isSubscriptionEnabled) return false
            if (isSearchByButtonClick != other.isSearchByButtonClick) return false
            return true
        }

        /**
         * The fold follows this class's constructor order, so identical values produce a different
         * hash here than in ActionGlobalSubs.
         */
        override fun hashCode(): Int {
            var result = subsiteId
            result = 31 * result + titleRes
            result = 31 * result + subsitesRepoTag.hashCode()
            result = 31 * result + apiFromSection
            result = 31 * result + (if (isSettingsEnabled) 1 else 0)
            result = 31 * result + (if (isSubsitesSmallSize) 1 else 0)
            result = 31 * result + (if (isSearchFilterEnabled) 1 else 0)
            result = 31 * result + (if (isSelectionEnabled) 1 else 0)
            result = 31 * result + (if (finishUntilSelected) 1 else 0)
            result = 31 * result + subsiteSelectedId
            result = 31 * result + (if (isSubscriptionEnabled) 1 else 0)
            result = 31 * result + (if (isSearchByButtonClick) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "ActionGlobalSubscribers(subsiteId=$subsiteId, titleRes=$titleRes, subsitesRepoTag=$subsitesRepoTag, apiFromSection=$apiFromSection, isSettingsEnabled=$isSettingsEnabled, isSubsitesSmallSize=$isSubsitesSmallSize, isSearchFilterEnabled=$isSearchFilterEnabled, isSelectionEnabled=$isSelectionEnabled, finishUntilSelected=$finishUntilSelected, subsiteSelectedId=$subsiteSelectedId, isSubscriptionEnabled=$isSubscriptionEnabled, isSearchByButtonClick=$isSearchByButtonClick)"
        }
    }

    /**
     * Identifies a subsite only by its Int id, for the subsite action.
     */
    private class ActionGlobalSubsite(
        val subsiteId: Int
    ) : NavDirections {
        override val actionId: Int = R.id.action_global_subsite

        override val arguments: Bundle get() {
            return Bundle().apply {
                putInt("subsiteId", subsiteId)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionGlobalSubsite) return false
            if (subsiteId != other.subsiteId) return false
            return true
        }

        /**
         * The id itself is the hash. ActionGlobalSubsiteInfo hashes the same way, but equals still
         * tells the two classes apart.
         */
        override fun hashCode(): Int {
            return subsiteId
        }

        override fun toString(): String {
            return "ActionGlobalSubsite(subsiteId=$subsiteId)"
        }
    }

    /**
     * Same single field as ActionGlobalSubsite, paired with the subsite info action id.
     */
    private class ActionGlobalSubsiteInfo(
        val subsiteId: Int
    ) : NavDirections {
        override val actionId: Int = R.id.action_global_subsiteInfo

        override val arguments: Bundle get() {
            return Bundle().apply {
                putInt("subsiteId", subsiteId)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionGlobalSubsiteInfo) return false
            if (subsiteId != other.subsiteId) return false
            return true
        }

        /**
         * For example, subsiteId 7 hashes to 7 here and in ActionGlobalSubsite, while the two
         * directions are never equal.
         */
        override fun hashCode(): Int {
            return subsiteId
        }

        override fun toString(): String {
            return "ActionGlobalSubsiteInfo(subsiteId=$subsiteId)"
        }
    }

    /**
     * Carries a request key, a screen type, a subsite subtype, three parallel String arrays and
     * two selected positions.
     */
    private class ActionGlobalSubsiteSortings(
        val requestKey: String,
        val screenType: Int,
        val subsiteType: DBSubsite.SubsiteSubType,
        val sortingTitles: Array<String>,
        val sortingValues: Array<String>,
        val hashtags: Array<String>,
        val selectedSorting: Int,
        val selectedHashtag: Int
    ) : NavDirections {
        override val actionId: Int = R.id.action_global_subsiteSortings

        /**
         * Writes the scalars first, then the subtype, then the arrays by reference, then the two
         * selections.
         */
        override val arguments: Bundle get() {
            return Bundle().apply {
                putString("requestKey", requestKey)
                putInt("screenType", screenType)
                // subsiteType is non-null, so it uses a non-null cast. An enum subtype would pass
                // the Serializable check, since every Java enum implements Serializable.
                if (Parcelable::class.java.isAssignableFrom(DBSubsite.SubsiteSubType::class.java)) {
                    putParcelable("subsiteType", subsiteType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(DBSubsite.SubsiteSubType::class.java)) {
                    putSerializable("subsiteType", subsiteType as Serializable)
                } else {
                    // Thrown on every read of arguments if the subtype implements neither
                    // interface. Construction still succeeds.
                    throw UnsupportedOperationException(DBSubsite.SubsiteSubType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The stored arrays are the same instances the direction holds, so later edits by
                // the caller are visible in Bundles built after them.
                putStringArray("sortingTitles", sortingTitles)
                putStringArray("sortingValues", sortingValues)
                putStringArray("hashtags", hashtags)
                putInt("selectedSorting", selectedSorting)
                putInt("selectedHashtag", selectedHashtag)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionGlobalSubsiteSortings) return false
            if (requestKey != other.requestKey) return false
            if (screenType != other.screenType) return false
            if (subsiteType != other.subsiteType) return false
            // Arrays are compared by their contents here, as hashCode and toString use their contents
            if (!sortingTitles.contentEquals(other.sortingTitles)) return false
            if (!sortingValues.contentEquals(other.sortingValues)) return false
            if (!hashtags.contentEquals(other.hashtags)) return false
            if (selectedSorting != other.selectedSorting) return false
            if (selectedHashtag != other.selectedHashtag) return false
            return true
        }

        /**
         * An empty array's contentHashCode is 1. For example, with empty sortingTitles, that step
         * adds 1 after multiplying the running result by 31.
         */
        override fun hashCode(): Int {
            var result = requestKey.hashCode()
            result = 31 * result + screenType
            result = 31 * result + subsiteType.hashCode()
            result = 31 * result + sortingTitles.contentHashCode()
            result = 31 * result + sortingValues.contentHashCode()
            result = 31 * result + hashtags.contentHashCode()
            result = 31 * result + selectedSorting
            result = 31 * result + selectedHashtag
            return result
        }

        /**
         * contentToString prints the array elements rather than an array identity string, so log
         * output shows the actual sorting titles, values and hashtags.
         */
        override fun toString(): String {
            return "ActionGlobalSubsiteSortings(requestKey=$requestKey, screenType=$screenType, subsiteType=$subsiteType, sortingTitles=${sortingTitles.contentToString()}, sortingValues=${sortingValues.contentToString()}, hashtags=${hashtags.contentToString()}, selectedSorting=$selectedSorting, selectedHashtag=$selectedHashtag)"
        }
    }

    /**
     * Carries twelve values for the general subsites list. Its constructor starts with titleRes
     * and subsitesRepoTag, matching newSubsites.
     */
    private class ActionGlobalSubsites(
        val titleRes: Int,
        val subsitesRepoTag: String,
        val subsiteId: Int,
        val apiFromSection: Int,
        val isSubsitesSmallSize: Boolean,
        val isSearchFilterEnabled: Boolean,
        val isSelectionEnabled: Boolean,
        val finishUntilSelected: Boolean,
        val subsiteSelectedId: Int,
        val isSubscriptionEnabled: Boolean,
        val isSettingsEnabled: Boolean,
        val isSearchByButtonClick: Boolean
    ) : NavDirections {
        override val actionId: Int = R.id.action_global_subsites

        /**
         * The keys match the other subsite-list directions, written in yet another order, which is
         * harmless because values are read by key.
         */
        override val arguments: Bundle get() {
            return Bundle().apply {
                putInt("subsiteId", subsiteId)
                putInt("apiFromSection", apiFromSection)
                putBoolean("isSubsitesSmallSize", isSubsitesSmallSize)
                putBoolean("isSearchFilterEnabled", isSearchFilterEnabled)
                putBoolean("isSelectionEnabled", isSelectionEnabled)
                putBoolean("finishUntilSelected", finishUntilSelected)
                putInt("subsiteSelectedId", subsiteSelectedId)
                putBoolean("isSubscriptionEnabled", isSubscriptionEnabled)
                putBoolean("isSettingsEnabled", isSettingsEnabled)
                putBoolean("isSearchByButtonClick", isSearchByButtonClick)
                putInt("titleRes", titleRes)
                putString("subsitesRepoTag", subsitesRepoTag)
            }
        }

        /**
         * All twelve fields must match. The String is compared with ==, which checks its content.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionGlobalSubsites) return false
            if (titleRes != other.titleRes) return false
            if (subsitesRepoTag != other.subsitesRepoTag) return false
            if (subsiteId != other.subsiteId) return false
            if (apiFromSection != other.apiFromSection) return false
            if (isSubsitesSmallSize != other.isSubsitesSmallSize) return false
            if (isSearchFilterEnabled != other.isSearchFilterEnabled) return false
            if (isSelectionEnabled != other.isSelectionEnabled) return false
            if (finishUntilSelected != other.finishUntilSelected) return false
            if (subsiteSelectedId != other.subsiteSelectedId) return false
            if (isSubscriptionEnabled != other.isSubscriptionEnabled) return false
            if (isSettingsEnabled != other.isSettingsEnabled) return false
            if (isSearchByButtonClick != other.isSearchByButtonClick) return false
            return true
        }

        /**
         * Folds in constructor order starting from titleRes. With all flags false and Ints 0, only
         * titleRes and subsitesRepoTag's hash remain in the result.
         */
        override fun hashCode(): Int {
            var result = titleRes
            result = 31 * result + subsitesRepoTag.hashCode()
            result = 31 * result + subsiteId
            result = 31 * result + apiFromSection
            result = 31 * result + (if (isSubsitesSmallSize) 1 else 0)
            result = 31 * result + (if (isSearchFilterEnabled) 1 else 0)
            result = 31 * result + (if (isSelectionEnabled) 1 else 0)
            result = 31 * result + (if (finishUntilSelected) 1 else 0)
            result = 31 * result + subsiteSelectedId
            result = 31 * result + (if (isSubscriptionEnabled) 1 else 0)
            result = 31 * result + (if (isSettingsEnabled) 1 else 0)
            result = 31 * result + (if (isSearchByButtonClick) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "ActionGlobalSubsites(titleRes=$titleRes, subsitesRepoTag=$subsitesRepoTag, subsiteId=$subsiteId, apiFromSection=$apiFromSection, isSubsitesSmallSize=$isSubsitesSmallSize, isSearchFilterEnabled=$isSearchFilterEnabled, isSelectionEnabled=$isSelectionEnabled, finishUntilSelected=$finishUntilSelected, subsiteSelectedId=$subsiteSelectedId, isSubscriptionEnabled=$isSubscriptionEnabled, isSettingsEnabled=$isSettingsEnabled, isSearchByButtonClick=$isSearchByButtonClick)"
        }
    }

    /**
     * The picker variant of the subsites list. apiFromSection and subsiteSelectedId come before
     * subsiteId, matching newSubsitesEntryNew.
     */
    private class ActionGlobalSubsitesEntryNew(
        val titleRes: Int,
        val subsitesRepoTag: String,
        val apiFromSection: Int,
        val subsiteSelectedId: Int,
        val subsiteId: Int,
        val isSubsitesSmallSize: Boolean,
        val isSearchFilterEnabled: Boolean,
        val isSelectionEnabled: Boolean,
        val finishUntilSelected: Boolean,
        val isSubscriptionEnabled: Boolean,
        val isSettingsEnabled: Boolean,
        val isSearchByButtonClick: Boolean
    ) : NavDirections {
        override val actionId: Int = R.id.action_global_subsites_entry_new

        /**
         * The same twelve keys as the other subsite-list directions. subsiteSelectedId is written
         * last, which has no effect on how it is read back.
         */
        override val arguments: Bundle get() {
            return Bundle().apply {
                putInt("subsiteId", subsiteId)
                putBoolean("isSubsitesSmallSize", isSubsitesSmallSize)
                putBoolean("isSearchFilterEnabled", isSearchFilterEnabled)
                putBoolean("isSelectionEnabled", isSelectionEnabled)
                putBoolean("finishUntilSelected", finishUntilSelected)
                putBoolean("isSubscriptionEnabled", isSubscriptionEnabled)
                putBoolean("isSettingsEnabled", isSettingsEnabled)
                putBoolean("isSearchByButtonClick", isSearchByButtonClick)
                putInt("titleRes", titleRes)
                putString("subsitesRepoTag", subsitesRepoTag)
                putInt("apiFromSection", apiFromSection)
                putInt("subsiteSelectedId", subsiteSelectedId)
            }
        }

        /**
         * Compares fields in constructor order. Any single differing flag makes two picker
         * directions unequal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionGlobalSubsitesEntryNew) return false
            if (titleRes != other.titleRes) return false
            if (subsitesRepoTag != other.subsitesRepoTag) return false
            if (apiFromSection != other.apiFromSection) return false
            if (subsiteSelectedId != other.subsiteSelectedId) return false
            if (subsiteId != other.subsiteId) return false
            if (isSubsitesSmallSize != other.isSubsitesSmallSize) return false
            if (isSearchFilterEnabled != other.isSearchFilterEnabled) return false
            if (isSelectionEnabled != other.isSelectionEnabled) return false
            if (finishUntilSelected != other.finishUntilSelected) return false
            if (isSubscriptionEnabled != other.isSubscriptionEnabled) return false
            if (isSettingsEnabled != other.isSettingsEnabled) return false
            if (isSearchByButtonClick != other.isSearchByButtonClick) return false
            return true
        }

        /**
         * Follows this class's own constructor order, so the same values give a different hash
         * here than in ActionGlobalSubsites.
         */
        override fun hashCode(): Int {
            var result = titleRes
            result = 31 * result + subsitesRepoTag.hashCode()
            result = 31 * result + apiFromSection
            result = 31 * result + subsiteSelectedId
            result = 31 * result + subsiteId
            result = 31 * result + (if (isSubsitesSmallSize) 1 else 0)
            result = 31 * result + (if (isSearchFilterEnabled) 1 else 0)
            result = 31 * result + (if (isSelectionEnabled) 1 else 0)
            result = 31 * result + (if (finishUntilSelected) 1 else 0)
            result = 31 * result + (if (isSubscriptionEnabled) 1 else 0)
            result = 31 * result + (if (isSettingsEnabled) 1 else 0)
            result = 31 * result + (if (isSearchByButtonClick) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "ActionGlobalSubsitesEntryNew(titleRes=$titleRes, subsitesRepoTag=$subsitesRepoTag, apiFromSection=$apiFromSection, subsiteSelectedId=$subsiteSelectedId, subsiteId=$subsiteId, isSubsitesSmallSize=$isSubsitesSmallSize, isSearchFilterEnabled=$isSearchFilterEnabled, isSelectionEnabled=$isSelectionEnabled, finishUntilSelected=$finishUntilSelected, isSubscriptionEnabled=$isSubscriptionEnabled, isSettingsEnabled=$isSettingsEnabled, isSearchByButtonClick=$isSearchByButtonClick)"
        }
    }

    /**
     * Identifies voted content by an id and a type Int.
     */
    private class ActionGlobalVoters(
        val contentId: Int,
        val contentType: Int
    ) : NavDirections {
        override val actionId: Int = R.id.action_global_voters

        /**
         * Both Ints are written as they are, with no check on either value.
         */
        override val arguments: Bundle get() {
            return Bundle().apply {
                putInt("contentId", contentId)
                putInt("contentType", contentType)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionGlobalVoters) return false
            if (contentId != other.contentId) return false
            if (contentType != other.contentType) return false
            return true
        }

        /**
         * The hash is 31 * contentId + contentType. For example, (5, 2) gives 157, while (2, 5)
         * gives 67, so swapped arguments hash differently.
         */
        override fun hashCode(): Int {
            var result = contentId
            result = 31 * result + contentType
            return result
        }

        override fun toString(): String {
            return "ActionGlobalVoters(contentId=$contentId, contentType=$contentType)"
        }
    }
}
