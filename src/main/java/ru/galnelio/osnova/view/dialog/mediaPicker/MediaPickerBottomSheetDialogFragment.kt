/*
 * Shows a bottom sheet with a grid of media items from a provider, led by a camera tile, plus a
 * header menu that filters the grid by folder or hands off to the system gallery. While the view
 * is STARTED, the provider's item and folder flows are collected. Each new item list is redrawn as
 * either the full list or only the current folder's items. Picking an item, the camera or the
 * gallery notifies the listener and then dismisses. The sheet's height comes from the system bar
 * insets that the dialog's container listener stores in topInset and bottomInset.
 */
package ru.galnelio.osnova.view.dialog.mediaPicker

import android.app.Dialog
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.launch
import ru.galnelio.osnova.adapter.OsnovaListAdapter
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.DialogFragmentMediaPickerBinding
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.ktx.getScreenLocation
import ru.galnelio.osnova.view.dialog.BaseBSDF
import ru.galnelio.osnova.view.listitem.MediaPickerCameraListItem
import ru.galnelio.osnova.view.listitem.MediaPickerListItem
import ru.elbevik.app.torravo.R

/**
 * spanCount is the column count of the grid layout manager built in onViewCreated.
 */
class MediaPickerBottomSheetDialogFragment(private val spanCount: Int = 3) : BaseBSDF() {

    /**
     * Both are nullable and only used through safe calls, so with no provider nothing loads, and
     * with no listener a tap only dismisses.
     */
    var provider: MediaPickerProvider? = null
    var listener: MediaPickerListener? = null

    private var binding: DialogFragmentMediaPickerBinding? = null
    /**
     * Throws if read outside the window between onCreateView and onDestroyView.
     */
    private val requireBinding get() = binding!!

    /**
     * System bar insets in pixels, recorded by the dialog container's inset listener; they stay
     * zero until that listener runs.
     */
    private var topInset = 0
    private var bottomInset = 0

    private val adapter: OsnovaListAdapter by lazy { OsnovaListAdapter() }
    /**
     * show() always puts this into the adapter, and onStart() does so only when it is non-empty;
     * onViewCreated clears it.
     */
    private val fixedItems = mutableListOf<OsnovaListItem>()
    private val cameraItem: OsnovaListItem

    private var items: List<MediaItem> = emptyList()
    private var folders: List<MediaFolder> = emptyList()
    /**
     * Decides which render path the mediaItems collector takes: the full list with the camera
     * tile, or a folder filter.
     */
    private var currentFolder = allFilesFolder

    override fun getTheme(): Int = R.style.osnova_theme_MediaPickerBottomSheetDialogDayNight

    /**
     * The camera tile is built once per fragment instance and is only prepended in the all-files
     * view.
     */
    init {
        cameraItem = MediaPickerCameraListItem {
            listener?.onCameraRequested()
            dismiss()
        }
    }

    /**
     * Each item gets its own listener that reports the item's uri and then closes the sheet.
     */
    private fun toListItems(list: List<MediaItem>): List<MediaPickerListItem> {
        return list.map {
            MediaPickerListItem(MediaPickerListItem.Data(it), object : MediaPickerListItem.Listener {
                override fun onItemClick(mediaItem: MediaItem) {
                    listener?.onMediaSelected(mediaItem.uri)
                    dismiss()
                }
            })
        }
    }

    private fun selectFolder(folder: MediaFolder) {
        // A string resource wins over the plain folder name when folderResId is set.
        val folderName = folder.folderResId?.let(::getString) ?: folder.folderName

        // Matches by equals against the two companion sentinels; the gallery entry leaves
        // currentFolder and the header title unchanged.
        when (folder) {
            allFilesFolder -> {
                currentFolder = folder
                requireBinding.mediaPickerHeader.title.setText(folderName)
                showAllItemsList()
            }
            nativeGalleryFolder -> {
                listener?.onGalleryRequested()
                dismiss()
            }
            else -> {
                currentFolder = folder
                requireBinding.mediaPickerHeader.title.setText(folderName)
                showFilteredItemsList()
            }
        }
    }

    private fun showAllItemsList() {
        val uiList = toListItems(items)
        adapter.setItems(listOf(cameraItem) + uiList)
    }

    private fun showFilteredItemsList() {
        // Items with a null folderId never appear in a folder view. For example, with
        // currentFolder.id 5 and item folderIds [5, null, 7], only the first item is kept, and no
        // camera tile is added.
        val filtered = items.filter { it.folderId != null && it.folderId == currentFolder.id }
        val uiList = toListItems(filtered)
        adapter.setItems(uiList)
    }

    /**
     * Returns silently if the sheet view is missing, and starts the sheet collapsed at the themed
     * peek height.
     */
    private fun adjustSheetHeight(dialog: BottomSheetDialog) {
        val bottomSheet =
            dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet) ?: return
        val behavior = BottomSheetBehavior.from(bottomSheet)

        behavior.setPeekHeight(resources.getDimension(R.dimen.osnova_theme_media_picker_height).toInt())
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED)

        // Stretch the sheet over the whole screen height plus the system bar insets
        bottomSheet.layoutParams.height =
            requireContext().resources.displayMetrics.heightPixels + topInset + bottomInset

        // Reassigning the same params calls setLayoutParams, which requests a layout so the new
        // height takes effect.
        bottomSheet.layoutParams = bottomSheet.layoutParams
    }

    private fun showFolderMenu() {
        val textView = requireBinding.mediaPickerHeader.title
        val screenLocation = getScreenLocation(textView)
        // Places the menu 3dp left of the title and 8dp below its bottom edge; a null screen
        // location falls back to 0 on that axis.
        val position = Point(
            (screenLocation?.x ?: 0) - 3.dpToPxInt(requireContext()),
            (screenLocation?.y ?: 0) + textView.height + 8.dpToPxInt(requireContext()),
        )

        val anchor = requireView()
        // Order is all files first, provider folders next, gallery last; folders holds whatever
        // the collector last delivered.
        val list = listOf(allFilesFolder) + folders + nativeGalleryFolder
        val menu = MediaPickerFolderMenu(anchor, position, list) { folder ->
            selectFolder(folder)
        }

        menu.show()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : BottomSheetDialog(requireContext(), theme) {
            override fun onAttachedToWindow() {
                super.onAttachedToWindow()

                // Lets the window draw behind the system bars, so the insets below must be applied
                // by hand.
                window?.let { window ->
                    // Draw behind the system bars; insets are applied manually below
                    WindowCompat.setDecorFitsSystemWindows(window, false)
                }

                findViewById<View>(R.id.container)?.let { container ->
                    with(this@MediaPickerBottomSheetDialogFragment) {
                        container.fitsSystemWindows = false
                        // Stores the top and bottom bar insets, clears the top margin and sets the
                        // bottom margin to the bottom inset, keeping the side margins. The insets
                        // are returned unconsumed.
                        ViewCompat.setOnApplyWindowInsetsListener(container) { _, insets ->
                            container.layoutParams = (container.layoutParams as ViewGroup.MarginLayoutParams).apply {
                                insets.getInsets(WindowInsetsCompat.Type.systemBars())
                                    .apply {
                                        topInset = top
                                        bottomInset = bottom
                                    }
                                    .let { setMargins(leftMargin, 0, rightMargin, it.bottom) }
                            }
                            insets
                        }
                    }
                }

                findViewById<View>(R.id.coordinator)?.let { container ->
                    container.fitsSystemWindows = false
                }
            }
        }.also { dialog ->
            dialog.dismissWithAnimation = true
            // Runs on show, after the dialog's views exist, so the sheet can be found and resized.
            dialog.setOnShowListener { adjustSheetHeight(dialog) }
        }.also {
            isCancelable = true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogFragmentMediaPickerBinding.inflate(layoutInflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Asks the provider to refresh each time the fragment starts; the results arrive through the
     * flows collected in onViewCreated.
     */
    override fun onStart() {
        super.onStart()
        if (fixedItems.isNotEmpty()) {
            adapter.setItems(fixedItems)
        }

        provider?.update()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = requireBinding.recyclerView
        recyclerView.adapter = adapter
        recyclerView.layoutManager = GridLayoutManager(requireContext(), spanCount)
        // Bottom padding is the bottom bar inset plus 35dp, e.g. a 48px bar with 35dp at density 2
        // gives 118px, so the last row clears the navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            insets.getInsets(WindowInsetsCompat.Type.systemBars()).let { bottomPadding ->
                recyclerView.setPadding(
                    recyclerView.paddingLeft,
                    recyclerView.paddingTop,
                    recyclerView.paddingRight,
                    bottomPadding.bottom + 35.dpToPxInt(requireContext()),
                )
            }
            insets
        }

        requireBinding.shadowCardView.let { shadowView ->
            shadowView.layoutParams = shadowView.layoutParams.apply {
                // The shadow card is made 10dp wider than the screen.
                width = view.context.resources.displayMetrics.widthPixels +
                    10.dpToPxInt(view.context)
            }
        }

        fixedItems.clear()

        requireBinding.mediaPickerHeader.closeButton.setOnClickListener { dismiss() }
        requireBinding.mediaPickerHeader.titleButton.setOnClickListener { showFolderMenu() }

        viewLifecycleOwner.lifecycleScope.launch {
            // Both collectors are cancelled when the view drops below STARTED and restart on
            // return; the two child launches run side by side.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    provider?.mediaItems?.collect { list ->
                        items = list
                        // Redraws with the current folder choice so a refresh does not reset the
                        // filter.
                        if (currentFolder == allFilesFolder) {
                            showAllItemsList()
                        } else {
                            showFilteredItemsList()
                        }
                    }
                }

                launch {
                    // Folders are only stored here; they show up the next time the menu opens.
                    provider?.mediaFolders?.collect { list ->
                        folders = list
                    }
                }
            }
        }
    }

    override fun show(fm: FragmentManager, tag: String?) {
        // Resets the state left from an earlier showing of this same instance before the dialog is
        // shown again.
        currentFolder = allFilesFolder
        adapter.setItems(fixedItems)
        provider?.update()

        super.show(fm, tag)
    }

    companion object {
        /**
         * Sentinel folders matched by equality in selectFolder; their titles come from string
         * resources.
         */
        private val allFilesFolder = MediaFolder(-1L, folderResId = R.string.media_picker_all_files_title)
        private val nativeGalleryFolder =
            MediaFolder(-2L, folderResId = R.string.media_picker_native_gallery_title)
    }
}
