/*
 * Passes text submitted from the view to the view model's updateText.
 */
package ru.galnelio.osnova.mvvm.fragment

internal class SubsiteFragmentSubmitCallback(
	private val fragment: SubsiteFragment
) : (String) -> Unit {
	override fun invoke(text: String) {
		fragment.viewModel.updateText(text)
	}
}
