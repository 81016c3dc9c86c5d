/*
 * Turns a horizontal swipe on a comment row into a like or dislike. On each swipe frame,
 * onChildDraw scales the offset and paints a coloured strip and an icon behind the row. Once the
 * scaled offset passes a width-based threshold, it also records the direction and adapter
 * position. When the selection returns to idle, onSelectedChanged reads that shared state and
 * calls LikeListener, so the outcome depends on the last frame drawn and not on onSwiped.
 */
package ru.galnelio.osnova.util.design

import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.view.HapticFeedbackConstants

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import ru.galnelio.osnova.ktx.dpToPx
import ru.galnelio.osnova.view.listitem.CommentListItem
import ru.elbevik.app.torravo.R

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class LikeItemTouchCallback(listener: LikeListener?) : BounceBackItemTouchHelper.Callback() {
    private var listener: LikeListener? = listener

    /**
     * Written on every swipe frame in onChildDraw, then read and cleared in onSelectedChanged.
     */
    private var swipeDirection = 0 // -1 = left, 1 = right, 0 - no swipe
    /**
     * Adapter position captured past the threshold; -1 matches RecyclerView.NO_POSITION and means
     * nothing is pending.
     */
    private var pendingPosition = -1
    /**
     * Starts true and is re-armed only by a frame below the threshold, so the vibration fires once
     * per crossing, not on every frame past it.
     */
    private var hapticFired = true

    /**
     * Only comment rows can be swiped, in either horizontal direction; dragging is off for every
     * holder.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val swipeFlag =
            if (viewHolder is CommentListItem.ViewHolder) ItemTouchHelper.START or ItemTouchHelper.END
            else 0

        return makeMovementFlags(0, swipeFlag)
    }

    override fun onChildDraw(
        canvas: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        // The finger offset is divided by 2.1, and this value drives the drawing, the threshold
        // and the super call, so the row moves less than the finger.
        val dXs = dX / 2.1f

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            val itemView = viewHolder.itemView
            val itemWidth = itemView.width.toFloat()
            val iconSize = itemWidth / 11.9f
            // For a 1080 px row, iconSize is about 90.8 px and minSwipe about 209.7 px, so the
            // finger must travel about 440 px before dXs exceeds it.
            val minSwipe = itemWidth / 5.15f
            val iconMargin = ICON_MARGIN_DP.dpToPx(recyclerView.context)
            val centerY = (itemView.top + (itemView.bottom - itemView.top) / 2).toFloat()

            val iconAlpha: Float
            if (abs(dXs) > minSwipe) {
                // icon is fully drawn
                swipeDirection = if (dXs > 0) 1 else -1
                pendingPosition = viewHolder.bindingAdapterPosition

                if (!hapticFired) {
                    viewHolder.itemView.isHapticFeedbackEnabled = true
                    viewHolder.itemView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                    hapticFired = true
                }
                iconAlpha = 1f
            } else {
                hapticFired = false
                swipeDirection = 0
                pendingPosition = -1
                // Below the threshold the icon fades in, clamped to 0.2–0.7. With minSwipe 209.7,
                // dXs 100 gives 0.48 and dXs 20 gives 0.2; crossing the threshold jumps it to 1.
                iconAlpha = max(ALPHA_MIN, min(abs(dXs) / minSwipe, ALPHA_MAX))
            }

            // A positive offset is a rightward swipe; an offset of exactly 0 takes the left branch
            // and draws an empty rect at the right edge.
            if (dXs > 0) {
                // draw background
                val bgPaint = Paint()
                val bgBounds = RectF(
                    itemView.left.toFloat(),
                    itemView.top.toFloat(),
                    dXs,
                    itemView.bottom.toFloat()
                )
                bgPaint.setColor(
                    ContextCompat.getColor(
                        recyclerView.context,
                        R.color.osnova_theme_skins_ButtonPrimaryPositive
                    )
                )
                canvas.drawRect(bgBounds, bgPaint)
                // draw icon
                val heartPaint = Paint()
                heartPaint.setColorFilter(
                    PorterDuffColorFilter(
                        0xDEFFFFFF.toInt(),
                        PorterDuff.Mode.SRC_IN
                    )
                )
                // Alpha goes from 0–1 to 0–255; SRC_IN recolours the bitmap's opaque pixels but
                // keeps its shape.
                heartPaint.setAlpha((iconAlpha * 255).toInt())
                val heartIcon =
                    BitmapFactory.decodeResource(
                        recyclerView.resources,
                        R.drawable.osnova_theme_ic_keyboard_arrow_up_black_24dp
                    )
                // The icon's right edge sits iconMargin inside the strip's leading edge, centred
                // vertically on the row.
                canvas.drawBitmap(
                    heartIcon,
                    null, RectF(
                        dXs - iconSize - iconMargin,
                        centerY - iconSize / 2,
                        dXs - iconMargin, centerY + iconSize / 2
                    ),
                    heartPaint
                )
            } else {
                // draw background
                val bgPaint = Paint()
                bgPaint.setColor(
                    ContextCompat.getColor(
                        recyclerView.context,
                        R.color.osnova_theme_skins_ButtonPrimaryNegative
                    )
                )
                canvas.drawRect(
                    RectF(itemView.right + dXs, itemView.top.toFloat(), itemView.right.toFloat(), itemView.bottom.toFloat()),
                    bgPaint
                )
                // draw icon
                val thumbPaint = Paint()
                thumbPaint.setAlpha((iconAlpha * 255).toInt())
                thumbPaint.setColorFilter(
                    PorterDuffColorFilter(
                        0xDEFFFFFF.toInt(),
                        PorterDuff.Mode.SRC_IN
                    )
                )
                val thumbIcon = BitmapFactory.decodeResource(
                    recyclerView.resources,
                    R.drawable.osnova_theme_ic_keyboard_arrow_down_black_24dp
                )
                canvas.drawBitmap(
                    thumbIcon, null,
                    RectF(
                        itemView.right + dXs + iconMargin,
                        centerY - iconSize / 2,
                        itemView.right + dXs + iconMargin + iconSize,
                        centerY + iconSize / 2
                    ),
                    thumbPaint
                )
            }
        }

        // Passing dXs instead of dX keeps the row's translation in step with the strip drawn under
        // it.
        super.onChildDraw(canvas, recyclerView, viewHolder, dXs, dY, actionState, isCurrentlyActive)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        // If the last swipe frame before release was below the threshold, swipeDirection is 0 and
        // nothing is sent.
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE && swipeDirection != 0) {
            // Fields are cleared only after a dispatch, so each gesture yields at most one
            // callback.
            if (listener != null && pendingPosition != RecyclerView.NO_POSITION) {
                // do the postponed like/dislike action
                if (swipeDirection == -1) {
                    listener?.onDislike(pendingPosition)
                } else if (swipeDirection == 1) {
                    listener?.onLike(pendingPosition)
                }
                // reset fields
                swipeDirection = 0
                pendingPosition = -1
            }
        }
    }

    /**
     * Gets the swiped row's adapter position: onLike for rightward swipes, onDislike for leftward
     * ones.
     */
    interface LikeListener {
        fun onLike(position: Int)
        fun onDislike(position: Int)
    }

    companion object {
        private const val ALPHA_MIN = 0.2f
        private const val ALPHA_MAX = 0.7f
        private const val ICON_MARGIN_DP = 20
    }
}
