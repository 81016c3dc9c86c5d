package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.modules.entries.EntryObject
import ru.galnelio.osnova.mvvm.model.HomeChildModel

// Entry

internal suspend fun HomeChildModel.homeChildEntryClick(entry: EntryObject) = entryFlow.emit(entry)
