package ru.galnelio.osnova.models

/**
 * WebSocket vote update
 *
 * @param id Id of the entity the voting item is associated with
 * @param count Vote count
 * @param userHash Hash of the voting user
 * @param state Current state of updated voting item
 */
data class WsVote(
        val id: Long,
        val count: Int,
        val userHash: String?,
        val state: Int?
)
