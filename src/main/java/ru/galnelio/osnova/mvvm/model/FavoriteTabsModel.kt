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
     * With no replay, a value emitted while nobody collects is dropped, so the value sent from
     * init reaches only collectors already subscribed.
     */
    private val expandPosition: MutableSharedFlow<Int> = MutableSharedFlow()
    fun getExpandPosition(): SharedFlow<Int> = expandPosition

    fun setExpandPosition(position: Int) = viewModelScope.launch {
        expandPosition.emit(position)
    }

    init {
        setExpandPosition(if (networkManager.isConnected()) 1 else 0)
    }
}
