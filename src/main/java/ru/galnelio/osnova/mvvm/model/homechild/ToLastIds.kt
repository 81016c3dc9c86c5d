package ru.galnelio.osnova.mvvm.model.homechild

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import ru.galnelio.osnova.db.entities.DBPagingRemoteKey

// Maps each remote key to its last id, or null when there is no key.
fun Flow<DBPagingRemoteKey?>.toLastIds(): Flow<Int?> = map { it?.lastId }
