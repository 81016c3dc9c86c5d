/*
 * Holds one voter row tied to a content item, with equals, hashCode and toString written out over
 * all six fields. Two voters are equal only when they share contentId, voterId, name, avatarUrl,
 * sign and inAppSaveForever.
 */
package ru.galnelio.osnova.db.entities

class DBVoter(
        var contentId: Int = 0,

        val voterId: Int = 0, // id
        val name: String? = null, // name
        val avatarUrl: String? = null, // avatarUrl
        val sign: Int? = 0,

        val inAppSaveForever: Boolean = false
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DBVoter) return false

        if (contentId != other.contentId) return false
        if (voterId != other.voterId) return false
        if (name != other.name) return false
        if (avatarUrl != other.avatarUrl) return false
        if (sign != other.sign) return false
        if (inAppSaveForever != other.inAppSaveForever) return false

        return true
    }

    /**
     * Starts from contentId and folds in the other fields with 31. sign is nullable though it
     * defaults to 0, so a null sign and a sign of 0 give the same hash.
     */
    override fun hashCode(): Int {
        var result = contentId
        result = 31 * result + voterId
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (avatarUrl?.hashCode() ?: 0)
        result = 31 * result + (sign?.hashCode() ?: 0)
        result = 31 * result + (if (inAppSaveForever) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "DBVoter(contentId=$contentId, id=$voterId, name=$name, avatarUrl=$avatarUrl, sign=$sign, inAppSaveForever=$inAppSaveForever)"
    }
}
