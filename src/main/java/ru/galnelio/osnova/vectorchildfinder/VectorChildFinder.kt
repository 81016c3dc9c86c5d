/*
 * Loads a vector drawable resource into the given ImageView and gives access to its named
 * children.
 */
package ru.galnelio.osnova.vectorchildfinder

import android.content.Context
import android.util.ArrayMap
import android.widget.ImageView

class VectorChildFinder(context: Context, resId: Int, imageView: ImageView) {
    private var drawable: VectorDrawableCompat? = null

    init {
        drawable = VectorDrawableCompat.create(context.resources, resId, null)
        drawable?.setAllowCaching(false)
        imageView.setImageDrawable(drawable)
    }

    fun findChildByName(s: String): VectorDrawableCompat.VFullPath {
        // The cast throws when the drawable or the named target is missing, or when the target is
        // not a VFullPath.
        return drawable?.getTargetByName(s) as VectorDrawableCompat.VFullPath
    }

    fun getChildMap(): ArrayMap<String, Any> {
        return drawable?.getChildMap() ?: ArrayMap()
    }
}
