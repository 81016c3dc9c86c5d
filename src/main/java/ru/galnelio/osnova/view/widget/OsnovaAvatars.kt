/*
 * Horizontal row showing up to three round avatars, loaded with Picasso from links or local files.
 * setAvatars replaces the stored list and removes the old image views. It then adds one 24 dp
 * image view per shown entry, each with an 8 dp end margin and a circular stroke transformation.
 */
package ru.galnelio.osnova.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.squareup.picasso.Picasso
import java.io.File
import ru.galnelio.osnova.ktx.dpToPxFloat
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.util.picasso.CircleTransformation
import ru.elbevik.app.torravo.R

class OsnovaAvatars @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayoutCompat(context, attrs) {
    private val avatars = ArrayList<String>()

    init {
        orientation = HORIZONTAL
        setGravity(Gravity.CENTER_VERTICAL)
        layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setAvatars(avatarList: List<String>) {
        avatars.clear()
        avatars.addAll(avatarList)
        removeAllViews()

        if(avatars.isNotEmpty())
            // Caps the count at three: a list of 5 shows the first 3, and a list of 2 shows both.
            for(i in 0 until if(avatars.size > 3) 3 else avatars.size) {
                val avatar = AppCompatImageView(context).apply {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    layoutParams = LinearLayoutCompat.LayoutParams(24.dpToPxInt(context), 24.dpToPxInt(context)).apply {
                        this.marginEnd = 8.dpToPxInt(context)
                    }
                }
                addView(avatar)

                var link = avatars[i]
                // Links starting with /data/ are loaded as local files, and everything else as a
                // URL string.
                val request = if(link.startsWith("/data/")) Picasso.get().load(File(link)) else {
                    // Picasso throws on an empty path, so an empty link is swapped for a fixed URL
                    // and the request can still be built; the same placeholder serves for loading
                    // and errors.
                    if(link.isEmpty()) link = "http://null"
                    Picasso.get().load(link)
                }

                // Resizes to the drawn 24 dp before cropping, so each avatar is decoded at the
                // size it is shown.
                request
                    .resize(24.dpToPxInt(context), 24.dpToPxInt(context))
                    .centerCrop()
                    .transform(CircleTransformation(
                        ContextCompat.getColor(context, R.color.osnova_theme_skins_Stroke),
                    1f.dpToPxFloat(context)))
                    .placeholder(R.drawable.osnova_common_circle_placeholder)
                    .error(R.drawable.osnova_common_circle_placeholder)
                    .into(avatar)
            }
    }
}
