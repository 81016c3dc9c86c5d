/*
 * Shows attached files as a horizontal, scrollable row of FileItem views and tracks their upload
 * state through fileUploader, keyed by each item's uuid. addItem and removeItem keep
 * attachesItems, the row container and the uploader in step, then recompute margins and
 * visibility. getUploadedElements and getAllElements return the uploaded JSON only once every
 * attached item is present in uploadedFiles.
 */
package ru.galnelio.osnova.view.widget.fileitem

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.ViewCompat
import com.google.gson.JsonElement
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.galnelio.osnova.ktx.dpToPx

@AndroidEntryPoint(FrameLayout::class)
class AttachesList(
    context: Context,
    attrs: AttributeSet?
) : Hilt_AttachesList(context, attrs) {

    private val scrollView = HorizontalScrollView(context)
    private val container = LinearLayoutCompat(context)
    val attachesItems = mutableListOf<FileItem>()

    /**
     * Limit read by isFull: with the default 5, isFull is true once five items are attached.
     */
    var maxItemsCount = 5

    val count: Int
        get() = attachesItems.size

    @Inject
    lateinit var fileUploader: FileUploader

    var fileItemClickListener: FileItem.Listener? = null

    private fun updateItemMargins() {
        // Every child gets a fresh 15dp start margin and only the last gets a 15dp end margin;
        // with three items the end margins are 0, 0, 15. With no children the whole view is GONE.
        val count = container.childCount
        this@AttachesList.visibility = if (count == 0) GONE else VISIBLE
        for (i in 0 until count) {
            val child = container.getChildAt(i)
            val params = LinearLayoutCompat.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.marginStart = 15.dpToPx(context)
            params.marginEnd = if (i+1 == count) { 15.dpToPx(context) } else { 0 }
            child.layoutParams = params
        }
    }

    init {
        scrollView.isHorizontalScrollBarEnabled = false
        scrollView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(scrollView)

        container.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        scrollView.addView(container)
    }

    fun addItem(item: FileItem, preUploadedJson: JsonElement? = null) {
        if (preUploadedJson != null) {
            // A pre-uploaded item is registered under its uuid and marked uploaded, so allUploaded
            // counts it without a new upload.
            fileUploader.addUploaded(item.uuid, preUploadedJson)
            item.markUploaded()
        }
        attachesItems.add(item)
        item.clickListener = fileItemClickListener
        container.addView(item)
        updateItemMargins()
        // Scrolls to the right end so the new item is visible; before the scroll view has a valid
        // layout, the scroll waits for the next layout pass through a listener that removes itself
        // after one call.
        if (ViewCompat.isLaidOut(scrollView) && !scrollView.isLayoutRequested) {
            scrollView.fullScroll(View.FOCUS_RIGHT)
        } else {
            scrollView.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    view.removeOnLayoutChangeListener(this)
                    scrollView.fullScroll(View.FOCUS_RIGHT)
                }
            })
        }
    }

    fun getUploadedElements(): List<JsonElement> {
        val elements = mutableListOf<JsonElement>()
        // Returns an empty list while nothing is attached or any item is still missing from
        // uploadedFiles; otherwise the JSON follows the order items were added.
        if (attachesItems.isEmpty() || !allUploaded()) { return elements }
        attachesItems.forEach {
            fileUploader.uploadedFiles[it.uuid]?.let(elements::add)
        }
        return elements
    }

    fun getAllElements(): List<JsonElement> {
        val elements = mutableListOf<JsonElement>()
        if (attachesItems.isEmpty() || !allUploaded()) { return elements }
        attachesItems.forEach {
            if (fileUploader.uploadedFiles.containsKey(it.uuid)) {
                fileUploader.uploadedFiles[it.uuid]?.let(elements::add)
            }
        }
        return elements
    }

    fun clearAll() {
        clearFileUploads()
        // The uuids are copied into a new list first, because removeItem removes from
        // attachesItems while this loop runs.
        attachesItems.map { it.uuid }.forEach(this::removeItemByUuid)
    }

    /**
     * True for an empty list, since all holds when there are no items.
     */
    fun allUploaded(): Boolean = attachesItems.all { fileUploader.uploadedFiles.containsKey(it.uuid) }

    val attachesCount get() = attachesItems.size

    fun isFull(): Boolean = attachesItems.size >= maxItemsCount

    fun clearFileUploads() {
        fileUploader.clearAll()
    }

    fun removeItemByUuid(uuid: String) {
        attachesItems.firstOrNull { it.uuid == uuid }?.let(this::removeItem)
    }

    fun removeItem(item: FileItem) {
        fileUploader.remove(item)
        attachesItems.remove(item)
        container.removeView(item)
        // Re-running margins gives the new last child its end margin and hides the view once it is
        // empty.
        updateItemMargins()
    }

    @Suppress("unused")
    fun uploadItem(item: FileItem) {
        fileUploader.upload(item)
    }
}
