/*
 * Gson-mapped model of one notification from the API, with a nested list of users and companion
 * constants that callers compare against the nullable type, color and icon fields. Gson fills the
 * constructor properties from the named JSON keys; nothing here checks that a received value
 * matches a constant. The lastId property is filled from the group_id key, not from an id-like
 * key.
 */
package ru.galnelio.osnova.sdk.model

import com.google.gson.annotations.SerializedName

data class Notification(
    @SerializedName("id") val id: Int,
    @SerializedName("group_id") val lastId: Int,
    @SerializedName("type") val type: Int?,
    @SerializedName("date") val date: Long?,
    @SerializedName("users") val users: List<User>?,
    @SerializedName("text") val text: String?,
    @SerializedName("markdown") val markdown: String?,
    @SerializedName("comment_text") val commentText: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("icon") val icon: String?,
    @SerializedName("color") val color: String?
) {
    /**
     * Gson sets fields by reflection, so a JSON user missing name or avatar_url can still leave
     * these non-null properties holding null.
     */
    data class User(
        @SerializedName("id") val id: Int,
        @SerializedName("name") val name: String,
        @SerializedName("avatar_url") val avatarUrl: String
    )
    companion object {
        /**
         * Each type code is a distinct power of two, for example TYPE_LIKE is 2 and
         * TYPE_LIKE_ENTRY is 65536; declaration order differs from numeric order.
         */
        const val TYPE_LIKE = 2
        const val TYPE_REPLY = 4
        const val TYPE_UNPUBLISH = 16
        const val TYPE_BANNED = 8
        const val TYPE_COMMENT = 32
        const val TYPE_MENTION = 1024
        const val TYPE_SYSTEM = 64
        const val TYPE_VACANCY = 128
        const val TYPE_EVENT = 512
        const val TYPE_SUBSCRIBE = 4096
        const val TYPE_ENTRY_PUBLISH = 8192
        const val TYPE_DONATE = 16384
        const val TYPE_LIKE_ENTRY = 65536

        /**
         * Compared against the color string as received, so matching is case-sensitive.
         */
        const val COLOR_BLUE = "blue"
        const val COLOR_GREEN = "green"
        const val COLOR_YELLOW = "yellow"
        const val COLOR_CERULEAN_FROST = "cerulean_frost"
        const val COLOR_RED = "red"

        /**
         * Compared against the icon string; note ICON_TYPE_RUBLE matches "rouble" and
         * ICON_TYPE_WARNING matches "!".
         */
        const val ICON_TYPE_COMMENT: String = "comment"
        const val ICON_TYPE_CHECK: String = "check"
        const val ICON_TYPE_MINI_CHECK: String = "mini_check"

        const val ICON_TYPE_PLUS: String = "plus"
        const val ICON_TYPE_LOCK: String = "lock"
        const val ICON_TYPE_EYE: String = "eye"
        const val ICON_TYPE_RUBLE: String = "rouble"
        const val ICON_TYPE_STAR: String = "star"
        const val ICON_TYPE_CHRONOGRAPH: String = "chronograph"
        const val ICON_TYPE_UPSET: String = "upset"
        const val ICON_TYPE_TRASH: String = "trash"
        const val ICON_TYPE_WARNING: String = "!"
        const val ICON_TYPE_UP: String = "like_up"
        const val ICON_TYPE_DOWN: String = "like_down"

        const val ICON_TYPE_INVOICE: String = "invoice"
        const val ICON_TYPE_PENCIL: String = "pencil"
        const val ICON_TYPE_STATS: String = "stats"
        const val ICON_TYPE_ARCHIVE: String = "archive"
        const val ICON_TYPE_CROSS: String = "cross"
        const val ICON_TYPE_REPLY: String = "reply"
        const val ICON_TYPE_MENTION: String = "mention"
    }
}
