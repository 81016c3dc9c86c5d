/*
 * Snapped views are chosen and measured against one OrientationHelper, and helperOf builds that
 * helper for the scroll axis. findSnapView picks the child whose start lies nearest the padded
 * start. calculateDistanceToFinalSnap gives the scroll still needed to bring that start there.
 * findTargetSnapPosition starts from the same snapped child and steps one item in the fling's
 * direction.
 */
package ru.galnelio.osnova.view.widget.recyclerview

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.math.abs

/**
 * Snaps the item nearest the list's start (after padding) to that start; a fling moves on by one
 * item in its direction.
 */
class OsnovaSnapHelper : SnapHelper() {
    /**
     * Cached together with the layout manager it was built for; helperOf builds a new one when a
     * different layout manager is passed.
     */
    private var helper: OrientationHelper? = null
    private var helperLayoutManager: RecyclerView.LayoutManager? = null

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val out = IntArray(2)
        // Signed distance, e.g. a child starting at 120 with 16 px padding gives 104, and a
        // negative value means the child starts above the padded start.
        val distance = helperOf(layoutManager).let { it.getDecoratedStart(targetView) - it.startAfterPadding }
        // Only the scroll axis gets the distance; the other entry stays 0.
        if (layoutManager.canScrollHorizontally()) out[0] = distance else out[1] = distance
        return out
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        val helper = helperOf(layoutManager)
        var closest: View? = null
        var closestDistance = Int.MAX_VALUE
        for (i in 0 until layoutManager.childCount) {
            val child = layoutManager.getChildAt(i) ?: continue
            // The absolute value lets a child partly past the start compete with one just after
            // it.
            val distance = abs(helper.getDecoratedStart(child) - helper.startAfterPadding)
            // Strict less-than keeps the earlier child on a tie, e.g. two children 30 px away pick
            // the first.
            if (distance < closestDistance) {
                closestDistance = distance
                closest = child
            }
        }
        // Null when the layout manager has no children.
        return closest
    }

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        val itemCount = layoutManager.itemCount
        if (itemCount == 0) return RecyclerView.NO_POSITION
        val view = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
        val position = layoutManager.getPosition(view)
        if (position == RecyclerView.NO_POSITION) return RecyclerView.NO_POSITION
        // Only the velocity along the scroll axis chooses the direction.
        val velocity = if (layoutManager.canScrollHorizontally()) velocityX else velocityY
        return when {
            // Clamped to the ends: snapped at 4 of 5 items, a forward fling stays at 4, and at 0 a
            // backward fling stays at 0.
            velocity > 0 -> minOf(position + 1, itemCount - 1)
            velocity < 0 -> maxOf(position - 1, 0)
            else -> position
        }
    }

    private fun helperOf(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        // Identity check, so any other layout manager instance gets a new helper.
        helper?.let { if (helperLayoutManager === layoutManager) return it }
        helperLayoutManager = layoutManager
        // The axis is read once, when the helper is built for this layout manager.
        return (if (layoutManager.canScrollHorizontally()) OrientationHelper.createHorizontalHelper(layoutManager)
        else OrientationHelper.createVerticalHelper(layoutManager)).also { helper = it }
    }
}
