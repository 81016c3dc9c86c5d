/*
 * A RecyclerView that lists mention items. It builds its own list adapter, item decoration,
 * background colour and linear layout manager at construction, so callers only pass data through
 * setMentions.
 */
package ru.galnelio.osnova.view.widget.comments

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.adapter.AppItemDecoration
import ru.galnelio.osnova.adapter.OsnovaListAdapter
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.view.widget.recyclerview.CustomLinearLayoutManager
import ru.elbevik.app.torravo.R

class CommentMentionsView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attributeSet, defStyleAttr) {

  private val mAdapter by lazy {
    OsnovaListAdapter()
  }

  init {
    adapter = mAdapter

    addItemDecoration(AppItemDecoration(context))
    setBackgroundColor(ContextCompat.getColor(context, R.color.osnova_theme_skins_BgContentDefault))

    layoutManager =
        CustomLinearLayoutManager(context)
  }

  /**
   * Hands the whole list to the adapter. What happens to the items already shown is decided by
   * OsnovaListAdapter.setItems.
   */
  fun setMentions(list: List<OsnovaListItem>) {
    mAdapter.setItems(list)
  }
}
