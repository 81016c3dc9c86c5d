/*
 * Draws a filled double quotation-mark glyph that is defined on a 16 by 12 unit grid, scaled
 * evenly to fit a given rectangle and centred in it. The singleton reuses one pair of paints, one
 * path and one matrix on every call, and applyStrokeOptions resets the paints between stages.
 * setTint stores a color filter that applyStrokeOptions copies onto both paints, so it must be
 * called before drawQuote and stays in force until clearColorFilter.
 */
package ru.galnelio.osnova.canvas

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter

object CanvasQuoteObject {
    private var colorFilter: ColorFilter? = null
    private val fillPaint = Paint()
    private val strokePaint = Paint()
    private val path = Path()
    private val matrix = Matrix()
    /**
     * Factor from grid units to pixels, set by drawQuote before the paints are configured; option
     * 2 of applyStrokeOptions reads it for the miter limit.
     */
    private var scale: Float = 0.0f

    /**
     * Resets both paints and reapplies the stored color filter, anti-aliasing and the fill and
     * stroke styles. It then applies each code in order: 0 butt cap, 1 transparent stroke, 2 miter
     * limit 4×scale, 3 transparent fill, 4 miter join. Other codes are ignored, and passing no
     * codes gives only the base setup.
     */
    private fun applyStrokeOptions(vararg args: Int) {
        fillPaint.reset()
        strokePaint.reset()
        colorFilter?.let {
            fillPaint.colorFilter = it
            strokePaint.colorFilter = it
        }
        fillPaint.isAntiAlias = true
        strokePaint.isAntiAlias = true
        fillPaint.style = Paint.Style.FILL
        strokePaint.style = Paint.Style.STROKE
        for (e in args) {
            when(e) {
                0 -> strokePaint.strokeCap = Paint.Cap.BUTT
                1 -> strokePaint.color = Color.argb(0,0,0,0)
                2 -> strokePaint.strokeMiter = 4.0f*scale
                3 -> fillPaint.color = Color.argb(0,0,0,0)
                4 -> strokePaint.strokeJoin = Paint.Join.MITER
            }
        }
    }
    fun clearColorFilter() {colorFilter = null}
    fun drawQuote(canvas: Canvas, width: Int, height: Int, left: Int, top: Int) {
        val originalW = 16.0f
        val originalH = 12.0f
        // Taking the smaller axis ratio keeps the aspect ratio: for width 32 and height 12,
        // min(2.0, 1.0) gives a scale of 1.0.
        scale = kotlin.math.min(width/originalW, height/originalH)
        applyStrokeOptions()
        //general scale && path for group(state)
        canvas.save()
        // Centres the scaled box; with the example above, the x offset is left+(32−16)/2 = left+8
        // and the y offset is top.
        canvas.translate(left+(width-originalW*scale)/2, top+(height-originalH*scale)/2)
        matrix.reset()
        matrix.setScale(scale, scale)

        //group(state)
        canvas.save()
        // A transparent stroke means only the fill shows.
        fillPaint.color = Color.argb(0,0,0,0)
        strokePaint.color = Color.argb(0,0,0,0)
        strokePaint.strokeCap = Paint.Cap.BUTT
        strokePaint.strokeJoin = Paint.Join.MITER
        strokePaint.strokeMiter = 4.0f*scale
        canvas.scale(1.0f, 1.0f)

        //group(state)
        canvas.save()
        // With a SRC_IN tint set, this black fill is drawn in the tint color.
        fillPaint.color = Color.parseColor("#000000")
        path.reset()
        path.moveTo(6.640f, 0.000f)
        path.lineTo(6.640f, 1.980f)
        path.cubicTo(5.610f, 1.980f, 4.640f, 2.320f, 3.750f, 2.980f)
        path.cubicTo(2.860f, 3.650f, 2.410f, 4.450f, 2.410f, 5.370f)
        path.cubicTo(2.410f, 5.920f, 2.630f, 6.200f, 3.070f, 6.200f)
        path.cubicTo(3.170f, 6.200f, 3.370f, 6.160f, 3.670f, 6.080f)
        path.cubicTo(3.980f, 6.020f, 4.230f, 5.980f, 4.410f, 5.980f)
        path.cubicTo(5.020f, 5.980f, 5.590f, 6.230f, 6.120f, 6.720f)
        path.cubicTo(6.660f, 7.210f, 6.930f, 7.880f, 6.930f, 8.740f)
        path.cubicTo(6.940f, 9.540f, 6.640f, 10.320f, 6.100f, 10.900f)
        path.cubicTo(5.550f, 11.500f, 4.790f, 11.800f, 3.830f, 11.800f)
        path.cubicTo(2.690f, 11.800f, 1.760f, 11.370f, 1.060f, 10.500f)
        path.cubicTo(0.350f, 9.640f, 0.000f, 8.430f, 0.000f, 6.890f)
        path.cubicTo(0.000f, 4.770f, 0.650f, 3.100f, 1.940f, 1.890f)
        path.cubicTo(3.240f, 0.690f, 4.800f, 0.050f, 6.640f, 0.000f)
        // The second mark is a near copy of the first, shifted about nine units right and kept in
        // the same path.
        path.moveTo(15.720f, 0.000f)
        path.lineTo(15.720f, 1.980f)
        path.cubicTo(14.740f, 1.980f, 13.790f, 2.310f, 12.870f, 2.970f)
        path.cubicTo(11.950f, 3.620f, 11.490f, 4.420f, 11.490f, 5.370f)
        path.cubicTo(11.490f, 5.920f, 11.710f, 6.200f, 12.150f, 6.200f)
        path.cubicTo(12.250f, 6.200f, 12.450f, 6.160f, 12.740f, 6.080f)
        path.cubicTo(13.050f, 6.020f, 13.300f, 5.990f, 13.490f, 5.990f)
        path.cubicTo(14.130f, 5.990f, 14.700f, 6.240f, 15.220f, 6.750f)
        path.cubicTo(15.740f, 7.250f, 16.000f, 7.920f, 16.000f, 8.750f)
        path.cubicTo(16.010f, 9.540f, 15.720f, 10.320f, 15.170f, 10.900f)
        path.cubicTo(14.620f, 11.500f, 13.870f, 11.800f, 12.910f, 11.800f)
        path.cubicTo(11.760f, 11.800f, 10.840f, 11.370f, 10.130f, 10.510f)
        path.cubicTo(9.430f, 9.640f, 9.070f, 8.440f, 9.070f, 6.890f)
        path.cubicTo(9.070f, 4.770f, 9.720f, 3.100f, 11.020f, 1.890f)
        path.cubicTo(12.310f, 0.690f, 13.880f, 0.050f, 15.720f, 0.000f)
        path.lineTo(15.720f, 0.000f)
        // Scales the path points rather than the canvas; the canvas carries only the centring
        // translation.
        path.transform(matrix)
        canvas.drawPath(path, fillPaint)
        canvas.drawPath(path, strokePaint)
        canvas.restore()
        applyStrokeOptions(3,1,0,4,2)
        fillPaint.color = Color.parseColor("#000000")
        canvas.restore()
        applyStrokeOptions()
        canvas.restore()
    }
    fun setTint(tintColor: Int) {colorFilter = PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN)}
}
