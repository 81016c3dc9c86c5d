/*
 * Runs the screen for writing and publishing a new entry, which shows either the editor or, when
 * the current subsite has ban text, that text instead. Text, a chosen subsite, uploaded files held
 * by WritingEntryModel and at most one extracted link card all feed updatePublishState, which
 * decides whether publishing is allowed. A link goes from the URL dialog or the clipboard to the
 * model for extraction and comes back through extractedLink. onLinkExtracted then shows the card
 * and records the Attach and raw JSON that submitEntry later sends. Files come back from the model
 * as list items for the horizontal attachments list. The subsite is picked on a separate fragment
 * and returned through an activity-scoped view model.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonElement
import com.squareup.picasso.Picasso
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.delay
import ru.galnelio.osnova.Main
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.adapter.OsnovaListAdapter
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.FragmentEntryNewBinding
import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.db.pojo.SubsiteEditorPojo
import ru.galnelio.osnova.ktx.LinkAction
import ru.galnelio.osnova.ktx.collectFlow
import ru.galnelio.osnova.ktx.createFileFromUri
import ru.galnelio.osnova.ktx.createImageUri
import ru.galnelio.osnova.ktx.dpToPxFloat
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.ktx.hideKeyboard
import ru.galnelio.osnova.ktx.openLinkFromActivity
import ru.galnelio.osnova.ktx.requestFocusAndShowKeyboard
import ru.galnelio.osnova.ktx.setBold
import ru.galnelio.osnova.leonardo.LeonardoOsnova
import ru.galnelio.osnova.livedata.EventObserver
import ru.galnelio.osnova.modules.entries.EntryKey
import ru.galnelio.osnova.mvvm.model.SubsitesByTagModel
import ru.galnelio.osnova.mvvm.model.WritingEntryModel
import ru.galnelio.osnova.sdk.model.Attach
import ru.galnelio.osnova.storage.RepoTags
import ru.galnelio.osnova.usecase.LinkExtractUseCase
import ru.galnelio.osnova.util.helper.RegExHelper
import ru.galnelio.osnova.util.helper.ShareHelper
import ru.galnelio.osnova.util.picasso.RoundedTransformation
import ru.galnelio.osnova.util.showPermissionDeniedDialog
import ru.galnelio.osnova.util.WCompatUtil
import ru.galnelio.osnova.view.dialog.OsnovaBottomSheetDialogFragment
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.listitem.ActionTextListItem
import ru.galnelio.osnova.view.widget.OsnovaTextView
import ru.galnelio.osnova.view.widget.blocks.LinkBlockView
import ru.elbevik.app.torravo.R

@AndroidEntryPoint(BaseFragment::class)
class EntryNewFragment : Hilt_EntryNewFragment(R.layout.fragment_entry_new) {
    /**
     * Injected app configuration; only its maxFileSize is read here, to reject oversized picked
     * files.
     */
    @Inject lateinit var configuration: OsnovaConfiguration

    /**
     * Initial subsite, read from the fragment arguments; it seeds selectedSubsite when the editor
     * is shown.
     */
    private val subsite: SubsiteEditorPojo? by ArgumentDelegate()
    /**
     * Code of the attach action to trigger on open: 1 image, 2 video, 3 link; anything else
     * focuses the text instead.
     */
    private val openAttach: Int? by ArgumentDelegate()
    /**
     * Text placed below a separator in the editor when the screen opens.
     */
    private val subText: String? by ArgumentDelegate()

    private val writingModel by viewModels<WritingEntryModel>()
    /**
     * Scoped to the activity so the subsite picker fragment and this fragment see the same
     * selection stream.
     */
    private val selectShareViewModel by activityViewModels<SubsitesByTagModel.SelectShareViewModel>()

    private var _binding: FragmentEntryNewBinding? = null
    /**
     * Valid only between onViewCreated and onDestroyView; reading it outside that window throws on
     * the null backing field.
     */
    private val binding get() = _binding!!

    /**
     * Recomputed by updatePublishState from the subsite and the content; submitEntry returns at
     * once while it is false.
     */
    private var canSubmit = false
    /**
     * Subsite the entry will be posted to; a non-null value alone counts as unsaved content and is
     * required for publishing.
     */
    private var selectedSubsite: SubsiteEditorPojo? = null

    /**
     * URL of the single link chosen through the dialog; while set, another link can't be added,
     * and submitEntry strips it from the text.
     */
    private var linkUrl:String? = null

    /**
     * When anything would be lost, this shows the close confirmation and returns true instead of
     * the base result; otherwise it defers to the base class.
     */
    override fun isFullScreen(): Boolean {
        if (hasUnsavedContent()) {
            confirmClose()
            return true
        }
        return super.isFullScreen()
    }

    override fun onDestroyView() {
        // Dropped before super so animation and coroutine callbacks that check _binding stop
        // touching destroyed views.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding = FragmentEntryNewBinding.bind(view)

        // Forwards the helper's bottom layout-param callback to updateBottomMargin, which handles
        // keyboard and bottom-bar spacing.
        WCompatUtil.Builder(view, binding.root, binding.toolbar)
            .setBottomParamsUpdate(object : WCompatUtil.OnLayoutParamsUpdate {
                override fun update(params: ViewGroup.MarginLayoutParams, insets: Insets, imeVisible: Boolean, bottom: Int, top: Int) =
                    updateBottomMargin(params, insets, imeVisible, bottom, top)
            })
            .build()

        // Hides the keyboard before going back so it doesn't stay open over the previous screen.
        binding.toolbar.setNavigationIconClickListener {
            view.hideKeyboard()
            requireActivity().onBackPressed()
        }

        (requireActivity() as? Main)?.bottomNavBar?.isVisible = false

        // The editor is built only when the current subsite has no ban text; otherwise the ban
        // message is rendered.
        val banned = auth.getCurrentSubsite()

        // True when the subsite, its bannedInfo or its text is null, or the text is empty, so any
        // missing ban data still opens the editor.
        if (banned?.bannedInfo?.text?.isEmpty() != false) {
            binding.attachments.adapter = attachmentsAdapter
            binding.attachments.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

            selectedSubsite = subsite

            observeModel(writingModel)

            writingModel.toastEvents.collectFlow(viewLifecycleOwner) {
                showInAppToastData(it)
            }

            // A non-null value emitted after creation opens the published entry in place of this
            // screen.
            writingModel.entryUrl.observe(viewLifecycleOwner) { url -> url?.let(::openEntry) }

            writingModel.loading.observe(viewLifecycleOwner, ::setSubmitting)

            writingModel.extractedLink.observe(viewLifecycleOwner, ::onLinkExtracted)

            // Selection made on the picker screen: a null subsite becomes id 0 with no name or
            // avatar, and the avatar and publish state are refreshed.
            selectShareViewModel.selectedSubsite.observe(viewLifecycleOwner, EventObserver {
                selectedSubsite = SubsiteEditorPojo(it?.id ?: 0, it?.name, it?.avatarUrl)
                updateSubsiteAvatar(selectedSubsite)
                updatePublishState()
            })

            // These three collectors run on the view lifecycle scope, so they stop when the view
            // is destroyed and restart with a new view.
            viewLifecycleOwner.lifecycleScope.launchWhenCreated { writingModel.fileItems.collect { onFilesChange(it) } }
            viewLifecycleOwner.lifecycleScope.launchWhenCreated { writingModel.linkClicks.collect { onLinkClicked(it) } }
            viewLifecycleOwner.lifecycleScope.launchWhenCreated { writingModel.linkLongClicks.collect { onLinkLongClicked(it) } }

            updateSubsiteAvatar(selectedSubsite)

            binding.publishButton.setOnClickListener { submitEntry() }

            binding.spaceView.setOnClickListener {
                binding.text.requestFocusAndShowKeyboard()
            }

            // Taps on the link card open the URL in a custom tab; long presses copy it and show
            // copy feedback.
            binding.linkBlock.listener = object : LinkBlockView.Listener {
                override fun onLinkClick(url: String) {
                    requireActivity().openLinkFromActivity(url, LinkAction.CHROME_CUSTOM_TABS)
                }

                override fun onLinkLongClick(url: String) {
                    ShareHelper.copyToClipboard(requireContext(), url, callback = LinkLongClickCopyFeedbackHandler(this@EntryNewFragment))
                }
            }

            // Image and video buttons refuse to open the sheet once the model reports its file
            // limit, showing a toast instead.
            binding.addImageButton.apply {
                isVisible = true
                setOnClickListener {
                    if (writingModel.isFileLimitReached()) {
                        showToast(R.string.comment_file_add_error_max)
                    } else {
                        showAttachSheet(imageAttachItems())
                    }
                }
                setIcon(R.drawable.osnova_theme_ic_attach_image)
            }

            binding.addVideoButton.apply {
                isVisible = true
                setOnClickListener {
                    if (writingModel.isFileLimitReached()) {
                        showToast(R.string.comment_file_add_error_max)
                    } else {
                        showAttachSheet(videoAttachItems())
                    }
                }
                setIcon(R.drawable.osnova_theme_ic_attach_video)
            }

            binding.addLinkButton.apply {
                isVisible = true
                setOnClickListener(::addLinkAttachment)
                setIcon(R.drawable.osnova_theme_ic_attach_link)
            }

            binding.publishButton.isVisible = true

            // The remove-link button is set up at 28 by 28 dp, converted to pixels for this
            // context.
            binding.removeLinkButton.setupViews(
                28.dpToPxInt(requireContext()),
                28.dpToPxInt(requireContext())
            )

            // First evaluation, before any text or file, so the publish button starts in its
            // correct state.
            updatePublishState()

            binding.subsiteSelector.isVisible = true
            binding.subsiteSelector.setOnClickListener {
                binding.text.hideKeyboard()
                // Opens the picker with selection mode and search on; the current subsite id, or 0
                // when none is picked, is passed as the preselected one.
                addFragment(
                    SubsitesByTagFragment.newInstance(
                        titleRes = R.string.subsites,
                        subsitesRepoTag = RepoTags.writingEntrySubsites(),
                        apiFromSection = 3,
                        isSelectionEnabled = true,
                        isSearchFilterEnabled = true,
                        finishUntilSelected = true,
                        subsiteSelectedId = selectedSubsite?.id ?: 0
                    )
                )
            }

            binding.text.isVisible = true
            binding.text.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                // Each text change recomputes whether publishing is allowed.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    updatePublishState()
                }
            })

            // Prefilled text goes below two blank lines and a rule of ten em dashes; after a 100
            // ms delay the cursor moves to position 0, so typing starts above the separator.
            if (!subText.isNullOrEmpty()) {
                binding.text.setText("\n\n" + "\u2014".repeat(10) + "\n" + subText)
                viewLifecycleOwner.lifecycleScope.launchWhenCreated {
                    delay(100L)
                    binding.text.setSelection(0)
                }
            }
            // Simulated taps reuse the buttons' own click handlers, including the file-limit and
            // single-link checks.
            when (openAttach) {
                1 -> {
                    binding.addImageButton.performClick()
                }
                2 -> {
                    binding.addVideoButton.performClick()
                }
                3 -> {
                    binding.addLinkButton.performClick()
                }
                else -> {
                    // With no attach action requested, the keyboard is raised after 100 ms so the
                    // field is ready for input.
                    viewLifecycleOwner.lifecycleScope.launchWhenCreated {
                        delay(100L)
                        binding.text.requestFocusAndShowKeyboard()
                    }
                }
            }
        } else {
            // Ban branch: the ban text is rendered as markdown, and link taps in it copy the URL
            // instead of opening it.
            binding.blockedText.isVisible = true
            binding.blockedText.setMarkdown(banned?.bannedInfo?.text, true)
            binding.blockedText.markdownDelegateClickListener = object :
                OsnovaTextView.MarkdownDelegateClickListener {
                override fun onLinkClick(url: String, type: OsnovaTextView.LinkType) {
                    ShareHelper.copyToClipboard(requireContext(), url, callback = OnClickCopyFeedbackHandler(this@EntryNewFragment))
                }
            }
            // The first place where the reason text appears in the rendered ban message is drawn
            // in bold.
            banned?.bannedInfo?.reason?.let { reason ->
                binding.blockedText.setBold(
                    binding.blockedText.text.indexOf(reason),
                    binding.blockedText.text.indexOf(reason) + reason.length
                )
            }
        }
    }

    /**
     * Handles each link extraction result. Image and video attaches are not shown as a card: the
     * clipboard text is passed on to the model and the remove button's current listener is fired.
     * Other results fill the link card according to their state.
     */
    private fun onLinkExtracted(extractedLink: LinkExtractUseCase.ExtractedLink) {
        val linkState = extractedLink.linkState
        val attach = extractedLink.attach
        val element = extractedLink.attachRaw
        when (attach?.type) {
            "image" -> {
                addClipboardLink()
                binding.removeLinkButton.performClick()
                return
            }
            "video" -> {
                addClipboardLinkOrToast()
                binding.removeLinkButton.performClick()
                return
            }
        }
        // Rebound on every result so that removal drops exactly this result's Attach and JSON
        // element.
        binding.removeLinkButton.setOnClickListener {
            removeLink(attach, element)
        }
        animateLinkLayout(true)
        // Missing link fields fall back to linkUrl and the loading strings, so a LOADING result
        // already shows the typed URL.
        val link = attach?.link?.url ?: linkUrl
        val title = attach?.link?.title ?: getString(R.string.attach_link_loading)
        val summary = attach?.link?.description ?: getString(R.string.attach_summary_loading)
        val image = attach?.link?.image
        val data = Embeds.DBBlockLink(link, title, summary, null)
        when (linkState) {
            LinkExtractUseCase.LinkState.LOADING -> {
                binding.linkBlock.setData(LinkBlockView.Data(block = data))
                binding.linkBlock.setImageLoading(true)
            }
            LinkExtractUseCase.LinkState.NORMAL -> {
                // Only a NORMAL result with an Attach is recorded; the Attach gates publishing and
                // the raw element is sent with the entry.
                if (attach != null) {
                    binding.linkBlock.setData(LinkBlockView.Data(block = data, imageUrl = image))
                    binding.linkBlock.setImageLoading(false)
                    attaches.add(attach)
                    if (element != null) {
                        elements.add(element)
                    }
                    updatePublishState()
                }
            }
            // On ERROR the card keeps the URL but shows the error strings, and nothing is added to
            // the lists.
            LinkExtractUseCase.LinkState.ERROR -> {
                val errorTitle = getString(R.string.error_attach_link_loading)
                val errorSummary = getString(R.string.error_attach_summary_loading)
                val errorData = Embeds.DBBlockLink(link, errorTitle, errorSummary, null)
                binding.linkBlock.setData(LinkBlockView.Data(block = errorData))
                binding.linkBlock.setImageLoading(false)
            }
            else -> {
            }
        }
    }

    /**
     * Hides the card and clears linkUrl so a new link can be added. Only the given Attach and
     * element are removed, and null arguments leave the lists untouched.
     */
    private fun removeLink(attach: Attach?, element: JsonElement?) {
        animateLinkLayout(false)
        linkUrl = null
        attach?.let { attaches.remove(attach) }
        element?.let { elements.remove(element) }
        updatePublishState()
    }

    /**
     * Created on first use, when the editor branch assigns it to the attachments list.
     */
    private val attachmentsAdapter by lazy {
        OsnovaListAdapter()
    }

    /**
     * True when a subsite is set, the text is non-empty, the link card is visible or the model
     * holds any file, so opening with a subsite argument already counts as unsaved.
     */
    private fun hasUnsavedContent(): Boolean {
        return selectedSubsite != null
                || binding.text.text?.isNotEmpty() == true
                || binding.linkLayout.isVisible
                || writingModel.fileCount > 0
    }

    /**
     * Builds the image sheet: choose file after the storage permission, camera after the camera
     * permission, and load from clipboard URL.
     */
    private fun imageAttachItems(): List<OsnovaListItem> {
        val chooseFile = ActionTextListItem(
            ActionTextListItem.Data(
                textRes = R.string.attach_choose_file,
                onClick = {
                    imagePermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
                }
            )
        )
        // The camera entry is null on devices without any camera and is dropped by listOfNotNull,
        // leaving two items.
        val takePicture = if (requireContext().packageManager.hasSystemFeature("android.hardware.camera.any")) {
            ActionTextListItem(
                ActionTextListItem.Data(
                    textRes = R.string.attach_take_photo,
                    onClick = {
                        cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                    }
                )
            )
        } else null
        val loadFromUrl = ActionTextListItem(
            ActionTextListItem.Data(
                textRes = R.string.attach_load_from_url,
                onClick = {
                    addClipboardLink()
                    bottomSheet?.dismiss()
                }
            )
        )
        return listOfNotNull(chooseFile, takePicture, loadFromUrl)
    }

    /**
     * The video sheet has no camera entry, and its clipboard entry shows a toast when the
     * clipboard is empty.
     */
    private fun videoAttachItems(): List<OsnovaListItem> {
        val chooseFile = ActionTextListItem(
            ActionTextListItem.Data(
                textRes = R.string.attach_choose_file,
                onClick = {
                    videoPermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
                }
            )
        )
        val loadFromUrl = ActionTextListItem(
            ActionTextListItem.Data(
                textRes = R.string.attach_load_from_url,
                onClick = {
                    addClipboardLinkOrToast()
                    bottomSheet?.dismiss()
                }
            )
        )
        return listOf(chooseFile, loadFromUrl)
    }

    /**
     * Sends the clipboard text to the model as is; an empty clipboard does nothing.
     */
    private fun addClipboardLink() {
        val link = ShareHelper.getClipboardText(requireContext())
        if (link.isNotEmpty()) {
            writingModel.addLink(link)
        }
    }

    /**
     * Same as addClipboardLink, but an empty clipboard shows a toast telling the user no link was
     * copied.
     */
    private fun addClipboardLinkOrToast() {
        val link = ShareHelper.getClipboardText(requireContext())
        if (link.isNotEmpty()) {
            writingModel.addLink(link)
        } else {
            showToast(R.string.link_not_copied)
        }
    }

    /**
     * Opens the URL dialog, which allows a single link at a time and is prefilled from the first
     * link found in the clipboard.
     */
    private fun addLinkAttachment(view: View) {
        if (linkUrl != null) {
            showToast(R.string.error_attach_link)
            return
        }
        val clipboardText = ShareHelper.getClipboardText(requireContext())
        val linkList = mutableListOf<String>()
        // Collects every match of the link pattern in the clipboard; only the first is used as the
        // prefill.
        val matcher = RegExHelper.linkPattern.matcher(clipboardText)
        while (matcher.find())
            linkList.add(matcher.group(0))
        val view = View.inflate(requireContext(), R.layout.dialog_create_link, null)
        view.findViewById<TextInputLayout>(R.id.textInputLayout)!!.hint = "URL"
        val editText = view.findViewById<TextInputEditText>(R.id.linkEditText)!!
        editText.setText(if (linkList.isNotEmpty()) linkList.first() else "http://")
        editText.setSelection(editText.text?.length ?: 0)
        MaterialAlertDialogBuilder(requireContext(), R.style.osnova_theme_MaterialDialog).apply {
            setTitle(R.string.dialog_title_external_link)
            setView(view)
            setNegativeButton(R.string.action_cancel, null)
            // The edited text is scanned again, and only its first matching link becomes linkUrl
            // and is sent for extraction; input with no link shows a format error.
            setPositiveButton(R.string.action_ok) { dialog, which ->
                val linkListDialog = mutableListOf<String>()
                val matcher = RegExHelper.linkPattern.matcher(editText.text.toString())
                while (matcher.find())
                    linkListDialog.add(matcher.group(0))
                if (linkListDialog.isNotEmpty()) {
                    linkUrl = linkListDialog.first()
                    writingModel.extractLink(linkUrl.toString())
                    dialog.dismiss()
                } else {
                    showToast(R.string.error_link_format)
                }
            }
            // Hides the keyboard opened for the dialog's field whenever the dialog goes away, by
            // any button or by cancel.
            setOnDismissListener {
                val manager =
                    requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                manager?.hideSoftInputFromWindow(binding.root.windowToken, 0)
            }
            show()
        }
        editText.requestFocus()
        // Raises the keyboard after 150 ms so the dialog's field gets it once the dialog is
        // showing.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            delay(150L)
            editText?.requestFocusAndShowKeyboard()
        }
    }

    /**
     * The emitted value is parsed as an integer entry id, so a non-numeric value makes toInt
     * throw. The editor closes before the entry screen is added.
     */
    private fun openEntry(url: String) {
        onBackPressed()
        addFragment(
            EntryFragment.newInstance(
                EntryKey(url.toInt(), ""),
                canGoToComments = true
            )
        )
    }

    /**
     * Attaches from successful link extractions; only their count matters here, for publish gating
     * and submission checks.
     */
    private val attaches = mutableListOf<Attach>()
    /**
     * Raw JSON of those attaches in the same order; this list is what createEntry receives.
     */
    private val elements = mutableListOf<JsonElement>()

    private fun onLinkClicked(url: String) {
        requireActivity().openLinkFromActivity(url, LinkAction.CHROME_CUSTOM_TABS)
    }

    private fun onLinkLongClicked(url: String) {
        ShareHelper.copyToClipboard(requireContext(), url, callback = LinkLongClickCopyFeedbackHandler(this))
    }

    /**
     * Replaces the attachment list with the model's current file items and re-evaluates
     * publishing, since files alone can make an entry publishable.
     */
    private fun onFilesChange(list: List<OsnovaListItem>) {
        attachmentsAdapter.setItems(list)
        updatePublishState()
    }

    /**
     * Checks content, turns links in the text into anchors and asks the model to create the entry.
     * Any content passes the first check. If files are the only content and
     * writingModel.hasFiles() is false, a not-all-uploaded toast is shown instead.
     */
    private fun submitEntry() {
        if (!canSubmit) return
        val hasText = binding.text.text.toString().isNotEmpty()
        val hasAttaches = attaches.isNotEmpty()
        val hasFiles = writingModel.fileCount > 0
        val allFilesUploaded = writingModel.hasFiles()
        if (!hasText && !hasAttaches && !hasFiles) {
            showToast(R.string.error_entry_text_empty)
            return
        }
        if (!hasText && !hasAttaches && hasFiles && !allFilesUploaded) {
            showToast(R.string.error_files_container_not_all_files_uploaded)
            return
        }
        setSubmitting(true)
        var text = binding.text.text.toString()
        // Each distinct link is collected once, so "a a b" yields two replacements, not three.
        val matcher = RegExHelper.linkPattern.matcher(text)
        val links = mutableListOf<String>()
        while (matcher.find()) {
            val url = matcher.group(0) ?: continue
            if (!links.contains(url)) {
                links.add(url)
            }
        }
        // Links become anchors; the attached link itself is removed from the text
        links.forEach { url ->
            text = text.replace(
                url,
                if (text.contains(url) && url == linkUrl)
                    ""
                else
                    "<a href=\"$url\">$url</a>"
            )
        }
        // Without a selected subsite the id sent is -1; the raw link elements go along with the
        // text.
        writingModel.createEntry(text, selectedSubsite?.id ?: -1, elements)
    }

    /**
     * Locks the editor while the model is loading. updatePublishState then recomputes canSubmit
     * from the content, so during loading it is isClickable on the publish button that blocks
     * taps, not canSubmit.
     */
    private fun setSubmitting(value: Boolean) {
        canSubmit = !value
        binding.progress.isVisible = value
        binding.text.isEnabled = !value
        binding.addImageButton.isEnabled = !value
        binding.addVideoButton.isEnabled = !value
        binding.addLinkButton.isEnabled = !value
        updatePublishState(value)
    }

    /**
     * Reuses one bottom sheet: the first call creates it, and later calls clear the old items
     * before adding the new ones.
     */
    private fun showAttachSheet(items: List<OsnovaListItem>) {
        if (bottomSheet == null) {
            bottomSheet = OsnovaBottomSheetDialogFragment()
        } else {
            bottomSheet?.clearItems()
        }
        bottomSheet?.updateItems(items)
        // The tag joins the sheet's current tag with this class's canonical name.
        bottomSheet?.show(
            parentFragmentManager,
            (bottomSheet?.tag + EntryNewFragment::class.java.canonicalName)
        )
    }

    /**
     * Yes clears the model's files before going back, so pending uploads are not kept; No only
     * closes the dialog.
     */
    private fun confirmClose() {
        MaterialAlertDialogBuilder(requireContext(), R.style.osnova_theme_MaterialDialog).apply {
            setTitle(R.string.app_name)
            setMessage(R.string.message_editor_close)
            setPositiveButton(R.string.action_yes) { _, _ ->
                writingModel.clearFiles()
                onBackPressed()
            }
            setNegativeButton(R.string.action_no, null)
        }.show()
    }

    /**
     * Launchers are registered as property initializers, which the Activity Result API requires to
     * happen before the fragment is started.
     */
    private val getContentLauncher = registerForActivityResult(
        ActivityResultContracts.GetContent(),
        ::onFileSelected
    )

    /**
     * A null uri means the picker was cancelled. The size check is strict: with a 10 MB limit, a
     * file of exactly 10 MB is rejected.
     */
    private fun onFileSelected(uri: Uri?) {
        uri ?: return
        val file = requireContext().contentResolver.createFileFromUri(uri)
        if (file == null) {
            showToast(R.string.error_content_not_found)
        } else if (file.length() < configuration.maxFileSize) {
            attachFile(file)
        } else {
            showToast(R.string.error_file_max_size)
        }
    }

    /**
     * The model owns the file list; its change arrives later through fileItems, and this call
     * refreshes publish state at once.
     */
    private fun attachFile(file: File) {
        writingModel.addFile(file)
        updatePublishState()
    }

    private val takePictureLauncher = registerForActivityResult(
        ActivityResultContracts.TakePicture(),
        ::onPhotoTaken
    )
    private val cameraPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        ::onCameraPermissionResult
    )
    private val imagePermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        ::onImagePermissionResult
    )
    private val videoPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        ::onVideoPermissionResult
    )

    /**
     * On grant, a fresh image URI is created and kept in pendingPhotoUri, because TakePicture only
     * reports success, not where the photo went.
     */
    private fun onCameraPermissionResult(permissionGranted: Boolean) {
        if (permissionGranted) {
            val pictureUri = requireActivity().createImageUri()
            pendingPhotoUri = pictureUri
            takePictureLauncher.launch(pictureUri)
            bottomSheet?.dismiss()
        } else {
            requireActivity().showPermissionDeniedDialog(Manifest.permission.CAMERA)
        }
    }

    /**
     * Image and video pickers both need the storage permission and differ only in the MIME filter
     * passed to GetContent.
     */
    private fun onImagePermissionResult(permissionGranted: Boolean) {
        if (permissionGranted) {
            getContentLauncher.launch("image/*")
            bottomSheet?.dismiss()
        } else {
            requireActivity().showPermissionDeniedDialog(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    private fun onVideoPermissionResult(permissionGranted: Boolean) {
        if (permissionGranted) {
            getContentLauncher.launch("video/*")
            bottomSheet?.dismiss()
        } else {
            requireActivity().showPermissionDeniedDialog(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    /**
     * Target of the last camera launch; it starts as Uri.EMPTY and is read only when the camera
     * reports success.
     */
    private var pendingPhotoUri = Uri.EMPTY
    /**
     * A false result means nothing was captured and is ignored; a URI that can't be turned into a
     * file shows a not-found toast. Unlike picked files, photos skip the size limit.
     */
    private fun onPhotoTaken(photoTaken: Boolean) {
        if (photoTaken) {
            val file = requireContext().contentResolver.createFileFromUri(pendingPhotoUri)
            if (file == null) {
                showToast(R.string.error_content_not_found)
            } else {
                attachFile(file)
            }
        }
    }

    /**
     * Receives the helper's bottom and top values as windowHeight and contentHeight; only the
     * first is used.
     */
    private fun updateBottomMargin(
        params: ViewGroup.MarginLayoutParams,
        insets: Insets,
        imeVisible: Boolean,
        windowHeight: Int,
        contentHeight: Int
    ) {
        // With the keyboard up the margin equals the bottom inset. Otherwise it is windowHeight
        // minus the bottom bar height: 200 px with a 56 px bar gives 144.
        params.bottomMargin = if (imeVisible) {
            insets.bottom
        } else {
            windowHeight - resources.getDimension(R.dimen.osnova_theme_bottombar_height).toInt()
        }
    }

    private fun animateLinkLayout(open: Boolean) {
        // Skips when already in the target state. isInvisible is true only for View.INVISIBLE, so
        // a GONE card still runs the close fade.
        if ((open && binding.linkLayout.isVisible) || (!open && binding.linkLayout.isInvisible)) {
            return
        }
        val linkLayoutAnimator = ObjectAnimator.ofFloat(
            binding.linkLayout,
            View.ALPHA,
            if (open) 0f else 1f,
            if (open) 1f else 0f
        ).apply { duration = 150L }
        // Opening pops the remove button in from zero scale and a 45 degree turn over 250 ms.
        val removeLinkButtonAnimator = ObjectAnimator.ofPropertyValuesHolder(
            binding.removeLinkButton,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1f),
            PropertyValuesHolder.ofFloat(View.ROTATION, 45f, 0f)
        ).apply { duration = 250L }
        AnimatorSet().apply {
            // Opening plays the 150 ms fade and then the button; closing only fades the card out.
            if (open) play(removeLinkButtonAnimator).after(linkLayoutAnimator)
            else play(linkLayoutAnimator)
            interpolator = LinearOutSlowInInterpolator()
            addListener(object : Animator.AnimatorListener {
                // Before the first frame of an opening, the card and button are made visible from
                // their animation start values so they don't flash at full size; the binding check
                // covers animations that outlive the view.
                override fun onAnimationStart(animator: Animator) {
                    if (_binding == null || !open) return
                    binding.linkLayout.isVisible = true
                    binding.linkLayout.alpha = 0f
                    binding.removeLinkButton.isVisible = true
                    binding.removeLinkButton.scaleX = 0f
                    binding.removeLinkButton.scaleY = 0f
                    binding.removeLinkButton.rotation = 45f
                }

                override fun onAnimationEnd(animator: Animator) {}
                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            })
            addListener(object : Animator.AnimatorListener {
                // After closing, the views are hidden and alpha, scale and rotation are reset so
                // the next opening starts from known values.
                override fun onAnimationEnd(animator: Animator) {
                    if (_binding == null || open) return
                    binding.linkLayout.isInvisible = true
                    binding.linkLayout.alpha = 1f
                    binding.removeLinkButton.isInvisible = true
                    binding.removeLinkButton.scaleX = 1f
                    binding.removeLinkButton.scaleY = 1f
                    binding.removeLinkButton.rotation = 0f
                }

                override fun onAnimationStart(animator: Animator) {}
                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            })
        }.start()
    }

    /**
     * Shows the chosen subsite's name and an 18 dp rounded avatar, or the empty cover when no
     * subsite is set.
     */
    private fun updateSubsiteAvatar(subsite: SubsiteEditorPojo?) {
        if (subsite != null) {
            binding.subsiteName.text = subsite.name
            Picasso.get()
                .let {
                    // A square crop URL of size 108 is requested; a result starting with "/data/"
                    // is loaded as a local file, and a null or empty one is replaced by a fixed
                    // non-empty URL.
                    val urlKt = LeonardoOsnova.getSquareCropUrl(subsite.avatarUrl, 108)
                    if (urlKt?.startsWith("/data/") == true) it.load(File(urlKt))
                    else it.load(if (urlKt.isNullOrEmpty()) "http://null" else urlKt)
                }
                .resize(18.dpToPxInt(requireContext()), 18.dpToPxInt(requireContext()))
                .centerCrop()
                .transform(
                    RoundedTransformation(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.osnova_theme_skins_Stroke
                        ),
                        1f.dpToPxFloat(requireContext()),
                        2f.dpToPxFloat(requireContext())
                    )
                )
                .placeholder(R.drawable.osnova_common_rectangle_placeholder)
                .error(R.drawable.osnova_common_rectangle_placeholder)
                .into(binding.subsiteAvatar)
        } else {
            binding.subsiteAvatar.setImageDrawable(
                AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.osnova_theme_cover_subsite_empty
                )
            )
        }
    }

    private fun updatePublishState(loading: Boolean = false) {
        // Image and video buttons are disabled while loading or once the model's file limit is reached.
        binding.addImageButton.isEnabled = !loading && !writingModel.isFileLimitReached()
        binding.addVideoButton.isEnabled = !loading && !writingModel.isFileLimitReached()
        // Publishing needs a subsite plus any of text, files or link attaches: a subsite with only
        // one file passes, and text without a subsite does not.
        val hasText = binding.text.text?.isNotEmpty() == true
        val hasFiles = writingModel.fileCount > 0
        val hasAttaches = attaches.isNotEmpty()
        canSubmit = selectedSubsite != null && (hasText || hasFiles || hasAttaches)
        // The label color follows canSubmit alone, while the button is also unclickable during
        // loading.
        binding.publishButton.isClickable = canSubmit && !loading
        binding.publishButtonText.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                when (canSubmit) {
                    true -> R.color.osnova_theme_skins_ButtonPrimaryDefault
                    else -> R.color.osnova_theme_skins_TextSecondaryDefault
                }
            )
        )
    }

    companion object {
        /**
         * Builds the fragment with its arguments; the bundle keys equal the names of the three
         * ArgumentDelegate properties.
         */
        fun newInstance(
            subsite: SubsiteEditorPojo? = null,
            openAttach: Int? = null,
            subTextArg: String? = null
        ) = EntryNewFragment().apply {
            arguments = bundleOf(
                "subsite" to subsite,
                "openAttach" to openAttach,
                "subText" to subTextArg
            )
        }
    }
}
