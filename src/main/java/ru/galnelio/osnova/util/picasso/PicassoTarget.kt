package ru.galnelio.osnova.util.picasso

import android.graphics.drawable.Drawable
import com.squareup.picasso.Target

/**
 * A Picasso target whose implementers answer only the loaded and failed callbacks.
 */
interface PicassoTarget : Target {
    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
}
