/*
 * Routes intStringPairFlow emissions to ModerationReasonCollector and suspends the caller while
 * collecting.
 */
package ru.galnelio.osnova.mvvm.fragment

internal suspend fun HomeChildFragment.collectModerationReasons() {
    model.intStringPairFlow.collect(ModerationReasonCollector(this))
}
