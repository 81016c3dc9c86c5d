/*
 * Immutable value that pairs an entry id and a coub id with a tag.
 */
package ru.galnelio.osnova.modules.coub

data class CoubObject(val entryId: Int, val coubId: Int, val tag: String)
