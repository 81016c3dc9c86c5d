/*
 * Converts Voter models into DBVoter entities.
 */
package ru.galnelio.osnova.mapper

import javax.inject.Inject
import ru.galnelio.osnova.db.entities.DBVoter
import ru.galnelio.osnova.sdk.model.Voter

class VoterMapper @Inject constructor(): Mapper<Voter, DBVoter> {
    fun convertWithPosition(position: Int, voter: Voter): DBVoter {
        // Only this path sets contentId; plain convert leaves it untouched.
        return convert(voter).apply { contentId = position }
    }

    /**
     * name falls back to userName when name is null.
     */
    override fun convert(data: Voter) = DBVoter(
        name = data.name ?: data.userName,
        voterId = data.id,
        avatarUrl = data.avatarUrl,
        sign = data.sign
    )
}
