/*
 * Builds a vertical list of preference rows. PreferenceBlockBuilder.create makes a fresh
 * PreferenceBlock and a builder, the add calls queue PreferenceItem objects, and build inserts
 * automatic dividers and hands the list to the block. Setting preferenceItems clears the block's
 * children and adds one view per item from that item's createView. The block under construction is
 * kept in the companion object, so it is shared by every builder and create must come before each
 * build.
 */
package ru.galnelio.osnova.view.widget.preference

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.LinearLayoutCompat

import javax.inject.Inject

import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.preferences.SharedPreferenceStorage

class PreferenceBlock(context: Context, attrs: AttributeSet? = null): LinearLayoutCompat(context, attrs) {

  init {
    val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    params.setMargins(0, 12.dpToPxInt(context), 0, 3.dpToPxInt(context))

    orientation = VERTICAL
    layoutParams = params

    if (childCount != 0) {
      removeAllViews()
    }

    // Kotlin runs this init before the preferenceItems initializer below, so that field is still
    // null here and the safe call in refreshViews adds no views.
    refreshViews()
  }

  @Inject lateinit var sharedPreferenceStorage: SharedPreferenceStorage

  /**
   * Setting this replaces every child: refreshViews removes the old views and adds one view per
   * item, in list order; null leaves the block empty.
   */
  var preferenceItems : ArrayList<PreferenceItem<*>>? = arrayListOf()
    set(value) {
      field = value
      refreshViews()
    }

  private fun refreshViews() {
    if (childCount != 0) {
      removeAllViews()
    }

    preferenceItems?.forEach {
      val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
      addView(it.createView(inflater))
    }
  }

  class PreferenceBlockBuilder(private val sharedPreferenceStorage: SharedPreferenceStorage) {
    companion object {
      /** Block filled by the next [build] call, replaced on every [create] */
      private var currentBlock: PreferenceBlock? = null

      fun create(context: Context, sharedPreferenceStorage: SharedPreferenceStorage): PreferenceBlockBuilder {
        // Replaces any block left by an earlier create that was never built.
        currentBlock = PreferenceBlock(context)
        return PreferenceBlockBuilder(sharedPreferenceStorage)
      }
    }

    /**
     * The order of the add calls is the order of the rows on screen.
     */
    private val items: ArrayList<PreferenceItem<*>> = arrayListOf()

    /**
     * Each add method that takes info skips a null info without error and still returns the
     * builder, so a chain keeps going.
     */
    fun addAbout(info: PreferenceViewInfo?) = apply {
      info?.let {
        items.add(PreferenceItemAbout(info))
      }
    }

    fun addClickable(info: PreferenceViewInfo?) = apply {
      info?.let {
        items.add(PreferenceItemClickable(info))
      }
    }

    fun addCustom(view: View?, info: PreferenceViewInfo?) = apply {
      if (view == null || info == null) { return@apply }
      val viewGroup = if (view.parent is ViewGroup) view.parent as ViewGroup else null
      // A view can have only one parent, so it is detached here before the block later adds it
      // with addView.
      viewGroup?.removeView(view)
      items.add(PreferenceItemCustom(view, info))
    }

    fun addDivider(info: PreferenceViewInfo?) = apply {
      info?.let {
        items.add(PreferenceItemDivider(info))
      }
    }

    fun addGo(info: PreferenceViewInfo?) = apply {
      info?.let {
        items.add(PreferenceItemGo(info))
      }
    }

    fun addList(info: PreferenceViewInfo?) = apply {
      info?.let {
        items.add(PreferenceItemList(info, sharedPreferenceStorage))
      }
    }

    fun addSpace(topPadding: Int) = apply {
      items.add(PreferenceItemSpace(topPadding))
    }

    fun addSwitch(info: PreferenceViewInfo?) = apply {
      info?.let {
        items.add(PreferenceItemSwitch(info, sharedPreferenceStorage))
      }
    }

    fun addText(info: PreferenceViewInfo?) = apply {
      info?.let {
        items.add(PreferenceItemText(info))
      }
    }

    fun addDarkThemeSummary() = apply {
      items.add(PreferenceItemSummaryDarkTheme())
    }

    fun addHeader(info: PreferenceViewInfo?) = apply {
      info?.let {
        items.add(PreferenceItemHeader(info))
      }
    }

    /**
     * Throws if create was not called since the last build, because currentBlock is then null.
     */
    fun build(): PreferenceBlock {
      // Assigning preferenceItems runs its setter, so all rows are inflated at this point.
      currentBlock?.let { currentBlock ->
        currentBlock.preferenceItems = buildItems(items)
      }
      return (currentBlock as PreferenceBlock).also { currentBlock = null }
    }

    /** Adds a divider after every item except the last one and the excluded item types */
    private fun buildItems(items: List<PreferenceItem<*>>?): ArrayList<PreferenceItem<*>>  {
      val preferenceItems: ArrayList<PreferenceItem<*>> = arrayListOf()
      items?.forEachIndexed { index, item ->
        preferenceItems.add(item)
        // Example: Header, Switch, Clickable, Text becomes Header, Switch, divider, Clickable,
        // divider, Text; Text gets no divider both because it is last and because it is an
        // excluded type.
        if (index == items.size - 1
          || item is PreferenceItemHeader
          || item is PreferenceItemSpace
          || item is PreferenceItemAbout
          || item is PreferenceItemText
          || item is PreferenceItemDivider) return@forEachIndexed
        // Items whose info turned the bottom divider off also get no divider.
        if (!item.showDivider) return@forEachIndexed
        val divider = PreferenceItemDivider(PreferenceViewInfo())
        preferenceItems.add(divider)
      }
      return preferenceItems
    }
  }
}
