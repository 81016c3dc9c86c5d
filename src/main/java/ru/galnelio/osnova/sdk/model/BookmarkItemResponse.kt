/*
 * Holds one bookmark: its type string, its date and one nullable field for each payload kind,
 * which BookmarkItemDeserializer fills by matching type against the Type names.
 */
package ru.galnelio.osnova.sdk.model

import com.google.gson.annotations.SerializedName

data class BookmarkItemResponse(
    @SerializedName("type") var type: String = "",
    @SerializedName("date") var date: Long = 0,
    var vacancyV2: VacancyV2? = null,
    var entryV2: EntryV2? = null,
    var eventV2: EventV2? = null,
    var commentOld: CommentOld? = null
) {
    enum class Type(val typeName: String) {
        ENTRY("entry"),
        EVENT("event"),
        VACANCY("job"),
        COMMENT("comment");

        companion object {
            private val map: MutableMap<String, Type> = HashMap<String, Type>(values().size)

            init {
                for (value in values()) {
                    map[value.typeName] = value
                }
            }

            /**
             * Looks up the wire name rather than the constant name, so "job" gives VACANCY and
             * "vacancy" gives null.
             */
            fun byName(type: String) = map[type]
        }
    }
}
