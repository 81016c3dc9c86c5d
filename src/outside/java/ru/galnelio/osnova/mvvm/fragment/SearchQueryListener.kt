/*
 * Forwards each submitted search text to the fragment view model's onTextResult.
 */
package ru.galnelio.osnova.mvvm.fragment

internal class SearchQueryListener(
    private val fragment: AbstractHomeChildEntriesFragment
) : (String) -> Unit {
    override fun invoke(value: String) {
        AbstractHomeChildEntriesFragment.viewModelOf(fragment).onTextResult(value)
    }
}
