/*
 * A list row with two sorting tabs and an optional "more" button, drawn by a private view holder
 * that restyles all three buttons when the selection changes. bindViewHolder passes the item's
 * selection to the holder and wires the clicks. A tab click first tells the Listener whether that
 * tab was already selected, then stores the new tab in the item and restyles the holder. The
 * "more" button only reports its click.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import java.util.Objects
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.common.R as CommonR
import ru.galnelio.osnova.databinding.ListitemSortingBinding
import ru.galnelio.osnova.ktx.dpToPxFloat
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R

/**
 * tab1Text and tab2Text go to setText, so they are string resource ids; selectedTab indexes the
 * buttons, where 0 and 1 are the tabs, 2 would highlight the more button and -1 highlights none.
 */
data class SortingListItem(
    private val tab1Text: Int,
    private val tab2Text: Int,
    private val tabMoreText: Int?,
    private var selectedTab: Int,
    private val selectedMore: Boolean
) : OsnovaListItem {

    private class ViewHolder(
        val binding: ListitemSortingBinding,
        val isMoreButtonEnabled: Boolean
    ) : BaseViewHolder(binding.root) {

        /**
         * These start at -1 and false, so the first refreshTabs call styles the buttons unless it
         * asks for exactly that state.
         */
        var selectedIndex: Int = -1
        var selectedMore: Boolean = false

        fun refreshTabs(selectedIndex: Int, selectedMore: Boolean) {
            // Skips restyling when the holder already shows this selection, for example on a
            // rebind right after a click has applied it.
            if (this.selectedIndex == selectedIndex && this.selectedMore == selectedMore) return
            this.selectedIndex = selectedIndex
            this.selectedMore = selectedMore

            val buttons = listOf(binding.sortingButton1, binding.sortingButton2, binding.sortingMore)
            val texts = listOf(binding.sortingButton1Text, binding.sortingButton2Text, binding.sortingMoreText)
            // Only the "more" button has an icon; nulls keep the indices aligned with the buttons
            val icons = listOf(null, null, binding.sortingMoreIcon)

            // Index 2 is the more button, highlighted by selectedIndex 2 or by selectedMore;
            // refreshTabs(0, true) highlights the first tab and the more button together.
            buttons.forEachIndexed { i, it ->
                val selected = i == selectedIndex || i == 2 && selectedMore
                val backgroundColorRes = when(selected) {
                    false -> R.color.osnova_theme_skins_WidgetsEmbedBackground
                    true -> R.color.osnova_theme_skins_ButtonPrimaryDefault
                }
                val strokeColorRes = when(selected) {
                    false -> R.color.osnova_theme_skins_SettingsButtonStroke
                    true -> android.R.color.transparent
                }
                // A stroke is drawn only on unselected buttons, and only when the theme's
                // button_stroke_enabled flag is true; otherwise its width is 0.
                val strokeWidth = when(!selected && context.resources.getBoolean(CommonR.bool.button_stroke_enabled)) {
                    false -> 0
                    true -> 1.dpToPxInt(context)
                }
                val elevation = when(selected) {
                    false -> 2f.dpToPxFloat(context)
                    true -> 0f
                }
                // Selected buttons keep the primary color at alpha 26 of 255, about a tenth,
                // giving a faint tint, while unselected ones stay opaque.
                val backgroundAlpha = when(selected) {
                    false -> 255
                    true -> 26
                }
                it.strokeColor = ContextCompat.getColor(context, strokeColorRes)
                it.strokeWidth = strokeWidth
                it.setCardBackgroundColor(ContextCompat.getColor(context, backgroundColorRes))
                it.cardElevation = elevation
                it.background.alpha = backgroundAlpha
            }

            texts.forEachIndexed { i, it ->
                val selected = i == selectedIndex || i == 2 && selectedMore
                val textColorRes = when(selected) {
                    false -> R.color.osnova_theme_skins_TextPrimaryDefault
                    true -> R.color.osnova_theme_skins_LinkDefaultTextDefault
                }
                it.setTextColor(ContextCompat.getColor(context, textColorRes))
            }

            icons.forEachIndexed { i, it ->
                val selected = i == selectedIndex || i == 2 && selectedMore
                val textColorRes = when(selected) {
                    false -> R.color.osnova_theme_skins_TextPrimaryDefault
                    true -> R.color.osnova_theme_skins_LinkDefaultTextDefault
                }
                // The ?. calls skip the null entries for the two tabs and an icon without a
                // drawable.
                it?.drawable?.setTint(ContextCompat.getColor(context, textColorRes))
            }
            // The holder's flag decides visibility, so a recycled holder keeps the choice made
            // when it was created.
            binding.sortingMore.isVisible = isMoreButtonEnabled
        }
    }

    /**
     * The Boolean tells whether the tapped tab was already selected, so a repeated tap can be told
     * apart from a switch.
     */
    interface Listener {
        fun onTab1Selected(wasSelected: Boolean)
        fun onTab2Selected(wasSelected: Boolean)
        fun onMoreClicked()
    }

    /**
     * Declared outside the constructor, so it is left out of the data class equals and hashCode.
     */
    private var listener: Listener? = null
    fun setListener(listener: Listener?) { this.listener = listener }

    /**
     * Only the presence of the more button goes into the hash; tab texts and selection do not.
     */
    override fun getContentHash() = Objects.hash(tabMoreText != null)

    override fun getItemType() = 89

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ListitemSortingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding, tabMoreText != null)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewHolder
        holder.refreshTabs(selectedTab, selectedMore)
        holder.binding.apply {
            sortingButton1Text.setText(tab1Text)
            sortingButton2Text.setText(tab2Text)
            sortingButton1.setOnClickListener {
                // The listener is called before selectedTab changes, so tapping the first tab
                // while selectedTab is 0 passes true, and while it is 1 passes false.
                listener?.onTab1Selected(selectedTab == 0)
                // Writes into the item itself, so a later rebind of this instance shows the tapped
                // tab; tab clicks leave selectedMore as it is.
                selectedTab = 0
                holder.refreshTabs(selectedTab, selectedMore)
            }
            sortingButton2.setOnClickListener {
                listener?.onTab2Selected(selectedTab == 1)
                selectedTab = 1
                holder.refreshTabs(selectedTab, selectedMore)
            }
            sortingMore.setOnClickListener {
                listener?.onMoreClicked()
            }
        }
    }
}
