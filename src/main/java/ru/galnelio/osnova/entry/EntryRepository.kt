/*
 * Contract for changing an entry's stored flag, mark and date by id.
 */
package ru.galnelio.osnova.entry

interface EntryRepository {
    suspend fun setEntryFlag(id: Int, watched: Boolean)

    suspend fun setEntryMark(id: Int, watched: Boolean)

    suspend fun updateEntryDate(id: Int, date: Long, type: Int)
}
