/*
 * Builds and converts Android drawables. Two builders assemble a selector from states and a
 * gradient shape from dp sizes and color resources. The other functions tint resource drawables,
 * turn an installed app's icon into a Bitmap and render a resource drawable into a Bitmap. The
 * gradient builder keeps one GradientDrawable that each setter changes in place and build returns,
 * so setters can be chained in any order before build. Tinting and rendering load resources
 * through AppCompatResources and wrap them with DrawableCompat before changing them.
 */
package ru.galnelio.osnova.util.helper

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import androidx.annotation.FloatRange
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import ru.galnelio.osnova.drawable.SelectorDrawable
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.util.getCompatDrawable

import timber.log.Timber

object DrawableHelper {
    /**
     * Collects states for a SelectorDrawable; any state left unset reaches the SelectorDrawable
     * constructor as null.
     */
    class StateListDrawableBuilder {
        private var pressedState: SelectorDrawable.DrawableState? = null
        private var normalState: SelectorDrawable.DrawableState? = null
        private var focusedState: SelectorDrawable.DrawableState? = null

        fun withPressedState(drawableState: SelectorDrawable.DrawableState) = apply {
            pressedState = drawableState
        }

        fun withNormalState(drawableState: SelectorDrawable.DrawableState) = apply {
            normalState = drawableState
        }

        /**
         * Each call creates a new SelectorDrawable from the states held at that moment, so one
         * builder can produce several selectors.
         */
        fun build(): StateListDrawable = SelectorDrawable(normalState, pressedState, focusedState)
    }

    /**
     * The context is used by every setter, both to convert dp values and to resolve color
     * resources.
     */
    class GradientDrawableBuilder(private val context: Context) {
        constructor(
            context: Context,
            orientation: GradientDrawable.Orientation,
            vararg colors: Int
        ) : this(context) {
            // Kotlin runs the property initializer below as part of the primary constructor first,
            // so this assignment then replaces the empty GradientDrawable with one holding the
            // orientation and colors.
            drawable = GradientDrawable(orientation, colors)
        }

        private var drawable: GradientDrawable = GradientDrawable()

        fun build(): GradientDrawable {
            // mutate gives the drawable its own state, so changes made to it do not reach other
            // drawables sharing the same constant state; every setter repeats it before changing
            // anything.
            drawable = drawable.mutate() as GradientDrawable
            return drawable
        }

        /**
         * The radius is given in dp, goes through dpToPxInt, and the resulting Int is turned into
         * a float for cornerRadius.
         */
        fun setCornerRadius(@Dimension cornerRadius: Int) = apply {
            drawable = drawable.mutate() as GradientDrawable
            drawable.cornerRadius = cornerRadius.dpToPxInt(context).toFloat()
        }

        /**
         * Width and height are both in dp and go through dpToPxInt before setSize.
         */
        fun setSize(
            @Dimension width: Int,
            @Dimension height: Int
        ) = apply {
            drawable = drawable.mutate() as GradientDrawable
            drawable.setSize(width.dpToPxInt(context), height.dpToPxInt(context))
        }

        /**
         * Stroke width is in dp, and colorResId must name a color resource, since
         * ContextCompat.getColor resolves it against the context's resources.
         */
        fun setStroke(
            @Dimension width: Int,
            @ColorRes colorResId: Int
        ) = apply {
            drawable = drawable.mutate() as GradientDrawable
            drawable.setStroke(width.dpToPxInt(context), ContextCompat.getColor(context, colorResId))
        }

        fun setColorResource(@ColorRes colorResId: Int) = apply {
            drawable = drawable.mutate() as GradientDrawable
            drawable.setColor(ContextCompat.getColor(context, colorResId))
        }

        fun setShape(shape: Int) = apply {
            drawable = drawable.mutate() as GradientDrawable
            drawable.shape = shape
        }

        companion object
    }

    /**
     * Resolves the color resource to a color value and tints at full opacity, since alpha 1f is
     * stored as 255.
     */
    fun getTintedDrawable(
        context: Context,
        @DrawableRes drawableResId: Int,
        @ColorRes colorResId: Int
    ): Drawable {
        return getTintedDrawableWithAlpha(
            context,
            drawableResId,
            ContextCompat.getColor(context, colorResId),
            1f
        )
    }

    /**
     * Despite its name, colorResId here is already a color value, not a resource id.
     */
    fun getTintedDrawableWithAlpha(
        context: Context,
        @DrawableRes drawableResId: Int,
        @ColorInt colorResId: Int,
        @FloatRange(from = 0.0, to = 1.0) alpha: Float
    ): Drawable {
        val drawable = AppCompatResources.getDrawable(context, drawableResId)
        return if (drawable != null) {
            val returnDrawable = DrawableCompat.wrap(drawable)
            // The wrapped drawable is mutated before tint and alpha are set, so other uses of the
            // same resource keep their look.
            returnDrawable.mutate()

            // A color of 0 leaves the tint unset, so transparent black cannot be applied as a tint
            // here.
            if (colorResId != 0) {
                DrawableCompat.setTint(returnDrawable, colorResId)
            }

            // Alpha is scaled to 0..255 and truncated, so 0.5f gives 127.
            returnDrawable.alpha = (alpha * 255).toInt()
            returnDrawable
        } else {
            // This fallback drawable is returned without tint or alpha.
            context.getCompatDrawable(drawableResId)
        }
    }

    fun createGradientBuilder(
        context: Context
    ): GradientDrawableBuilder {
        return GradientDrawableBuilder(context)
    }

    /**
     * The colors keep the given order and are handed on to the secondary constructor.
     */
    fun createGradientBuilderWithColors(
        context: Context,
        orientation: GradientDrawable.Orientation,
        vararg colors: Int
    ): GradientDrawableBuilder {
        return GradientDrawableBuilder(context, orientation, *colors)
    }

    fun createStateListBuilder(): StateListDrawableBuilder {
        return StateListDrawableBuilder()
    }


    /**
     * Called only from getAppIcon on API 26 and later, where AdaptiveIconDrawable exists. Returns
     * null when the package is not found or when the icon is neither a BitmapDrawable nor an
     * AdaptiveIconDrawable.
     */
    private fun getApplicationIconBitmap(manager: PackageManager, packageName: String): Bitmap? {
        try {
            val icon = manager.getApplicationIcon(packageName)

            return if (icon is BitmapDrawable) {
                icon.bitmap
            } else if (icon is AdaptiveIconDrawable) {
                // The background goes first, so the foreground is drawn over it.
                val drawables = arrayOfNulls<Drawable>(2)
                drawables[0] = icon.background
                drawables[1] = icon.foreground
                val layerDrawable = LayerDrawable(drawables)
                val width = layerDrawable.intrinsicWidth
                val height = layerDrawable.intrinsicHeight
                // The bitmap takes the LayerDrawable's intrinsic size, and setBounds below
                // stretches the layers to fill it.
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                layerDrawable.setBounds(0, 0, canvas.width, canvas.height)
                layerDrawable.draw(canvas)
                bitmap
            } else {
                null
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // A missing package is logged at debug level and falls through to the null return
            // below.
            Timber.d(e)
        }

        return null
    }

    /**
     * Получить иконку приложения
     * Для api 26+ преобразовывает AdaptiveIcon иконки в обычный Bitmap
     * До api 26 просто возвращает иконку приложения, привести результат к BitmapDrawable
     */
    fun getAppIcon(mPackageManager: PackageManager, packageName: String): Bitmap? {
        // Below API 26 the icon is cast straight to BitmapDrawable. Another icon type throws
        // ClassCastException, which the broad catch logs and turns into null, as it does for a
        // missing package.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getApplicationIconBitmap(mPackageManager, packageName)
        } else {
            try {
                val icon = mPackageManager.getApplicationIcon(packageName)
                (icon as BitmapDrawable).bitmap
            } catch (e: Exception) {
                Timber.d(e)
                null
            }
        }
    }

    /**
     * Renders the drawable at its intrinsic pixel size, raising any size below 1 to 1. A
     * ColorDrawable, whose intrinsic size is -1, therefore yields a 1x1 bitmap of its color, and a
     * null drawable yields a blank 1x1 bitmap.
     */
    fun drawableToBitmap(context: Context, @DrawableRes drawable: Int): Bitmap {
        val drawableObj = AppCompatResources.getDrawable(context, drawable)
        val drawableMutable = drawableObj?.let {
            DrawableCompat.wrap(it).mutate()
        }

        val bitmap = Bitmap.createBitmap(
            (drawableMutable?.intrinsicWidth ?: 0).coerceAtLeast(1),
            (drawableMutable?.intrinsicHeight ?: 0).coerceAtLeast(1),
            Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(bitmap)

        drawableMutable?.setBounds(0, 0, canvas.width, canvas.height)
        drawableMutable?.draw(canvas)

        return bitmap
    }
}
