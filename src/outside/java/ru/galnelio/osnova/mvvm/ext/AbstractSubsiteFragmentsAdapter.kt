/*
 * Pager adapter for subsite tabs. It derives a list of tab type codes from the counters and
 * creates one fragment per type. It also records which fragments are currently live, indexed by
 * position, so that a given page can be refreshed. The list starts empty, so update must be called
 * before any pages appear. Each call to update rebuilds the tabs, and returning POSITION_NONE
 * makes every page be recreated after a change.
 */
package ru.galnelio.osnova.mvvm.ext

import android.content.res.Resources
import android.util.SparseArray
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.mvvm.fragment.SubsiteChildFragment
import ru.galnelio.osnova.mvvm.fragment.SubsiteCommentsFragment
import ru.galnelio.osnova.mvvm.fragment.SubsiteEntriesFragment
import ru.galnelio.osnova.mvvm.fragment.SubsiteEventsFragment
import ru.galnelio.osnova.mvvm.fragment.SubsiteJobsFragment
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.elbevik.app.torravo.R

abstract class AbstractSubsiteFragmentsAdapter(
    private var subsiteId: Int,
    private var sort: Int,
    private var counters: Embeds.SubsiteCounters?,
    private var tags: List<String>?,
    manager: FragmentManager
) : FragmentStatePagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Stays empty until update runs, because the constructor never calls buildTabTypes, so
     * getCount returns 0 at first.
     */
    private var tabTypes: List<Int> = listOf()
    /**
     * Entries are added in instantiateItem and removed in destroyItem, so this holds only
     * fragments that currently exist.
     */
    private val fragments = SparseArray<BaseFragment>()

    override fun getPageWidth(position: Int): Float = 1f

    open fun update(sort: Int, counters: Embeds.SubsiteCounters?, tags: List<String>?) {
        this.sort = sort
        this.counters = counters
        this.tags = tags

        buildTabTypes().also {
            // Lists are compared by content. For example, comments rising from 0 to 5 turns [0]
            // into [0, 1] and triggers a notification.
            if (tabTypes != it) {
                tabTypes = it
                notifyDataSetChanged()
            }
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        fragments.remove(position)
        super.destroyItem(container, position, `object`)
    }

    /**
     * Reporting every item as gone makes ViewPager destroy and rebuild all pages when
     * notifyDataSetChanged runs.
     */
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    override fun getCount(): Int = tabTypes.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as BaseFragment
        fragments.put(position, fragment)
        return fragment
    }

    override fun getItem(position: Int): Fragment {
        // The position is first mapped to its type code. For example, with tabs [0, 3], position 1
        // creates the events fragment.
        return when (tabTypes[position]) {
            0 -> SubsiteEntriesFragment.newInstance(subsiteId, sort, tags.orEmpty())
            1 -> SubsiteCommentsFragment.newInstance(subsiteId, sort, 1)
            2 -> SubsiteJobsFragment.newInstance(subsiteId)
            3 -> SubsiteEventsFragment.newInstance(subsiteId)
            else -> throw Exception("getItem error")
        }
    }

    /**
     * With null counters, only the entries title is returned. A type of 1 hides the vacancies and
     * events titles even when their counts are positive.
     */
    open fun buildTabTitles(resources: Resources, type: Int, counters: Embeds.SubsiteCounters?): List<String> {
        val comments = counters?.comments ?: 0
        val vacancies = counters?.vacancies ?: 0
        val events = counters?.events ?: 0

        return listOfNotNull(
            resources.getString(R.string.tab_entries_count),
            resources.getString(R.string.tab_comments_count).takeIf { comments > 0 },
            resources.getString(R.string.tab_vacancies_count).takeIf { type != 1 && vacancies > 0 },
            resources.getString(R.string.tab_events_count).takeIf { type != 1 && events > 0 }
        )
    }

    fun getFragment(position: Int): BaseFragment? {
        return fragments[position]
    }

    // Tab types: 0 entries, 1 comments, 2 jobs, 3 events
    open fun buildTabTypes(): List<Int> {
        val comments = counters?.comments ?: 0
        val vacancies = counters?.vacancies ?: 0
        val events = counters?.events ?: 0

        // For example, comments 3, vacancies 0 and events 2 produce [0, 1, 3]. Entries are always
        // included.
        return listOfNotNull(
            0,
            1.takeIf { comments > 0 },
            2.takeIf { vacancies > 0 },
            3.takeIf { events > 0 }
        )
    }

    /**
     * Does nothing if the page is not currently instantiated or if its fragment is not a
     * SubsiteChildFragment.
     */
    open fun refreshChild(position: Int) {
        (getFragment(position) as? SubsiteChildFragment)?.refresh()
    }

}
