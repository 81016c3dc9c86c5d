/*
 * Shows a quiz embed either as tappable answer variants or as result rows with a percentage bar, a
 * vote count and voter avatars, and an action row switches between the two. setData picks the mode
 * from whether the block holds a stored user vote, then calls render. It also asks the listener to
 * load results when the block says they are not loaded. render rebuilds the item container on
 * every call, so it is rerun whenever quizState changes. Taps on a variant go through onItemClick
 * and taps on the action row go through toggleResults; both read the Hilt-injected Auth and Gson
 * through the view.
 */
package ru.galnelio.osnova.view.widget.blocks

import android.content.Context
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.textview.MaterialTextView
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Job
import ru.galnelio.osnova.databinding.WidgetBlockQuizBinding
import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.ktx.clearStyleSpans
import ru.galnelio.osnova.ktx.dpToPxFloat
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.leonardo.LeonardoOsnova
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.modules.auth.AuthListener
import ru.galnelio.osnova.util.picasso.RoundedTransformation
import ru.galnelio.osnova.view.widget.OsnovaTextView
import ru.galnelio.osnova.view.widget.blocks.base.BlockData
import ru.galnelio.osnova.view.widget.blocks.base.BlockView
import ru.elbevik.app.torravo.R

@AndroidEntryPoint(BlockView::class)
class QuizBlockView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : Hilt_QuizBlockView<BlockData<Embeds.DBBlockQuiz>>(context, attrs) {
    /**
     * Calls made without a key send an empty string, which toggleResults uses when it leaves
     * results mode.
     */
    interface Listener : AuthListener {
        fun quizVote(blockId: Int, hash: String, key: String = ""): Job
        fun loadResults(hash: String): Job
    }

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var auth: Auth

    var listener: Listener? = null
    /**
     * Inflated and attached to this view at construction, so every binding view exists before
     * setData runs.
     */
    private val binding: WidgetBlockQuizBinding = WidgetBlockQuizBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * One listener is shared by all variant rows; the tapped row's tag tells onItemClick which
     * item key was chosen.
     */
    private val itemClickListener = View.OnClickListener { onItemClick(this, it) }

    // 1 shows the quiz variants, 2 shows the results
    private var quizState: Int = 1

    /**
     * A null or empty userVotedJson gives mode 1 (variants); any other value gives mode 2
     * (results). The loadResults call does not re-render here, so loaded results only show once
     * new data reaches setData again.
     */
    override fun setData(data: BlockData<Embeds.DBBlockQuiz>) {
        super.setData(data)
        quizState = if (data.block.userVotedJson.isNullOrEmpty())
            1
        else
            2

        render()

        // Try to load results if they are not loaded yet
        if (!data.block.isResultsLoaded) {
            listener?.loadResults(data.block.hash.toString())
        }
    }

    private fun render() {
        val data = blockData
        val quiz = data.block

        val title = quiz.title
        binding.titleText.text = title?.trim()
        binding.titleText.visibility = if (title.isNullOrEmpty()) GONE else VISIBLE
        // Inside an entry the title is unlimited; elsewhere it is cut at 8 lines with a trailing
        // ellipsis.
        binding.titleText.maxLines = if (data.inEntry) Int.MAX_VALUE else 8
        binding.titleText.ellipsize = if (data.inEntry) null else TextUtils.TruncateAt.END
        // Cleared first so that repeated renders replace the rows instead of adding duplicates.
        binding.itemsContainer.removeAllViews()

        for ((key, item) in quiz.getItems(gson)) {
            // Apply data binding
            binding.actionIcon.setImageDrawable(
                AppCompatResources.getDrawable(
                    context,
                    if (quizState == 1)
                        R.drawable.osnova_theme_ic_quiz_show_results
                    else
                        R.drawable.osnova_theme_ic_quiz_revote
                )
            )
            binding.actionText.text = context.getString(
                if (quizState == 1)
                    R.string.block_quiz_show_results
                else
                    R.string.block_quiz_revote
            )
            // The anonymous notice is hidden only when isPublic is exactly true, so a null value
            // also shows it.
            binding.anonLayout.visibility = if (quiz.isPublic == true) GONE else VISIBLE

            if (quizState == 1) {
                /* ----------------------------- *
                 * Show quiz variants            *
                 * ----------------------------- */
                val itemView = inflate(context, R.layout.widget_block_quiz_item, null)
                // The tag carries the item key that onItemClick sends as the vote.
                itemView.tag = key
                itemView.setOnClickListener(itemClickListener)
                binding.itemsContainer.addView(itemView)

                val textView = itemView.findViewById<OsnovaTextView>(R.id.titleText)!!
                textView.setMarkdown(item.text, data.inEntry)
                // Inside an entry a variant uses 18sp and unlimited lines; elsewhere it uses 16sp
                // and a single ellipsized line.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (data.inEntry) 18f else 16f)
                textView.maxLines = if (data.inEntry) Int.MAX_VALUE else 1
                textView.ellipsize = if (data.inEntry) null else TextUtils.TruncateAt.END
                textView.clearStyleSpans(!data.inEntry)
            } else {
                /* ----------------------------- *
                 * Show quiz results             *
                 * ----------------------------- */
                // Format quiz item text with percentage number
                val itemText = SpannableString("${item.text}   ${item.percentage}%").apply {
                    // The span starts one character after the item text, so it also covers two of
                    // the three spaces. For text "Yes" and 40 percent the string is "Yes   40%"
                    // (length 9), and indices 4 to 9 cover "  40%".
                    setSpan(
                        RelativeSizeSpan(.75f), item.text.length + 1, length, 0
                    )
                    // Uses the same range as the size span, so the percentage is both smaller and
                    // in the secondary text colour.
                    setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(context, R.color.osnova_theme_skins_TextSecondaryDefault)
                        ),
                        item.text.length + 1, length,
                        0
                    )
                }
                // Inflate quiz result item view
                val resultView = inflate(context, R.layout.widget_block_quiz_item_result, null).apply {
                    tag = key
                    layoutParams = LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT).apply {
                        // Every result row after inflation gets a 20dp top margin, which spaces
                        // the rows apart.
                        topMargin = 20.dpToPxInt(context)
                    }
                }
                resultView.findViewById<MaterialTextView>(R.id.titleText)!!.text = itemText
                resultView.findViewById<MaterialTextView>(R.id.countText)!!.text = item.count.toString()
                resultView.findViewById<View>(R.id.percentLine)!!.apply {
                    // The winning item's bar is fully opaque; all the others are drawn at half
                    // opacity.
                    alpha = if (item.isWinner) 1f else .5f
                    (layoutParams as? ConstraintLayout.LayoutParams)?.let {
                        // The bar width is a fraction of its constraint width: 40 percent gives
                        // 0.4. It is only applied when the bar has ConstraintLayout params.
                        it.matchConstraintPercentWidth = (item.percentage / 100f)
                    }
                }

                // Avatars for the current item
                val avatarsLayout = resultView.findViewById<LinearLayoutCompat>(R.id.avatars)!!
                avatarsLayout.removeAllViews()
                val itemAvatars = quiz.getAvatarsForItem(key, gson)
                // Inside this lambda, item is the avatar entry, which shadows the quiz item of the
                // outer loop.
                itemAvatars.forEachIndexed { index, item ->
                    val avatarView = AppCompatImageView(context).apply {
                        scaleType = ImageView.ScaleType.CENTER_CROP
                        layoutParams = LinearLayoutCompat.LayoutParams(
                            18.dpToPxInt(context),
                            18.dpToPxInt(context)
                        ).apply {
                            // The last avatar gets 8dp, the first gets 0 and the others get 3dp.
                            // With a single avatar, index 0 is also the last index, and the first
                            // branch wins, so it gets 8dp.
                            marginEnd = when (index) {
                                itemAvatars.size - 1 -> 8.dpToPxInt(context)
                                0 -> 0
                                else -> 3.dpToPxInt(context)
                            }
                        }
                    }
                    avatarsLayout.addView(avatarView)

                    val picasso = Picasso.get()
                    val path = LeonardoOsnova.getSquareCropUrl(item, 64)
                    // Local files are read from disk, an empty path falls back to a dummy URL
                    val requestCreator = if (path != null && path.contains("/data/"))
                        picasso.load(File(path))
                    else
                        picasso.load(if (path.isNullOrEmpty()) "http://null" else path)
                    // Each avatar is resized to an 18dp square, centre-cropped and rounded with a
                    // stroke-coloured border. The same placeholder is shown while loading and on
                    // error.
                    requestCreator
                        .resize(
                            18.dpToPxInt(context),
                            18.dpToPxInt(context)
                        )
                        .centerCrop()
                        .transform(RoundedTransformation(
                            ContextCompat.getColor(context, R.color.osnova_theme_skins_Stroke),
                            1f.dpToPxFloat(context),
                            2f.dpToPxFloat(context)
                        ))
                        .placeholder(R.drawable.osnova_common_rectangle_placeholder)
                        .error(R.drawable.osnova_common_rectangle_placeholder)
                        .into(avatarView)
                }
                binding.itemsContainer.addView(resultView)
            }
        }

        // Set again on each render, so the click handler holds the block data of the latest
        // render.
        binding.actionLayout.setOnClickListener { toggleResults(this, data, it) }
        // The loading placeholder shows only when results are not loaded and no row was added, for
        // example in results mode when there are no items.
        binding.loadingPlaceholder.visibility = if (!quiz.isResultsLoaded && binding.itemsContainer.childCount == 0)
            VISIBLE
        else
            GONE
    }

    /**
     * The click handlers take the view explicitly, and run makes its members (auth, listener,
     * quizState, render) the receiver.
     */
    private companion object {
        private fun onItemClick(quizView: QuizBlockView, clickedView: View?) = quizView.run {
            // Only a user with a subsite can vote; anyone else triggers onAuthChanged on the
            // listener instead.
            if (auth.hasSubsite) {
                val data = blockData
                // The entry id is passed as the blockId argument, and the tapped row's tag as the
                // key.
                listener?.quizVote(data.entryId, data.block.hash.toString(), clickedView?.tag.toString())
                // Haptics are enabled on the row first, because performHapticFeedback does nothing
                // on a view that has them disabled.
                clickedView?.isHapticFeedbackEnabled = true
                clickedView?.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            } else {
                listener?.onAuthChanged()
            }
        }

        /**
         * Leaving results mode re-renders the variants and sends a vote with no key. Entering
         * results mode only re-renders. In both cases the UI changes before any listener call, and
         * a later setData recomputes quizState from userVotedJson.
         */
        private fun toggleResults(
            quizView: QuizBlockView,
            data: BlockData<Embeds.DBBlockQuiz>,
            clickedView: View?
        ) = quizView.run {
            // Toggle results
            if (quizState == 2) {
                quizState = 1
                render()

                // Remove vote for selected item
                listener?.quizVote(data.entryId, data.block.hash.toString())
            } else {
                quizState = 2
                render()
            }
        }
    }
}
