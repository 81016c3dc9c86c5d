/*
 * Applies an enabled flag to the fragment's subscribe button.
 */
package ru.galnelio.osnova.mvvm.fragment

internal suspend fun SubsiteFragment.invokeBoolean(enabled: Boolean) {
	binding.subscribeButton.setEnabledState(enabled)
}
