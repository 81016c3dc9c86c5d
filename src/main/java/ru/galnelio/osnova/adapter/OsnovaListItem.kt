/*
 * Defines one row of the adapter's list: the adapter asks each item for its id and view type, has
 * it create and bind holders, and forwards attach and detach events to it.
 */
package ru.galnelio.osnova.adapter

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.Objects

interface OsnovaListItem {
    /**
     * The default of -1 equals RecyclerView.NO_ID.
     */
    fun getId(): Long = -1
    fun getItemType(): Int

    fun getContentHash(): Int = 0

    fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    /**
     * Returning false makes the adapter fall back to a full bindViewHolder.
     */
    fun bindPartial(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>): Boolean
        = false

    /**
     * Performs full data bind to the view holder
     */
    fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

    /**
     * @param other Compared item against this
     * @return Payloads or nothing to change
     */
    fun getChangePayload(other: OsnovaListItem?): Bundle? = null

    fun isEnabled(): Boolean = true

    /**
     * Same hash the adapter computes in getItemViewType.
     */
    fun getViewType(): Int = Objects.hash(getItemType(), getContentHash())

    fun onViewAttached(holder: RecyclerView.ViewHolder, position: Int) {}

    fun onViewDetached(holder: RecyclerView.ViewHolder, position: Int) {}

    fun matchesFilter(filterTag: String, value: Any?): Boolean = true

    fun isVisible(): Boolean = true

    fun isClickable(): Boolean = false

    fun isDecorated(): Boolean = true

    fun isDecorationDisabled(): Boolean = false
}
