/*
 * A fixed-width view that draws the connector lines beside a comment in a thread: a vertical line
 * at 5 dp and, for replies, a quarter-circle elbow that leads into a short horizontal stroke.
 * setType chooses which pieces onDraw paints and triggers both a redraw and a relayout.
 * setAddedHeight moves the elbow down but does not redraw by itself, so it takes effect only at
 * the next invalidation, such as a later setType call.
 */
package ru.galnelio.osnova.view.widget.drawer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import ru.galnelio.osnova.ktx.dpToPxFloat
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.elbevik.app.torravo.R

class DrawView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

  enum class Type {
    REPLY_ONLY,
    REPLY_WITH_THREAD,
    THREAD_ONLY,
    NONE
  }

  private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
  private var drawType: Type = Type.REPLY_ONLY
  private var addedHeight: Float = 0f

  init {
    layoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )

    paint.strokeWidth = dpToPxInt(1, context).toFloat()
    paint.style = Paint.Style.STROKE
    paint.color = ContextCompat.getColor(context, R.color.osnova_theme_skins_LineD03)
  }

  /**
   * With addedHeight 0 the vertical line runs from the top down to 12 dp. The 8 dp circle is
   * centred at (13 dp, 12 dp), so the 90-to-180 degree arc runs from its bottom point (13 dp, 20
   * dp) to its left point (5 dp, 12 dp), where it meets the line. The horizontal stroke starts at
   * x 13 dp on y 20 dp.
   */
  private fun drawReply(canvas: Canvas) {
    val left = dpToPxFloat(5f, context)
    val right = dpToPxFloat(5f, context)
    canvas.drawLine(left, 0f, right, dpToPxFloat(getHeightBeforeOval(), context), paint)

    val radius = dpToPxFloat(8f, context)

    val oval = RectF()
    val centerX = dpToPxFloat(5f, context) + radius
    val centerY = dpToPxFloat(getHeightBeforeOval(), context)
    val rightOval = centerX + radius
    val bottomOval = centerY + radius
    oval.set(centerX - radius, centerY - radius, rightOval, bottomOval)
    canvas.drawArc(oval, 90f, 90f, false, paint)

    val myHeight = bottomOval
    val myWidth = rightOval
    canvas.drawLine(
        myWidth - radius,
        myHeight,
        myWidth + dpToPxFloat(4f, context),
        myHeight,
        paint
    )
  }

  private fun drawThread(canvas: Canvas) {
    val left = dpToPxFloat(5f, context)
    val right = dpToPxFloat(5f, context)
    canvas.drawLine(left, 0f, right, height.toFloat(), paint)
  }

  /**
   * The result is in dp and callers convert it to pixels. addedHeight is added as dp as well.
   */
  private fun getHeightBeforeOval(): Float {
    return 12f + addedHeight
  }

  override fun onDraw(canvas: Canvas) {
    when (drawType) {
      Type.REPLY_ONLY -> drawReply(canvas)
      Type.REPLY_WITH_THREAD -> {
        drawReply(canvas)
        drawThread(canvas)
      }
      Type.THREAD_ONLY -> drawThread(canvas)
      Type.NONE -> {}
    }
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    setMeasuredDimension(dpToPxInt(16, context), heightMeasureSpec)
  }

  fun setAddedHeight(height: Int) {
    addedHeight = height.toFloat()
  }

  fun setType(type: Type) {
    drawType = type
    invalidate()
    requestLayout()
  }
}
