/*
 * Opens each emitted entry object in a new entry fragment.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.galnelio.osnova.modules.entries.EntryObject

class HomeChildOpenEntryCollector(
	private val fragment: AbstractHomeChildFragment
 ) : FlowCollector<EntryObject> {
	 override suspend fun emit(it: EntryObject) {
		 // The type travels as its enum ordinal, so reordering that enum's constants changes the
		 // value the fragment receives.
		 fragment.openFragment(EntryFragment.newInstance(it.entryId, it.commentId,
			 it.type.ordinal, it.position));
			 return Unit
	 }
 }
