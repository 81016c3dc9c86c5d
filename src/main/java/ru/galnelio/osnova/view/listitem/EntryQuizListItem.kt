/*
 * Shows one quiz block in a container row, with a spoiler laid over it when hidden is true. The
 * holder creates the QuizBlockView once, when it is made, and tags it "quiz". It also copies the
 * item's listener into that view at the same moment, so the listener must be set before
 * createViewHolder runs. bindViewHolder finds the view by its tag and passes in the block data.
 */
package ru.galnelio.osnova.view.listitem

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemContainerBinding
import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.view.widget.SpoilerView
import ru.galnelio.osnova.view.widget.blocks.QuizBlockView
import ru.galnelio.osnova.view.widget.blocks.base.BlockData
import ru.galnelio.osnova.view.widget.recyclerview.BaseViewHolder
import ru.elbevik.app.torravo.R

data class EntryQuizListItem(
        private val entryId: Int,
        private val block: Embeds.DBBlockQuiz,
        private val hidden: Boolean,
): OsnovaListItem {
    override fun getItemType(): Int = R.id.item_quiz

    // The spoiler is added when the holder is made, so hidden and shown quizzes need their own holders.
    override fun getContentHash(): Int = hidden.hashCode()

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewHolder

        // Only the block data changes on rebind. The view, its margins, its listener and any
        // spoiler come from holder creation.
        holder.setBlock(block)
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = ViewHolder(ListitemContainerBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    var listener: QuizBlockView.Listener? = null

    private inner class ViewHolder(val binding: ListitemContainerBinding): BaseViewHolder(binding.root) {
        fun setBlock(it: Embeds.DBBlockQuiz) {
            // The tag lookup finds the view added in init. BlockData also carries the entry id and
            // a true flag.
            binding.blockContainer.findViewWithTag<QuizBlockView>("quiz").setData(BlockData(it, entryId, true))
        }
        init {
            context.let { context ->
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
                    // The quiz gets a 12dp vertical margin inside the container.
                    topMargin = 12.dpToPxInt(context)
                    bottomMargin = 12.dpToPxInt(context)
                }.also { params -> QuizBlockView(context).apply {
                    tag = "quiz"
                    // This copies the listener value held now, so later changes to the item's
                    // listener do not reach this view.
                    listener = this@EntryQuizListItem.listener
                }.also { view ->
                    binding.blockContainer.addView(view, params)
                }}

                // The spoiler is added to the outer frame, not the block container, so it lies
                // over the quiz.
                if(hidden) binding.rootFrame.addView(SpoilerView(itemView.context))
            }
        }
    }
}
