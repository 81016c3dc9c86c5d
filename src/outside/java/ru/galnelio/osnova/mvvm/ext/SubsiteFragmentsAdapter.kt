/*
 * Concrete adapter that passes every argument straight to AbstractSubsiteFragmentsAdapter and
 * overrides nothing.
 */
package ru.galnelio.osnova.mvvm.ext

import androidx.fragment.app.FragmentManager

import ru.galnelio.osnova.db.Embeds

class SubsiteFragmentsAdapter(
    subsiteId: Int,
    sort: Int,
    counters: Embeds.SubsiteCounters?,
    tags: List<String>?,
    manager: FragmentManager
) : AbstractSubsiteFragmentsAdapter(subsiteId, sort, counters, tags, manager)
