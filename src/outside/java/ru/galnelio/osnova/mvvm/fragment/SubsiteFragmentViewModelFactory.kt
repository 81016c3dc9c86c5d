/*
 * Builds the view model from the fragment's modelFactory and arguments, ignoring modelClass;
 * requireArguments throws when none were set.
 */
package ru.galnelio.osnova.mvvm.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.galnelio.osnova.mvvm.model.SubsiteModel

internal class SubsiteFragmentViewModelFactory(
	private val fragment: SubsiteFragment
) : ViewModelProvider.Factory {
	@Suppress("UNCHECKED_CAST")
	override fun <T : ViewModel> create(modelClass: Class<T>): T {
		val factory: SubsiteModel.Factory = fragment.modelFactory
		return factory.createModel(fragment.requireArguments()) as T
	}
}
