/*
 * Shows a coub's title, markdown summary and hit counter inside a BlockView, and hides each part
 * that has nothing to show. setData fills all three parts from one Data value, and the counter is
 * set without animation.
 */
package ru.galnelio.osnova.view.widget.coub.blocks

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import ru.galnelio.osnova.databinding.WidgetBlockCoubDescriptionBinding
import ru.galnelio.osnova.view.widget.blocks.base.BlockView
import java.util.Locale

class CoubDescriptionBlockView(context: Context, attrs: AttributeSet?) : BlockView<CoubDescriptionBlockView.Data>(context, attrs) {
    private val binding: WidgetBlockCoubDescriptionBinding = WidgetBlockCoubDescriptionBinding.inflate(LayoutInflater.from(context), this, true)

    private fun updateHits(hits: Int, animated: Boolean) {
        binding.hitsTickerView.run {
            // Groups thousands with the Russian locale's separator, so 1234567 is shown as "1 234
            // 567" rather than "1,234,567".
            val text = String.format(Locale("ru", "RU"), "%,d", hits)
            setText(text, animated)
        }
        // The ticker text is set even when the layout is hidden, so a count of zero or below still
        // replaces the old text.
        binding.hitsLayout.visibility = when {
            hits > 0 -> VISIBLE
            else -> GONE
        }
    }

    override fun setData(data: Data) {
        // The base BlockView gets the data before any child view is bound.
        super.setData(data)
        binding.titleTextView.run {
            text = data.title
            visibility = when {
                data.title.isEmpty() -> GONE
                else -> VISIBLE
            }
        }

        binding.summaryTextView.run {
            // The summary is trimmed before it is rendered as markdown, but its visibility is
            // checked on the untrimmed value.
            setMarkdown(data.summary.trim().toString(), true, true)
            visibility = when {
                data.summary.isEmpty() -> GONE
                else -> VISIBLE
            }
        }

        updateHits(data.hits, false)
    }

    data class Data(
        val title: String,
        val summary: String,
        val hits: Int
    )
}
