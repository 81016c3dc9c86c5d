/*
 * Drives swipe-to-reply on chat message rows: only ChatMessageListItem rows can be swiped, toward
 * the start edge, and every other row gets no movement flags. While the row is dragged,
 * onChildDraw divides the drag by 2.1, paints a blue strip with a reply icon behind the row, and
 * records in swipeState and pendingPosition whether the drag is past a fifth of the row width.
 * When the gesture returns to idle, onSelectedChanged reads that shared state, calls onReply for a
 * completed swipe, and resets it. onSwiped does nothing.
 */
package ru.galnelio.osnova.util.design

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.view.HapticFeedbackConstants
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import ru.galnelio.osnova.ktx.dpToPxFloat
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.view.listitem.ChatMessageListItem
import ru.elbevik.app.torravo.R

class ReplyItemTouchCallback(private var listener: ReplyListener?) : BounceBackItemTouchHelper.Callback() {
    private var swipeState = STATE_DEFAULT

    private var pendingPosition = RecyclerView.NO_POSITION
    /**
     * Starts true, so no vibration fires until the drag has first been below the threshold. It
     * becomes false on each frame under the threshold and true after one vibration past it.
     */
    private var hapticTriggered = true

    interface ReplyListener {
        fun onReply(position: Int)
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val flags = when (viewHolder) {
            is ChatMessageListItem.ViewHolder -> ItemTouchHelper.START
            else -> 0
        }

        // No drag directions are allowed; swiping is allowed only in the direction computed above.
        return BounceBackItemTouchHelper.Callback.makeMovementFlags(0, flags)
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
        // Slows the visible motion, for example a raw dX of -210 px draws the row and strip at
        // -100 px.
        val transformDX = dX / 2.1f

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            val swipeBoxWidth = viewHolder.itemView.width
            val context = recyclerView.context

            val gapMargin = 18.dpToPxInt(context)
            val imageSize = 14.82f.dpToPxFloat(context)
            // The threshold is the row width divided by 5.15, so a 1030 px row completes once the
            // scaled drag exceeds 200 px.
            val borderWidthToColorizeBox = swipeBoxWidth / 5.15f
            val pagerGap = 20.dpToPxInt(context)

            val imageCenterY =
                ((viewHolder.itemView.bottom - viewHolder.itemView.top) / 2 + viewHolder.itemView.top).toFloat()

            val swipeProgress: Float
            // Rechecked on every frame, so pulling back under the threshold before release returns
            // the state to default and cancels the reply.
            if (abs(transformDX) > borderWidthToColorizeBox) {
                swipeProgress = 1f
                swipeState = STATE_COMPLETE
                // Stores the adapter position at the crossing so it can be reported after the drag
                // ends.
                pendingPosition = viewHolder.bindingAdapterPosition

                if (!hapticTriggered) {
                    viewHolder.itemView.isHapticFeedbackEnabled = true
                    viewHolder.itemView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                    hapticTriggered = true
                }
            } else {
                hapticTriggered = false
                swipeProgress =
                    max(0.2f, min(abs(transformDX) / borderWidthToColorizeBox, 0.7f))
                swipeState = STATE_DEFAULT
                pendingPosition = RecyclerView.NO_POSITION
            }

            val backgroundPaint = Paint()
            // The strip runs from the row's right edge plus the negative scaled offset to the
            // right edge, covering exactly the area the row has uncovered.
            val background = RectF(
                viewHolder.itemView.right + transformDX,
                viewHolder.itemView.top.toFloat(),
                viewHolder.itemView.right.toFloat(),
                viewHolder.itemView.bottom.toFloat()
            )
            backgroundPaint.color = Color.parseColor("#4086E0")
            canvas.drawRect(background, backgroundPaint)

            val paintImg = Paint().apply {
                colorFilter = PorterDuffColorFilter(
                    0xDEFFFFFF.toInt(),
                    PorterDuff.Mode.SRC_IN
                )

                // Fades the icon in with progress, reaching full opacity only once the threshold
                // is passed.
                alpha = (swipeProgress * 255).toInt()
            }

            val img = DrawableHelper.drawableToBitmap(
                recyclerView.context,
                R.drawable.osnova_theme_ic_messages_swipe_reply
            )
            // The icon tracks the strip's left edge, shifted by pagerGap. It is gapMargin wide and
            // imageSize tall, and it is centred vertically on the row.
            canvas
                .drawBitmap(
                    img,
                    null,
                    RectF(
                        viewHolder.itemView.right + transformDX + pagerGap,
                        imageCenterY - imageSize / 2,
                        viewHolder.itemView.right + transformDX + gapMargin + pagerGap,
                        imageCenterY + imageSize / 2
                    ),
                    paintImg
                )
        }

        // Passes the scaled dX, so the row moves in step with the strip and icon drawn behind it.
        super.onChildDraw(canvas, recyclerView, viewHolder, transformDX, dY, actionState, isCurrentlyActive)
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)

        // Reacts only when the gesture returns to idle after a frame left non-default state.
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE && swipeState != STATE_DEFAULT) {
            if (listener != null && pendingPosition != RecyclerView.NO_POSITION) {
                if (swipeState == STATE_COMPLETE) {
                    // The position comes from the last drawing frame that was past the threshold.
                    listener?.onReply(pendingPosition)
                }

                swipeState = STATE_DEFAULT
                pendingPosition = RecyclerView.NO_POSITION
            }
        }
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false
    /**
     * Left empty because the reply is raised from onSelectedChanged when the gesture settles.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    private companion object {
        const val STATE_COMPLETE = 1
        const val STATE_DEFAULT = 0
    }
}
