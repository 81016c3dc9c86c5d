/*
 * Feeds each value of the model's url flow to an OpenLinkCollector bound to this fragment.
 */
package ru.galnelio.osnova.mvvm.fragment

internal suspend fun AbstractHomeChildFragment.collectUrlFlow() {
    AbstractHomeChildFragment.modelOf(this).urlFlow().collect(OpenLinkCollector(this))
}
