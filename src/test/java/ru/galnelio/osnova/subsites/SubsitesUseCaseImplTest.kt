/*
 * Checks that SubsitesUseCaseImpl cuts the service's mention results to the first five and turns a
 * thrown search into an empty list, using a service whose answer each call supplies.
 */
package ru.galnelio.osnova.subsites

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.galnelio.osnova.models.SubsiteMentionModel

/** Mention suggestions: at most five, and a failed search gives none instead of an error. */
class SubsitesUseCaseImplTest {

    private fun useCase(answer: () -> List<SubsiteMentionModel>) = SubsitesUseCaseImpl(object : SubsitesService {
        override suspend fun findSubsiteMentions(query: String) = answer()
    })

    @Test
    fun atMostFiveMentionsAndNoneOnFailure() = runBlocking {
        val found = (1..7).map { SubsiteMentionModel(it, "Автор $it", null, false, false) }
        // Seven found mentions come back as the first five, in the service's order.
        assertEquals(found.take(5), useCase { found }.findSubsiteMentions("Авт"))
        assertEquals(emptyList<SubsiteMentionModel>(), useCase { throw Exception("При запросе произошла ошибка") }.findSubsiteMentions("Авт"))
    }
}
