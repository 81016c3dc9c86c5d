package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.modules.entries.EntryObject

// Entry

internal suspend fun HomeChildModel.homeChildEntryClick(entry: EntryObject) = entryClickFlow.emit(entry)
