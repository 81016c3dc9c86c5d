package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

import ru.galnelio.osnova.util.NetworkManager

@HiltViewModel
class FavoriteTabsModel @Inject constructor(
    networkManager: NetworkManager
) : ViewModel() {
    /**
     * With a replay of one, the latest value is kept while nobody collects, so the value sent
     * from init also reaches collectors that subscribe later.
     */
    private val expandPosition: MutableSharedFlow<Int> = MutableSharedFlow(replay = 1)
    fun getExpandPosition(): SharedFlow<Int> = expandPosition

    fun setExpandPosition(position: Int) = viewModelScope.launch {
        expandPosition.emit(position)
    }

    init {
        setExpandPosition(if (networkManager.isConnected()) 1 else 0)
    }
}
