/*
 * Draws a small card with a centered 12dp icon that shows a check when the tracked state is true
 * and a plus otherwise, and reports state changes to a Listener. The state starts unset, so the
 * card has no icon and no background color from this class until the first setSubsiteState call.
 */
package ru.galnelio.osnova.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.google.android.material.card.MaterialCardView
import ru.galnelio.osnova.common.R.bool
import ru.galnelio.osnova.ktx.dpToPxFloat
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.elbevik.app.torravo.R

class SubscribeButton(
    context: Context,
    attrs: AttributeSet?
) : MaterialCardView(context, attrs) {
    /**
     * Assigning a listener immediately reports the current state, treating the unset state as
     * false.
     */
    var listener: Listener? = null
        set(value) {
            field = value

            listener?.onSubsiteStateChanged(subsiteState ?: false)
        }

    private var subsiteState: Boolean? = null

    private var icon: AppCompatImageView? = null

    interface Listener {
        fun onSubsiteStateChanged(state: Boolean)
    }

    init {
        // The same boolean resource chooses between a stroked flat card and an unstroked card with
        // elevation; cardElevation takes pixels, so 4f means 4px.
        strokeWidth = if (context.resources.getBoolean(bool.card_stroke_enabled))
            resources.getDimension(R.dimen.osnova_theme_stroke_width).toInt()
        else 0

        radius = 6f.dpToPxFloat(context)

        useCompatPadding = true
        clipChildren = false
        clipToPadding = false
        cardElevation = if (context.resources.getBoolean(bool.card_stroke_enabled)) 0f else 4f

        icon = AppCompatImageView(context)
        addView(
            icon,
            FrameLayout.LayoutParams(
                12.dpToPxInt(context),
                12.dpToPxInt(context),
                Gravity.CENTER
            )
        )
    }

    /**
     * Calling again with the current value returns early without notifying. The listener runs
     * before the field is written and before the icon changes.
     */
    fun setSubsiteState(new: Boolean) {
        if (subsiteState == new) return

        listener?.onSubsiteStateChanged(new)

        subsiteState = new

        // Background and stroke colors are the same for both states; only the icon drawable and
        // its tint differ between true and false.
        setCardBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.osnova_theme_skins_ButtonBackground
            )
        )

        strokeColor = ContextCompat.getColor(context, R.color.osnova_theme_skins_ButtonStroke)

        icon?.setImageDrawable(
            DrawableHelper.getTintedDrawable(
                context,
                if (new) R.drawable.osnova_theme_ic_check else R.drawable.osnova_theme_ic_plus_12,
                if (new) R.color.osnova_theme_skins_ButtonPrimaryPositive else R.color.osnova_theme_skins_Icon
            )
        )
    }
}
