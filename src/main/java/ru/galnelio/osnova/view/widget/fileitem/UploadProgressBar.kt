/*
 * A circular progress indicator that animates itself by redrawing every frame once progressStarted
 * is set. Each onDraw paints a translucent disc, draws the arc from angle over sweep, then
 * advances both values and invalidates again. While progress is 0 the arc spins as it grows and
 * shrinks. A positive progress sets a target sweep that the arc moves toward in small steps.
 */
package ru.galnelio.osnova.view.widget.fileitem

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import kotlin.math.abs
import ru.galnelio.osnova.ktx.dpToPxFloat
import ru.galnelio.osnova.ktx.dpToPxInt

class UploadProgressBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?
) : View(context, attrs) {

  private var lastFrameTime = 0L
  private var indeterminate = true
  private var angle = 0f
  private var sweep = 0f
  private var growing = false
  private var elapsed = 0f
  private var targetSweep = 0f
  private val arcRect = RectF()

  private var size = dpToPxInt(40, context)

  private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    style = Paint.Style.STROKE
    strokeCap = Paint.Cap.ROUND
    strokeWidth = dpToPxFloat(2f, context)
    color = Color.WHITE
  }

  private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    color = Color.parseColor("#44000000")
    strokeCap = Paint.Cap.ROUND
  }

  private val decelerate = DecelerateInterpolator()
  private val accelerate = AccelerateInterpolator()

  private val arcPadding = dpToPxInt(3, context)

  override fun onDraw(canvas: Canvas) {
    canvas.drawCircle(size / 2f, size / 2f, size / 2f, backgroundPaint)

    if (progressStarted) {
      val left = (measuredWidth-size)/2
      val top = (measuredHeight-size)/2

      arcRect.set(
              left + progressPaint.strokeWidth + arcPadding,
              top + progressPaint.strokeWidth + arcPadding,
              left + size - progressPaint.strokeWidth - arcPadding,
              top + size - progressPaint.strokeWidth - arcPadding
      )

      canvas.drawArc(arcRect, angle, sweep, false, progressPaint)
      advanceAnimation()
    }
  }

  /**
   * Clamped to 0..1. A value of 0.25 gives a target sweep of 90 degrees, and exactly 0 switches
   * back to the indeterminate spinner.
   */
  var progress: Float = 0f
    set(value) {
      field = when {
        value > 1f -> 1f
        value < 0f -> 0f
        else -> value
      }

      targetSweep = 360f*progress
      indeterminate = progress == 0f

      invalidate()
    }

  /**
   * The square side is the smaller of the resolved width and height, starting from 40 dp. The
   * stroke scales with it, replacing the 2 dp set at creation: a 34 px side gives a 2 px stroke.
   */
  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)

    size = minOf(
            resolveSize(size, widthMeasureSpec),
            resolveSize(size, heightMeasureSpec)
    )

    setMeasuredDimension(size, size)
    progressPaint.strokeWidth = size / 17f
  }

  private fun advanceAnimation() {
    // Frame time step is capped at 17 ms
    val newTime = System.currentTimeMillis()
    var deltaTime = newTime - lastFrameTime

    if (deltaTime > 17)
      deltaTime = 17

    lastFrameTime = newTime
    // A capped 17 ms step adds 360*17/2000, which is 3 degrees in whole-number arithmetic. The
    // next line wraps the angle back below 360.
    angle += 360*deltaTime/2000

    angle = (angle - (angle/360f).toInt()*360f)

    if (indeterminate) {
      // The arc grows and shrinks in alternating 500 ms phases
      elapsed += deltaTime
      val ds = if (elapsed >= 500f)  500f else elapsed
      elapsed = ds

      // Growing takes the sweep from 4 to 270 degrees, and shrinking takes it from -266 to 4. When
      // growth ends, the start jumps 270 degrees ahead and the sweep becomes -266, so the same arc
      // is drawn backward from its far end.
      sweep = if (growing)
        4f + 266f*accelerate.getInterpolation(ds/500f)
      else
        4f - 270f*(1f - decelerate.getInterpolation(ds/500f))

      if (elapsed == 500f) {
        if (growing) {
          angle += 270f
          sweep = -266f
        }

        growing = !growing
        elapsed = 0f
      }
    } else {
      // Move the sweep towards the target progress in 3-degree steps
      if (abs(sweep - targetSweep) > 6f)
        sweep += if (sweep < targetSweep) 3f else -3f
    }

    invalidate()
  }

  var progressStarted = false
    set(value) {
      field = value
      invalidate()
    }

  fun setProgressColor(color: Int) {
    progressPaint.color = color
    invalidate()
  }
}
