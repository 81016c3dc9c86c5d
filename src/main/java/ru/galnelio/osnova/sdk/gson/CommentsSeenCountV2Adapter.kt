package ru.galnelio.osnova.sdk.gson

/**
 * The v2 answers carry the same two shapes as v1.
 */
class CommentsSeenCountV2Adapter : CommentsSeenCountAdapter()
