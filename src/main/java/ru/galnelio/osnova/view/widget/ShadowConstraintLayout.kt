/*
 * Constraint layout that clips its children to a rounded rectangle and can paint a blurred,
 * rounded shadow behind its own content. Both constructors read the XML attributes first and only
 * then build the BlurMaskFilter from blurRadius, so the filter reflects the attribute value and
 * later changes to blurRadius do not rebuild it. onDraw paints the shadow before the view's own
 * content, and dispatchDraw applies the clip just before the children are drawn.
 */
package ru.galnelio.osnova.view.widget

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.util.DisplayMetrics
import androidx.constraintlayout.widget.ConstraintLayout
import ru.galnelio.osnova.R
import ru.galnelio.osnova.ktx.getBooleanSafe
import ru.galnelio.osnova.ktx.getColorSafe
import ru.galnelio.osnova.ktx.getDimensionSafe

open class ShadowConstraintLayout : ConstraintLayout {

    private var shadowTop = 0f
    private var shadowBottom = 0f
    private var shadowLeft = 0f
    private var shadowRight = 0f
    private var shadowEnabled = false
    protected var blurRadius = 50f
    private var cornerRadius = 8f
    private var shadowColor = Color.BLACK
    /**
     * Float.MIN_VALUE is the smallest positive float, not the most negative, so the default leaves
     * the shadow top practically at shadowTop.
     */
    private var shadowSpread = Float.MIN_VALUE
    private lateinit var blurMaskFilter: BlurMaskFilter

    private var fillPaint: Paint = Paint()
    private var strokePaint: Paint = Paint()
    private var shadowPaint: Paint = Paint()
    protected var clipPath: Path = Path()
    private var pathBuffer: Path = Path()
    protected var clipRectF: RectF = RectF()
    private var rectBuffer: RectF = RectF()
    private var rectTemp: RectF = RectF()
    private val xferMode = PorterDuffXfermode(PorterDuff.Mode.SRC)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initShadow(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initShadow(attrs)
    }

    /**
     * densityDpi / DENSITY_DEFAULT is computed in floating point, so the factor keeps its fraction:
     * 420 dpi gives 2.625 and 120 dpi gives 0.75.
     */
    private fun dpToPx(dp: Int): Float {
        return dp * (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }

    /**
     * Shadow edges are offsets from the view's own bounds in local coordinates: a 300 by 100 view
     * with top 4, bottom 8 and zero sides gets the rect (0, 4, 300, 108). Corners are rounded by
     * blurRadius, not cornerRadius.
     */
    private fun drawShadow(canvas: Canvas) {
        canvas.save()
        shadowPaint.isAntiAlias = true
        shadowPaint.style = Paint.Style.FILL
        shadowPaint.color = shadowColor
        shadowPaint.maskFilter = blurMaskFilter
        val left = shadowLeft
        val top = shadowSpread + shadowTop
        val right = width + shadowRight
        val bottom = height + shadowBottom
        val shadowRect = RectF(left, top, right, bottom)
        canvas.drawRoundRect(shadowRect, blurRadius, blurRadius, shadowPaint)
        canvas.restore()
    }

    override fun dispatchDraw(canvas: Canvas) {
        clipPath.reset()
        clipRectF.top = 0f
        clipRectF.left = 0f
        clipRectF.right = canvas.width.toFloat()
        clipRectF.bottom = canvas.height.toFloat()
        // The clip uses cornerRadius, which stays at 8 raw pixels without XML attributes and
        // defaults to 3dp when attributes are given.
        clipPath.addRoundRect(clipRectF, cornerRadius, cornerRadius, Path.Direction.CW)
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
    }

    override fun onDraw(canvas: Canvas) {
        if (shadowEnabled) drawShadow(canvas)
        super.onDraw(canvas)
    }

    fun initShadow(attrs: AttributeSet?) {
        readAttributes(attrs)
        blurMaskFilter = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL)
    }

    /**
     * Open and called from these constructors, so a subclass override runs before that subclass's
     * own property initializers. With null attrs every field keeps its declared default, including
     * shadowEnabled false. When attrs are given the shadow is on unless turned off, and blur
     * defaults to 8dp, which dpToPx turns into 24 px at 480 dpi.
     */
    open fun readAttributes(attrs: AttributeSet?) {
        attrs?.let { attrSet ->
            val a = context.theme.obtainStyledAttributes(
                attrSet, R.styleable.ShadowConstraintLayout, 0, 0
            )
            // Attribute indices within R.styleable.ShadowConstraintLayout
            shadowTop = a.getDimensionSafe(8, dpToPx(0))
            shadowBottom = a.getDimensionSafe(2, dpToPx(0))
            shadowLeft = a.getDimensionSafe(6, dpToPx(0))
            shadowRight = a.getDimensionSafe(5, dpToPx(0))
            shadowSpread = a.getDimensionSafe(7, Float.MIN_VALUE)
            shadowColor = a.getColorSafe(3, Color.BLACK)
            cornerRadius = a.getDimensionSafe(4, dpToPx(3))
            blurRadius = a.getDimensionSafe(0, dpToPx(8))
            shadowEnabled = a.getBooleanSafe(1, true)
            a.recycle()
        }
    }
}
