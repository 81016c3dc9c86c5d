package ru.galnelio.osnova.mvvm.fragment

/**
 * Zero-argument callback that asks the fragment's model to refresh each time it is invoked.
 */
internal class AdapterRefreshAction(
    private val fragment: AbstractHomeChildFragment
) : Function0<Unit> {
    override fun invoke() {
        fragment.modelOf().refresh()
    }
}
