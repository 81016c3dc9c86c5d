package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class VotesTabsModel: ViewModel() {

	/**
	 * With default settings there is no replay, so collectors receive only positions emitted after
	 * subscribing.
	 */
	private val expandPosition = MutableSharedFlow<Int>()
	val positions: SharedFlow<Int>
		get() = expandPosition

	init {
		setExpandPosition(0)
	}

	fun setExpandPosition(position: Int) = viewModelScope.launch { expandPosition.emit(position) }
}
