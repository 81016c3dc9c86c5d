/*
 * Wraps one bookmarked thing (a vacancy, an entry, an event or a comment) tagged by the string
 * type and a date. The nested Type enum turns a stored code string into a Type constant. equals,
 * hashCode and toString all cover the same six properties, so two items are equal only when the
 * type, the date and every payload match.
 */
package ru.galnelio.osnova.db.pojo

import ru.galnelio.osnova.db.entities.DBEvent
import ru.galnelio.osnova.db.entities.DBVacancy

class BookmarkItem(
    var type: String = "",
    private var date: Long = 0,
    var vacancy: DBVacancy? = null,
    var entryPojo: EntryPojoMini? = null,
    var event: DBEvent? = null,
    var comment: CommentProfilePojo? = null
) {
    /**
     * The code, not the enum name, is what the string type carries; for VACANCY the two differ.
     */
    enum class Type(val code: String) {
        ENTRY("entry"),
        EVENT("event"),
        VACANCY("job"),
        COMMENT("comment");

        companion object {
            /**
             * Built once when the companion loads, from every constant's code; fromCode returns
             * null for any string that no constant uses.
             */
            private val byCode = mutableMapOf<String, Type>().also { map ->
                values().forEach { map[it.code] = it }
            }

            fun fromCode(code: String): Type? {
                return byCode[code]
            }
        }
    }

    /**
     * Also compares the private date, and leaves each payload to its own equals; type is compared
     * as a raw string, so any difference in spelling makes two items unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BookmarkItem) return false

        if (type != other.type) return false
        if (date != other.date) return false
        if (vacancy != other.vacancy) return false
        if (entryPojo != other.entryPojo) return false
        if (event != other.event) return false
        if (comment != other.comment) return false

        return true
    }

    /**
     * Because the mutable properties feed this hash, changing one after the item is put into a
     * hash set or used as a map key leaves it in the wrong bucket.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + date.hashCode()
        result = 31 * result + (vacancy?.hashCode() ?: 0)
        result = 31 * result + (entryPojo?.hashCode() ?: 0)
        result = 31 * result + (event?.hashCode() ?: 0)
        result = 31 * result + (comment?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BookmarkItem(type=$type, date=$date, vacancy=$vacancy, entryPojo=$entryPojo, event=$event, comment=$comment)"
    }
}
