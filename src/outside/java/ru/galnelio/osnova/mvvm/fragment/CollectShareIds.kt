/*
 * Routes subsiteIdFlowOf emissions to ShareIdCollector and suspends the caller while collecting.
 */
package ru.galnelio.osnova.mvvm.fragment

internal suspend fun HomeChildFragment.collectShareIds() {
    model.subsiteIdFlowOf.collect(ShareIdCollector(this))
}
