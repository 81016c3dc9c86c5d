/*
 * Binds a person block: an optional avatar, an optional markdown name and an optional markdown
 * description. The ConstraintSet margins are then rebuilt from which of these views ended up
 * visible. The constraint part reads back the visibility set earlier in this method, so those
 * assignments must come first. The texts follow inEntry: selectable and unbounded inside an entry,
 * and at most 2 lines with an ellipsis otherwise.
 */
package ru.galnelio.osnova.view.widget.blocks

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.squareup.picasso.Picasso
import ru.galnelio.osnova.databinding.WidgetBlockPersonBinding
import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.ktx.clearStyleSpans
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.leonardo.LeonardoOsnova
import ru.galnelio.osnova.modules.offline.OfflineUtils
import ru.galnelio.osnova.view.widget.blocks.base.BlockData
import ru.galnelio.osnova.view.widget.blocks.base.BlockView
import ru.elbevik.app.torravo.R

class PersonBlockView constructor(
    context: Context, attrs: AttributeSet? = null
) : BlockView<BlockData<Embeds.DBBlockPerson>>(context, attrs) {
    private val binding = WidgetBlockPersonBinding.inflate(LayoutInflater.from(context), this, true)

    override fun setData(data: BlockData<Embeds.DBBlockPerson>) {
        super.setData(data)

        // The let lambda ends in an assignment, so it yields Unit and never null. The run branch
        // therefore runs only when thumb is null.
        data.block.thumb?.let {
            // The image is loaded through OfflineUtils.loadFromCache, keyed by entryId and the
            // thumb uuid. When the scaled URL is null or empty, a fixed fallback string is passed
            // so the loader always gets a non-null URL. The result is a 96dp square,
            // center-cropped, with the same circle drawable for both placeholder and error.
            with(OfflineUtils) { Picasso.get().loadFromCache(context, data.entryId, it.uuid, LeonardoOsnova.getScaledUrl(it.uuid, it.width, it.height, true).takeUnless { url -> url.isNullOrEmpty() } ?: "https://null") }
                .resize(96.dpToPxInt(context), 96.dpToPxInt(context))
                .centerCrop()
                .placeholder(R.drawable.osnova_common_circle_placeholder)
                .error(R.drawable.osnova_common_circle_placeholder)
                .into(binding.avatarImage)
            binding.avatarImage.visibility = View.VISIBLE
        } ?: run {
            binding.avatarImage.visibility = View.GONE
        }

        // Only null or empty hides the name. A whitespace-only title still shows the view, with
        // empty text after trim.
        if (data.block.title.isNullOrEmpty()) {
            binding.nameText.visibility = View.GONE
        } else {
            binding.nameText.setNativeSelectable(data.inEntry)
            binding.nameText.setMarkdown(data.block.title?.trim(), data.inEntry)
            binding.nameText.maxLines = if (data.inEntry) Int.MAX_VALUE else 2
            binding.nameText.ellipsize = if (data.inEntry) null else TextUtils.TruncateAt.END
            binding.nameText.markdownDelegateClickListener = markdownDelegateClickListener
            binding.nameText.visibility = View.VISIBLE
            binding.nameText.clearStyleSpans(!data.inEntry)
        }

        // The description uses the same hide and show rules as the name.
        if (data.block.description.isNullOrEmpty()) {
            binding.descriptionText.visibility = View.GONE
        } else {
            binding.descriptionText.setNativeSelectable(data.inEntry)
            binding.descriptionText.setMarkdown(data.block.description?.trim(), data.inEntry)
            binding.descriptionText.maxLines = if (data.inEntry) Int.MAX_VALUE else 2
            binding.descriptionText.ellipsize = if (data.inEntry) null else TextUtils.TruncateAt.END
            binding.descriptionText.markdownDelegateClickListener = markdownDelegateClickListener
            binding.descriptionText.visibility = View.VISIBLE
            binding.descriptionText.clearStyleSpans(!data.inEntry)
        }

        // Margins between avatar, name and description depend on which of them are shown
        val constraintSet = ConstraintSet()
        // Cloning copies the current constraints of the root, so only the connections set below
        // change before applyTo.
        constraintSet.clone(binding.root)

        // The avatar gets a bottom margin of app_margin_half only when both name and description
        // are gone. In every other case the margin is 0.
        val avatarMargin = if (binding.nameText.visibility == View.GONE) {
            if (binding.descriptionText.visibility == View.GONE) resources.getDimension(R.dimen.app_margin_half).toInt()
            else 0
        } else 0

        constraintSet.connect(binding.avatarImage.id, ConstraintSet.BOTTOM, binding.nameText.id, ConstraintSet.TOP, avatarMargin)

        // The name sits app_margin_half below a visible avatar, or a full app_margin when the
        // avatar is not visible.
        constraintSet.connect(
            binding.nameText.id, ConstraintSet.TOP, binding.avatarImage.id, ConstraintSet.BOTTOM,
            if (binding.avatarImage.visibility == View.VISIBLE) resources.getDimension(R.dimen.app_margin_half).toInt()
            else resources.getDimension(R.dimen.app_margin).toInt()
        )
        // There is no gap to a visible description, and app_margin_half of bottom space when the
        // description is hidden.
        constraintSet.connect(
            binding.nameText.id, ConstraintSet.BOTTOM, binding.descriptionText.id, ConstraintSet.TOP,
            if (binding.descriptionText.visibility == View.VISIBLE) 0
            else resources.getDimension(R.dimen.app_margin_half).toInt()
        )

        // Example: with no title and a visible avatar, the description top margin is
        // app_margin_half. With both title and avatar gone, it is app_margin. With a visible name,
        // it is 4dp.
        val topAnchor = when {
            binding.nameText.visibility == View.VISIBLE -> 4.dpToPxInt(context)
            binding.nameText.visibility == View.GONE && binding.avatarImage.visibility == View.VISIBLE -> resources.getDimension(R.dimen.app_margin_half).toInt()
            binding.nameText.visibility == View.GONE && binding.avatarImage.visibility == View.GONE -> resources.getDimension(R.dimen.app_margin).toInt()
            else -> return
        }
        constraintSet.connect(binding.descriptionText.id, ConstraintSet.TOP, binding.nameText.id, ConstraintSet.BOTTOM, topAnchor)
        // Writes the new connections back to the root so the next layout pass uses these margins.
        constraintSet.applyTo(binding.root)
    }

    companion object
}
