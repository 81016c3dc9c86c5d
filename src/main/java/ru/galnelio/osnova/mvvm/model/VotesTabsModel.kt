package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class VotesTabsModel: ViewModel() {

	/**
	 * The latest position is replayed, so collectors also receive the position emitted before
	 * subscribing.
	 */
	private val expandPosition = MutableSharedFlow<Int>(replay = 1)
	val positions: SharedFlow<Int>
		get() = expandPosition

	init {
		setExpandPosition(0)
	}

	fun setExpandPosition(position: Int) = viewModelScope.launch { expandPosition.emit(position) }
}
