/*
 * Shows one coub entry as a RecyclerView row. createViewHolder inflates the layout and builds a
 * ViewHolder from the entry's preview size. bindViewHolder casts the holder, then fills the top
 * bar, the coub player, the description and the bottom bar, and sets the row click. The player
 * view is sized twice from the display size: once in the holder's init, from the item that created
 * it, and again in bindCoubView, from the item being bound. One Listener carries the callbacks of
 * the top, bottom and coub views, and the PlayableViewHolder overrides hand the coub view to the
 * playback code.
 */
package ru.galnelio.osnova.view.listitem

import android.content.Context
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.ListitemCoubBinding
import ru.galnelio.osnova.db.pojo.EntryPojoMini
import ru.galnelio.osnova.domain.mapper.toCoubData
import ru.galnelio.osnova.exoplayer.scroll.Playable
import ru.galnelio.osnova.exoplayer.scroll.PlayableViewHolder
import ru.galnelio.osnova.ktx.fitHeight
import ru.galnelio.osnova.ktx.scaleSize
import ru.galnelio.osnova.view.CoubView
import ru.galnelio.osnova.view.widget.EntryBottomView
import ru.galnelio.osnova.view.widget.EntryTopView
import ru.galnelio.osnova.view.widget.coub.blocks.CoubDescriptionBlockView

class CoubListItem(
    val coub: EntryPojoMini,
    private val topVisible: Boolean = true
) : OsnovaListItem {

    var listener: Listener? = null

    // Preview width-to-height ratio multiplied by 10; 0 when the preview size is unknown
    private val coubAspectRatio: Int
        get() {
            val width = coub.playerData?.previewImageLeonardoData?.width ?: 0
            val height = coub.playerData?.previewImageLeonardoData?.height ?: 0
            // For example, a 1920×1080 preview gives 1920/1080 = 1.777…, times 10 is 17.77, and
            // toInt truncates that to 17.
            return if (width != 0 && height != 0) (
                width.toFloat()
                    .div(height)
                    .times(10)
            ).toInt() else 0
        }

    override fun createViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        val binding = ListitemCoubBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        // The preview size is passed in here because the holder sets the coub view's dimensions
        // in init, and again on each bind.
        return ViewHolder(
            binding,
            coubWidth = coub.playerData?.previewImageLeonardoData?.width,
            coubHeight = coub.playerData?.previewImageLeonardoData?.height
        )
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast assumes the holder came from this item's createViewHolder, and throws
        // ClassCastException otherwise.
        with(holder as ViewHolder) {
            bindTopView(coub, topVisible, listener)
            bindCoubView(coub, listener)
            bindDescriptionView(coub)
            bindBottomView(coub, listener)
            bindItemView(coub.id, coub.coubId, coub.inAppTagName, listener)
        }
    }

    val isFullWidth: Boolean
        get() = true

    override fun getItemType(): Int = 23
    override fun getId(): Long = coub.id.toLong()

    val aspectRatio: Int
        get()  = coubAspectRatio

    interface Listener : CoubView.Listener, EntryBottomView.Listener, EntryTopView.Listener {

        /**
         * Default no-op, so implementers only override it when they handle coub clicks.
         */
        override fun onCoubClicked(entryId: Int, entryCreatedAt: Int, repoTag: String) {

        }
    }

    class ViewHolder(
        val binding: ListitemCoubBinding,
        private val coubWidth: Int?,
        private val coubHeight: Int?
    )
        : PlayableViewHolder(binding.root) {

        /**
         * The starting size comes from the item that created the holder. The limits passed to
         * fitHeight are the display width and the display height divided by 1.5.
         */
        init {
            val coubView = binding.coubView

            with(coubView) {
                val params = layoutParams as ConstraintLayout.LayoutParams
                val holderContext = this@ViewHolder.context

                params.height = fitHeight(coubWidth,coubHeight,(holderContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.let {
                    val point = Point()
                    it.getSize(point)
                    point
                }.x,(holderContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.let {
                    val point = Point()
                    it.getSize(point)
                    point
                }.y.div(1.5f).toInt())


                // The width is derived from the height just computed, so the height must be set
                // first.
                params.width = scaleSize(coubWidth,coubHeight,params.height)

                layoutParams = params

            }
        }


        fun bindBottomView(coub: EntryPojoMini, listener: Listener?) {
            with(binding.bottomView) {
                this.listener = listener
                bindPojoMini(coub, false)
            }
        }

        /**
         * This repeats the init sizing with the bound entry's preview size, so a recycled holder
         * does not keep the previous entry's dimensions.
         */
        private fun applyCoubSize(width: Int?, height: Int?) {
            with(binding.coubView) {
                val params = layoutParams as ConstraintLayout.LayoutParams
                val point = Point()
                (this@ViewHolder.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getSize(point)
                params.height = fitHeight(width, height, point.x, point.y.div(1.5f).toInt())
                params.width = scaleSize(width, height, params.height)
                layoutParams = params
            }
        }

        fun bindCoubView(coub: EntryPojoMini, listener: Listener?) {
            applyCoubSize(
                coub.playerData?.previewImageLeonardoData?.width,
                coub.playerData?.previewImageLeonardoData?.height
            )

            // Exactly one of the two views is visible. The processing view shows while playerData is
            // null, and the coub view shows otherwise.
            binding.coubProcessingView.visibility = if (coub.playerData == null) View.VISIBLE else View.GONE
            binding.coubView.visibility = if (coub.playerData != null) View.VISIBLE else View.GONE

            // The data is set even while the view is hidden, because playerData is null.
            binding.coubView.setCoubData(coub.toCoubData(true,true,false))
            binding.coubView.listener = listener
        }

        fun bindDescriptionView(coub: EntryPojoMini) {
            binding.descriptionView.setData(CoubDescriptionBlockView.Data(
                title = coub.title.toString(),
                summary = coub.blocks.firstOrNull { it.type == "text" }?.title.orEmpty(),
                hits = coub.hitsCount
            ))
        }

        fun bindItemView(entryId: Int, entryCreatedAt: Int, repoTag: String, listener: Listener?) {
            // The listener is captured at bind time. Each bind replaces the earlier click
            // listener, and a null listener makes clicks do nothing.
            itemView.setOnClickListener { listener?.onCoubClicked(entryId, entryCreatedAt, repoTag) }
        }

        fun bindTopView(coub: EntryPojoMini, visible: Boolean, listener: Listener?) {
            binding.topView.listener = listener
            binding.topView.setData(
                EntryTopView.Data.fromEntry(EntryTopView.EntryScreen.Timeline, coub, visible)
            )
        }

        override fun getPercentHeightOnScreen() = binding.coubView.getPercentHeightOnScreen()

        /**
         * Only the coub view is reported as playable, so playback state for this row goes through
         * it alone.
         */
        override fun getPlayableViews(): List<Playable> = listOf(binding.coubView)

        override fun startPlayback() {
            binding.coubView.startPlayback()
        }

        override fun stopPlayback() {
            binding.coubView.stopPlayback()
        }

    }

}
