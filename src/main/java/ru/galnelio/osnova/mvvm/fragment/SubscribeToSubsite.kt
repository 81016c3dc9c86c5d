package ru.galnelio.osnova.mvvm.fragment

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import ru.galnelio.osnova.view.fragment.BaseFragment

/**
 * Calls onChange each time the signed-in subsite changes while the fragment's view exists.
 */
fun BaseFragment.subscribeToSubsite(onChange: () -> Unit) {
    viewLifecycleOwner.lifecycleScope.launch {
        auth.subsiteFlow.distinctUntilChangedBy { it?.id }.drop(1).collect { onChange() }
    }
}
