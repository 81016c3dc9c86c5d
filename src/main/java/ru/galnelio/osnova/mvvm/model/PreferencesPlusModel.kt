/*
 * Loads a list of plus settings through a use case when the model is created and lets the screen
 * flip one item's enabled flag. The list lives in one live data value, offered both read-only and
 * writable, while screen state goes out through a shared flow. A toggle changes the item in place,
 * sends the whole list to the tune use case, and flips the flag back if the save fails.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.sdk.model.PlusSettingsItem
import ru.galnelio.osnova.usecase.plus.PlusSettingsGetUseCase
import ru.galnelio.osnova.usecase.plus.PlusSettingsTuneUseCase

@HiltViewModel
class PreferencesPlusModel @Inject constructor(
	private val getSettingsUseCase: PlusSettingsGetUseCase,
	private val tuneSettingsUseCase: PlusSettingsTuneUseCase
) : ViewModel() {

	// Settings (MutableLiveData to allow modifying)
	private val settingsLiveData = MutableLiveData<List<PlusSettingsItem>?>()

	val mutableSettings: MutableLiveData<List<PlusSettingsItem>?>
		get() = settingsLiveData

	val settings: LiveData<List<PlusSettingsItem>?>
		get() = settingsLiveData

	// State
	private val stateFlow = MutableSharedFlow<State>()

	val state: Flow<State>
		get() = stateFlow

	init {
		loadSettings()
	}

	fun loadSettings() = viewModelScope.launch {
		// Loading is signalled only while nothing is shown, so a reload keeps the current list on
		// screen.
		if (settingsLiveData.value.isNullOrEmpty()) {
			stateFlow.emit(State.LOADING)
		}

		when (val result = getSettingsUseCase(Unit)) {
			is Either.Success -> {
				val settings = result.value
				stateFlow.emit(State.NORMAL)
				mutableSettings.value = settings
			}
			is Either.Failure -> {
				stateFlow.emit(State.ERROR)
			}
		}
	}

	fun toggleSetting(item: String, enabled: Boolean) = viewModelScope.launch {
		// Change setting
		val settings = settingsLiveData.value ?: listOf<PlusSettingsItem>()
		var mutableSettings = settings.toMutableList()
		var originalObject: PlusSettingsItem? = null
		var originalIndex: Int = 0

		// Find original setting
		for (i in mutableSettings.indices) {
			val setting = mutableSettings[i]
			// With duplicate fields the last match wins; an unknown field leaves the list
			// unchanged but still saves it.
			if (setting.field == item) {
				originalObject = setting
				originalIndex = i
			}
		}

		val previousEnabled = originalObject?.enabled
		originalObject?.enabled = enabled


		if (originalObject != null) {
			mutableSettings[originalIndex] = originalObject
		}

		// Save changes
		saveSettings(mutableSettings)

		// Restore the previous value when the save did not go through
		if (settingsLiveData.value !== mutableSettings && originalObject != null && previousEnabled != null) {
			originalObject.enabled = previousEnabled
			settingsLiveData.value = settingsLiveData.value
		}
	}

	private suspend fun saveSettings(settings: List<PlusSettingsItem>) {
		val result = tuneSettingsUseCase(settings)
		try {
			when (result) {
				is Either.Success -> {
					settingsLiveData.value = settings
				}
				is Either.Failure -> {
					stateFlow.emit(State.ERROR_TOAST)
				}
			}
		} catch (exception: Exception) {
			Either.Failure(exception)
		}
	}

	/**
	 * ERROR comes from a failed load, ERROR_TOAST from a failed save.
	 */
	enum class State {
		NORMAL,
		LOADING,
		ERROR,
		ERROR_TOAST
	}

	companion object
}
