/*
 * Maps one event to a Room table row keyed by a Long id, with an optional embedded company and two
 * in-app fields that place the event inside a tagged list. The hand-written equals, hashCode and
 * toString cover every constructor property in the same order. Any new property must go into all
 * three to keep equal events hashing alike.
 */
package ru.galnelio.osnova.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import ru.galnelio.osnova.db.Embeds

/**
 * id has no default, so every event must be created with an explicit key. favoritesCount and
 * isFavorited are var, so the favourite state can be changed in place.
 */
@Entity
class DBEvent(
    @PrimaryKey
    val id: Long,
    val title: String? = null,
    val archived: Boolean = false,
    val entryId: Int? = null,
    val cityId: Int? = null,
    val cityName: String? = null,
    val price: String? = null,
    val date: Long? = null,
    var favoritesCount: Int? = null,
    var isFavorited: Boolean = false,
    val interested: Int = 0,
    val company: Embeds.DBCompany? = null,
    var inAppPosition: Int = 0, // Event position inside its tagged list
    var inAppTagName: String = "" // Tag name of the list this event belongs to
) {
    /**
     * Equality includes inAppPosition and inAppTagName, so one event stored in two tagged lists
     * gives two unequal objects.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is DBEvent) return false

        if (id != o.id) return false
        if (title != o.title) return false
        if (archived != o.archived) return false
        if (entryId != o.entryId) return false
        if (cityId != o.cityId) return false
        if (cityName != o.cityName) return false
        if (price != o.price) return false
        if (date != o.date) return false
        if (favoritesCount != o.favoritesCount) return false
        if (isFavorited != o.isFavorited) return false
        if (interested != o.interested) return false
        if (company != o.company) return false
        if (inAppPosition != o.inAppPosition) return false
        return inAppTagName == o.inAppTagName
    }

    override fun hashCode(): Int {
        // Long.hashCode folds the high 32 bits into the low ones. For example, id 5 gives 5, while
        // an id beyond Int range still yields an Int.
        var result = id.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + if (archived) 1 else 0
        result = 31 * result + (entryId?.hashCode() ?: 0)
        result = 31 * result + (cityId?.hashCode() ?: 0)
        result = 31 * result + (cityName?.hashCode() ?: 0)
        result = 31 * result + (price?.hashCode() ?: 0)
        result = 31 * result + (date?.hashCode() ?: 0)
        // A null favoritesCount and a count of 0 both add 0 here, yet equals tells them apart.
        result = 31 * result + (favoritesCount?.hashCode() ?: 0)
        result = 31 * result + if (isFavorited) 1 else 0
        result = 31 * result + (interested)
        result = 31 * result + (company?.hashCode() ?: 0)
        // Changing either var in-app field after the event is placed in a hash-based collection
        // changes its hash.
        result = 31 * result + (inAppPosition)
        result = 31 * result + inAppTagName.hashCode()
        return result
    }

    /**
     * Prints every property, with the embedded company rendered by its own toString.
     */
    override fun toString(): String {
        return "DBEvent(id=$id, title=$title, archived=$archived, entryId=$entryId, cityId=$cityId, cityName=$cityName, price=$price, date=$date, favoritesCount=$favoritesCount, isFavorited=$isFavorited, interested=$interested, company=$company, inAppPosition=$inAppPosition, inAppTagName=$inAppTagName)"
    }
}
