/*
 * Shows a picker for each emitted index and stores the picked value in the model at that index.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.collect

internal suspend fun AbstractHomeChildFragment.collectPickerFlow() {
    AbstractHomeChildFragment.modelOf(this).pickerFlow().collect { index ->
        showPicker {
            AbstractHomeChildFragment.modelOf(this).setValueAt(index, it)
        }
    }
}
