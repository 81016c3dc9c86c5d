/*
 * Feeds a ViewPager2 with one CoubFullScreenFragment per data item, keyed by the item's id as a
 * Long. setItems replaces the whole list and redraws every page.
 */
package ru.galnelio.osnova.view.fullscreen

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import ru.galnelio.osnova.mvvm.fragment.CoubFullScreenFragment

class CoubFragmentsAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

    private val items = arrayListOf<CoubFullView.Data>()

    override fun getItemCount() = items.size

    /**
     * This must agree with getItemId, so that saved fragments whose id has left the list are
     * dropped.
     */
    override fun containsItem(itemId: Long) = items.any { it.id.toLong() == itemId }

    override fun getItemId(position: Int) = items[position].id.toLong()

    override fun createFragment(position: Int) = CoubFullScreenFragment.newInstance(items[position])

    /**
     * This throws NoSuchElementException while the list is empty.
     */
    fun getLastItemId() = items.last().id

    fun setItems(newItems: List<CoubFullView.Data>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

}
