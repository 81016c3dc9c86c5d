/*
 * Builds and shows a popup list of folders at a given screen point. Each row is a plain text view
 * made in code, labelled with the folder's string resource if it has one, else its name. Tapping a
 * row closes the popup before the folder goes to onSelect. A touch outside the popup also closes
 * it, and nothing is selected then.
 */
package ru.galnelio.osnova.view.dialog.mediaPicker

import android.graphics.Point
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import ru.galnelio.osnova.databinding.WidgetMediaPickerMenuBinding
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.ktx.getSelectableBackground
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.elbevik.app.torravo.R

/**
 * A popup list of media folders shown at a screen point over anchorView. A tap on a folder closes
 * the popup and hands the folder to onSelect.
 */
class MediaPickerFolderMenu(
    private val anchorView: View,
    private val position: Point,
    private val folders: List<MediaFolder>,
    private val onSelect: (MediaFolder) -> Unit
) {
    /**
     * Read from the anchor on each use, so the popup is themed like the anchor's screen.
     */
    private val context
        get() = anchorView.context

    /**
     * Each call inflates and shows a new popup; nothing keeps a reference to an earlier one.
     */
    fun show() {
        val binding = WidgetMediaPickerMenuBinding.inflate(LayoutInflater.from(context))
        // Fixed width of 229 dp; the height grows with the number of folders.
        val popup = PopupWindow(binding.root, 229.dpToPxInt(context), ViewGroup.LayoutParams.WRAP_CONTENT)

        binding.list.layoutManager = LinearLayoutManager(context)
        binding.list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int = folders.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val textView = MaterialTextView(parent.context).apply {
                    gravity = Gravity.CENTER_VERTICAL
                    setPadding(16.dpToPxInt(context), 0, 16.dpToPxInt(context), 0)
                    background = context.getSelectableBackground()
                    // Every row is 44 dp tall and spans the popup's width.
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 44.dpToPxInt(context))
                }
                return object : RecyclerView.ViewHolder(textView) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val folder = folders[position]
                (holder.itemView as MaterialTextView).text = folder.folderResId?.let(context::getString) ?: folder.folderName
                // The popup is dismissed before onSelect runs, so the callback can open new UI
                // without the menu still showing.
                holder.itemView.setOnClickListener {
                    popup.dismiss()
                    onSelect(folder)
                }
            }
        }

        popup.elevation = 10.dpToPxInt(context).toFloat()
        popup.setBackgroundDrawable(DrawableHelper.createGradientBuilder(context)
            .setColorResource(R.color.osnova_theme_skins_ButtonBackground)
            .setCornerRadius(8)
            .build()
        )
        popup.isFocusable = true
        // Focusable together with outside-touchable makes a touch outside dismiss the popup.
        popup.isOutsideTouchable = true
        // x and y are offsets from the window's top-left corner, since gravity is START and TOP.
        popup.showAtLocation(anchorView, Gravity.START or Gravity.TOP, position.x, position.y)
    }
}
