/*
 * Pairs a factory that builds a RoomSourceFlow from an Int with a suspending count.
 */
package ru.galnelio.osnova.loader

import ru.galnelio.osnova.db.source.RoomSourceFlow

class LoaderRepositorySource<Key : Any>(
    val source: (Int) -> RoomSourceFlow<Key>,
    val count: suspend () -> Int
)
