/*
 * Declares the comments service with the API client and controls mapper injected; it adds no
 * members of its own.
 */
package ru.galnelio.osnova.comments

import javax.inject.Inject
import ru.galnelio.osnova.mapper.embeds.CommentEtcControlsMapper
import ru.galnelio.osnova.sdk.API

class CommentsServiceImpl @Inject constructor(
    private val api: API,
    private val commentEtcControlsMapper: CommentEtcControlsMapper,
) : CommentsService
