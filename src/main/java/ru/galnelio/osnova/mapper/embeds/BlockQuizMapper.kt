/*
 * Turns an SDK quiz block into its database embed, copying fields one to one and serializing the
 * items list to JSON with the injected Gson.
 */
package ru.galnelio.osnova.mapper.embeds

import com.google.gson.Gson
import javax.inject.Inject
import ru.galnelio.osnova.db.Embeds.DBBlockQuiz
import ru.galnelio.osnova.mapper.Mapper
import ru.galnelio.osnova.sdk.model.blocks.QuizBlock

class BlockQuizMapper @Inject constructor(
    private val gson: Gson
) : Mapper<QuizBlock, DBBlockQuiz> {

    override fun convert(data: QuizBlock) = DBBlockQuiz(
        hash = data.hash,
        tmpHash = data.tmpHash,
        title = data.title,
        itemsJson = data.items?.let(gson::toJson),
        isPublic = data.isPublic,
        dateCreated = data.dateCreated
    )
}
