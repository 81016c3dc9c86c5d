package ru.galnelio.osnova.sdk.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement

import java.lang.reflect.Type

import ru.galnelio.osnova.sdk.model.CommentsSeen

/**
 * The seen-comments count comes as an object, or as a bare number when only the count is known.
 */
open class CommentsSeenCountAdapter : ObjectOrNullAdapter<CommentsSeen>(CommentsSeen::class.java) {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): CommentsSeen? =
        if (json.isJsonPrimitive && json.asJsonPrimitive.isNumber) CommentsSeen(count = json.asInt)
        else super.deserialize(json, typeOfT, context)
}
