/*
 * Runs a screen for writing a new comment on an entry, replying to one, or editing one, with
 * optional image, video and link attachments and @-mention suggestions. The fragment reads its
 * Data from the arguments through a ViewModel built by an injected factory. It wires view events
 * to that model and renders the model's LiveData and flows: draft text, the comment being edited
 * or replied to, mention results, attachment items and submit results. Text changes, attachment
 * additions and each new attachment list call updateSubmitState, which decides whether publishing
 * is allowed. When the model reports a created or edited comment, the fragment posts a fragment
 * result under RESULT_REQUEST_KEY and closes; if the entry's comment editor is disabled,
 * observeViewModel is skipped and only the blocked message is shown.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.squareup.picasso.Picasso
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.onEach
import ru.galnelio.osnova.Main
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.adapter.AppItemDecoration
import ru.galnelio.osnova.adapter.OsnovaListAdapter
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.databinding.FragmentCommentNewBinding
import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.db.pojo.CommentPOJO
import ru.galnelio.osnova.ktx.LinkAction
import ru.galnelio.osnova.ktx.closeKeyboard
import ru.galnelio.osnova.ktx.collectIn
import ru.galnelio.osnova.ktx.dpToPx
import ru.galnelio.osnova.ktx.getCreatedImage
import ru.galnelio.osnova.ktx.highlightRange
import ru.galnelio.osnova.ktx.launchInScope
import ru.galnelio.osnova.ktx.openLink
import ru.galnelio.osnova.ktx.showKeyboard
import ru.galnelio.osnova.ktx.showToast
import ru.galnelio.osnova.ktx.toFile
import ru.galnelio.osnova.ktx.toast
import ru.galnelio.osnova.leonardo.LeonardoOsnova
import ru.galnelio.osnova.livedata.EventObserver
import ru.galnelio.osnova.mvvm.model.WritingCommentModel
import ru.galnelio.osnova.sdk.model.Attach
import ru.galnelio.osnova.sdk.model.CommentOld
import ru.galnelio.osnova.util.WCompatUtil
import ru.galnelio.osnova.util.helper.RegExHelper
import ru.galnelio.osnova.util.helper.ShareHelper
import ru.galnelio.osnova.util.markdown.MarkdownTextParser
import ru.galnelio.osnova.util.markdown.tags.EmailTag
import ru.galnelio.osnova.util.markdown.tags.HashTag
import ru.galnelio.osnova.util.markdown.tags.MentionTag
import ru.galnelio.osnova.util.permissionDeniedAction
import ru.galnelio.osnova.view.dialog.OsnovaBottomSheetDialogFragment
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.listitem.ActionTextListItem
import ru.galnelio.osnova.view.widget.AttachButton
import ru.galnelio.osnova.view.widget.MentionEditText
import ru.galnelio.osnova.view.widget.OsnovaEditText
import ru.galnelio.osnova.view.widget.OsnovaTextView
import ru.elbevik.app.torravo.R
import timber.log.Timber

/**
 * Comment editor screen inflated from fragment_comment_new; its view binding exists only between
 * onViewCreated and onDestroyView.
 */
@AndroidEntryPoint(BaseFragment::class)
class CommentNewFragment : Hilt_CommentNewFragment(
    R.layout.fragment_comment_new
) {
    /**
     * Builds WritingCommentModel from the arguments bundle; used only by the viewModel factory
     * below.
     */
    @Inject
    lateinit var factory: WritingCommentModel.Factory
    /**
     * Supplies uploadFileMaxSize, the bound checked for files picked from storage.
     */
    @Inject
    lateinit var configuration: OsnovaConfiguration
    /**
     * Parses the edited comment's attaches JSON in bindEditedComment.
     */
    @Inject
    lateinit var gson: Gson

    /**
     * The custom factory ignores modelClass and always asks the injected factory for a
     * WritingCommentModel, passing the fragment arguments, which createInstance fills with Data
     * under DATA_KEY; with no arguments an empty Bundle is passed.
     */
    private val viewModel by viewModels<WritingCommentModel>(
        factoryProducer = {
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return factory.create(arguments ?: Bundle()) as T
                }
            }
        }
    )

    /**
     * Feeds the horizontal attachment strip from viewModel.fileItems; held by the fragment, so the
     * same instance is reattached when the view is recreated.
     */
    private val attachmentsAdapter by lazy { OsnovaListAdapter() }
    /**
     * Feeds mentionsList; its items are cleared in onDestroyView.
     */
    private val mentionsAdapter by lazy { OsnovaListAdapter() }

    /**
     * Last close-confirmation dialog, kept so a successful create or edit can dismiss it before
     * closing.
     */
    private var dialog: AlertDialog? = null
    /**
     * Set in onViewCreated and nulled in onDestroyView; read through requiredBinding.
     */
    private var binding: FragmentCommentNewBinding? = null

    /**
     * Recomputed by updateSubmitState; onSubmitClick does nothing while it is false.
     */
    private var canSubmit: Boolean = false
    /**
     * Set from viewModel.editedComment when the model is not in isReply mode but Data.reply is
     * present; its id and level go into createComment.
     */
    private var replyTo: CommentPOJO? = null
    /**
     * Set from viewModel.editedComment when viewModel.isReply is true; its id, text and markdown
     * drive submitEditedComment.
     */
    private var editedComment: CommentPOJO? = null

    /**
     * Target of the camera capture. TakePicture only reports success, so the URI is stored here
     * before launch and read back in the result callback.
     */
    private var pictureUri: Uri = Uri.EMPTY
    /**
     * Created in observeViewModel and stays null on the blocked path, so every use goes through a
     * safe call.
     */
    private var markdownParser: MarkdownTextParser? = null


    /**
     * Handles a picked image or video: a null URI, as when the picker is cancelled, is ignored;
     * otherwise the content is resolved to a File and added only when its length is strictly below
     * configuration.uploadFileMaxSize. With a limit of 1000 bytes, a 999-byte file is added and a
     * 1000-byte file gets the max-size toast.
     */
    private val getContentLauncher = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri ->
        if (uri != null) {
            val file = requireContext().contentResolver.toFile(uri)
            if (file != null) {
                if (file.length() < configuration.uploadFileMaxSize) {
                    addFile2(file)
                } else {
                    toast(R.string.error_file_max_size)
                }
            } else {
                toast(R.string.error_content_not_found)
            }
        }
    }

    /**
     * Runs after the camera app returns; on success the photo written to pictureUri is resolved to
     * a File and added through addFile2.
     */
    private val takePictureLauncher = registerForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { success ->
        if (success) {
            val file = requireContext().contentResolver.toFile(pictureUri)
            if (file != null) {
                addFile2(file)
            } else {
                toast(R.string.error_content_not_found)
            }
        }
    }

    /**
     * Camera permission result: on grant a new image URI is created and stored before TakePicture
     * is launched with it, and the attach sheet is closed; on denial the shared denied-permission
     * handler runs.
     */
    private val cameraPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            pictureUri = requireActivity().getCreatedImage()
            takePictureLauncher.launch(pictureUri)
            bottomSheet?.dismiss()
        } else {
            requireActivity().permissionDeniedAction(Manifest.permission.CAMERA)
        }
    }

    /**
     * Storage permission for images; on grant it opens the system content picker filtered to image
     * MIME types and closes the sheet.
     */
    private val imagePermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            getContentLauncher.launch("image/*")
            bottomSheet?.dismiss()
        } else {
            requireActivity().permissionDeniedAction(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    /**
     * Same as the image path but the picker is filtered to video MIME types; both paths end in
     * getContentLauncher.
     */
    private val videoPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            getContentLauncher.launch("video/*")
            bottomSheet?.dismiss()
        } else {
            requireActivity().permissionDeniedAction(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    /**
     * Non-null view of binding; throws if touched before onViewCreated or after onDestroyView, so
     * callbacks that can outlive the view must not reach it.
     */
    private val requiredBinding get() = binding!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding must be set first, since every later step reads requiredBinding.
        binding = FragmentCommentNewBinding.bind(view)
        (requireActivity() as? Main)?.bottomBar?.visibility = View.GONE

        // The IME listener hands keyboard insets to applyImeInsets, which sets the bottom margin
        // it is given.
        WCompatUtil.Builder(view, requiredBinding.root, requiredBinding.toolbar)
            .setImeListener { layoutParams, ime, isKeyboardShowing, setupHeight, realHeight ->
                applyImeInsets(layoutParams, ime, isKeyboardShowing, setupHeight, realHeight)
            }
            .build()

        // Back arrow: with no text and no files it closes at once, first passing the empty text to
        // updateDraft for new comments; anything typed or attached asks for confirmation instead.
        // These are the same rules as onBackPressed.
        requiredBinding.toolbar.setNavigationIconClickListener {
            requiredBinding.commentEditText.closeKeyboard()
            if (requiredBinding.commentEditText.text.isNullOrEmpty() && viewModel.fileCount <= 0) {
                if (!viewModel.isReply) {
                    viewModel.updateDraft(viewModel.data.entryId, requiredBinding.commentEditText.text.toString())
                }
                closeScreen()
            } else {
                showCloseConfirm()
            }
        }

        // Title follows viewModel.isReply: true shows the edit title, false the new-comment title.
        requiredBinding.toolbar.setTitleRes(
            if (viewModel.isReply) {
                R.string.title_edit_comment
            } else {
                R.string.title_new_comment
            }
        )

        // Attachments scroll horizontally, laid out left to right.
        requiredBinding.attachmentsList.adapter = attachmentsAdapter
        requiredBinding.attachmentsList.layoutManager = LinearLayoutManager(
            context,
            RecyclerView.HORIZONTAL,
            false
        )

        // A null commentEditor counts as enabled. Only an editor with enabled false skips
        // observeViewModel, so no observers, text listeners or attach buttons are set up and the
        // blocked message is shown instead.
        val commentEditor = viewModel.data.commentEditor
        if (commentEditor == null || commentEditor.enabled) {
            observeViewModel(view)
        } else {
            showBlockedText(commentEditor)
        }
    }


    /**
     * Sets up everything the working editor needs; called once per view from onViewCreated, and
     * only when commenting is allowed. Observers and collectors are bound to viewLifecycleOwner so
     * they stop with the view.
     */
    private fun observeViewModel (view: View) {
        bindViewModel(viewModel)
        // Toggles the round progressBar; hideMentions also hides this same bar.
        viewModel.loading.observe(
            viewLifecycleOwner,
            EventObserver {
                requiredBinding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
            }
        )
        // Method references route each LiveData to its handler; createdComment and editedCommentId
        // close the screen when they fire.
        viewModel.mentions.observe(viewLifecycleOwner, ::onMentionsUpdated)
        viewModel.createdComment.observe(viewLifecycleOwner, ::onCommentCreated)
        viewModel.editedCommentId.observe(viewLifecycleOwner, ::onCommentEdited)
        viewModel.submitEnabled.observe(viewLifecycleOwner, ::onSubmitEnabledChanged)

        // Links tapped in the editor open with the CHROME_CUSTOM_TABS link action.
        viewModel.linkClicks.collectIn(viewLifecycleOwner.lifecycleScope) { url ->
            requireActivity().openLink(url, LinkAction.CHROME_CUSTOM_TABS)
        }
        // A tapped mention is handed to ShareHelper.openUrl unchanged.
        viewModel.mentionClicks.collectIn(viewLifecycleOwner.lifecycleScope) { username ->
            ShareHelper.openUrl(requireContext(), username)
        }
        // Removing an attachment needs confirmation; only the positive button passes the id to
        // removeFile.
        viewModel.removeEvents.collectIn(viewLifecycleOwner.lifecycleScope) { id ->
            MaterialAlertDialogBuilder(requireContext(), R.style.osnova_theme_MaterialDialog)
                .setTitle(R.string.title_remove_attach)
                .setMessage(R.string.message_remove_attach)
                .setNegativeButton(R.string.action_cancel, null)
                .setPositiveButton(R.string.action_remove) { _, _ ->
                    viewModel.removeFile(id)
                }
                .show()
        }

        // The parser must exist before the editedComment and draftText collectors below start,
        // since both render text through it.
        markdownParser = MarkdownTextParser.create(requireContext())

        // All three tags use the theme's primary link colour; the MentionTag numbers are passed
        // through as given.
        markdownParser?.addTags(
            HashTag(ContextCompat.getColor(requireContext(), R.color.osnova_theme_skins_TextPrimaryLink)),
            EmailTag(ContextCompat.getColor(requireContext(), R.color.osnova_theme_skins_TextPrimaryLink)),
            MentionTag(requireContext(), ContextCompat.getColor(requireContext(), R.color.osnova_theme_skins_TextPrimaryLink),
                16f,
                19,
                true)
        )


        // Tapping anywhere in the container raises the keyboard for the editor.
        requiredBinding.commentContainer.setOnClickListener { focusEditText(it) }

        // The three attach buttons are made visible only here, so on the blocked path they keep
        // the visibility the layout declares. Each click first checks hasManyFiles.
        requiredBinding.attachImageButton.run {
            visibility = View.VISIBLE
            setOnClickListener { onImageAttachClick(this, it) }
            setIcon(R.drawable.osnova_theme_ic_attach_image)
        }

        requiredBinding.attachVideoButton.run {
            visibility = View.VISIBLE
            setOnClickListener { onVideoAttachClick(this, it) }
            setIcon(R.drawable.osnova_theme_ic_attach_video)
        }

        requiredBinding.attachLinkButton.run {
            visibility = View.VISIBLE
            setOnClickListener { onLinkAttachClick(this, view, it) }
            setIcon(R.drawable.osnova_theme_ic_attach_link)
        }

        requiredBinding.mentionsList.run {
            adapter = mentionsAdapter
            addItemDecoration(AppItemDecoration(requireContext()))
        }

        // Data.withAttach opens the image attach sheet at once by simulating a click, so the
        // hasManyFiles limit still applies.
        if (viewModel.data.withAttach) {
            requiredBinding.attachImageButton.callOnClick()
        }

        // Edit Text.
        requiredBinding.commentEditText.run {
            visibility = View.VISIBLE
            // Every text change rechecks the submit state, and clearing the text also hides the
            // mention list.
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    updateSubmitState()
                    if (s?.isEmpty() == true) {
                        hideMentions()
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })
            // The hint depends only on Data.reply: a reply target switches it to the answer hint.
            hint = if (viewModel.data.reply == null) {
                getString(R.string.writing_comment_text)
            } else {
                getString(R.string.writing_answer_text)
            }
            // The edit text reports a mention query to searchMentions; deleting exactly one
            // character hides the list, while larger removals leave it open.
            setOnMentionInputListener(object : MentionEditText.MentionInputListener {
                override fun onMentionSearch(search: String) {
                    viewModel.searchMentions(search)
                }

                override fun onTextRemoved(start: Int, end: Int) {
                    if ((end - start) == 1) { // One symbol removed
                        hideMentions()
                    }
                }
            })
        }

        // The comment being edited or replied to.
        viewModel.editedComment.onEach { c ->
            Timber.tag(TAG).d("Collect comment isEditMode = ${viewModel.isReply}, replyNotNull = ${viewModel.data.reply != null}")

            // isReply is checked first, so in that mode the comment fills the editor for editing;
            // otherwise a Data.reply makes it the reply target shown in the reply bar. With
            // neither, the emitted comment is dropped.
            if (viewModel.isReply) {
                editedComment = c
                bindEditedComment()
            } else if (viewModel.data.reply != null) {
                replyTo = c
                bindReplyBar()
            }
        }.launchInScope(viewLifecycleOwner.lifecycleScope)

        viewModel.draftText.onEach { c ->
            Timber.tag(TAG).d("Collect draft = $c")
            // The draft is parsed into markdown spans, and the cursor is placed after the last
            // character.
            val spanned = markdownParser?.parseEditable(c)?.toSpanned()
            requiredBinding.commentEditText.setText(spanned)
            requiredBinding.commentEditText.setSelection(spanned.toString().length)
        }.launchInScope(viewLifecycleOwner.lifecycleScope)

        // A chosen suggestion is inserted into the text and the list closes.
        viewModel.mentionClicksFlow.onEach { target ->
            requiredBinding.commentEditText.insertMention(target)
            hideMentions()
        }.launchInScope(viewLifecycleOwner.lifecycleScope)

        // Focus edit text to show keyboard.
        view.postDelayed({
            // Runs on the view's handler 100 ms later rather than at once.
            requiredBinding.commentEditText.showKeyboard()
        }, 100L)

        // Each new attachment list is shown and the submit state rechecked, so a removed or added
        // file updates the publish button.
        viewModel.fileItems.collectIn(viewLifecycleOwner.lifecycleScope) { values ->
            attachmentsAdapter.submitList(values)
            updateSubmitState()
        }

        // The publish button routes to onSubmitClick; the final updateSubmitState sets its initial
        // state before any text arrives.
        requiredBinding.publishButton.setOnClickListener { onPublishClick(it) }
        updateSubmitState()
    }

    /**
     * The adapters are fragment fields and outlive the view, so mention items are cleared here;
     * nulling binding makes requiredBinding throw afterwards.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mentionsAdapter.clear()
        binding = null
    }

    /**
     * Returns true when the press is consumed. An open mention list closes first and nothing else
     * happens; an empty editor with no files saves the draft, for new comments only, and defers to
     * the base handling; otherwise the close confirmation is shown.
     */
    override fun onBackPressed(): Boolean {
        if (requiredBinding.mentionsList.visibility == View.VISIBLE) {
            hideMentions()
            return true
        }

        if (requiredBinding.commentEditText.text.isNullOrEmpty() && viewModel.fileCount <= 0) {
            if (!viewModel.isReply) {
                viewModel.updateDraft(viewModel.data.entryId, requiredBinding.commentEditText.text.toString())
            }
            return super.onBackPressed()
        }

        showCloseConfirm()
        return true
    }

    /**
     * Checks run in this order: canSubmit, then all files uploaded, then edit versus new. With
     * fileCount 2 but hasAttachments false, the not-all-uploaded toast appears and nothing is
     * sent.
     */
    private fun onSubmitClick() {
        if (!canSubmit) {
            return
        }

        if (viewModel.fileCount > 0 && !viewModel.hasAttachments()) {
            toast(R.string.error_files_container_not_all_files_uploaded)
            return
        }

        if (viewModel.isReply) {
            submitEditedComment()
        } else {
            submitNewComment()
        }
    }

    /**
     * Sends the editor text as a new comment; replyTo supplies the parent id and level, and with
     * no reply target the level is null.
     */
    private fun submitNewComment(): Boolean {
        setLoading(true)
        val text = requiredBinding.commentEditText.text.toString()
        val replyId = replyTo?.id.toString()
        viewModel.createComment(viewModel.data.entryId, text, replyId, replyTo?.level)
        return true
    }

    /**
     * Reads oldText before any change, writes the new text into the held comment's markdown and
     * marks it edited, then sends the edit; a missing comment gives id -1.
     */
    private fun submitEditedComment(): Boolean {
        setLoading(true)
        val commentId = editedComment?.id ?: -1
        val oldText = editedComment?.text.toString()
        val text = requiredBinding.commentEditText.text.toString()
        editedComment?.markdown = text
        editedComment?.isEdited = true
        viewModel.editComment(commentId, viewModel.data.entryId, oldText, text)
        return true
    }

    /**
     * With the keyboard hidden the bottom margin is setupHeight less the bottom bar height
     * dimension, so 200 px minus 56 px gives 144 px; with it shown the margin equals the
     * keyboard's bottom inset.
     */
    private fun applyImeInsets(layoutParams: ViewGroup.MarginLayoutParams, ime: Insets, isKeyboardShowing: Boolean, setupHeight: Int, realHeight: Int) {
        if (!isKeyboardShowing) {
            layoutParams.bottomMargin = setupHeight - resources.getDimension(R.dimen.osnova_theme_bottombar_height).toInt()
        } else {
            layoutParams.bottomMargin = ime.bottom
        }
    }

    private fun onPublishClick(view: View) {
        onSubmitClick()
    }

    // ************************************************
    // Attachments
    // ************************************************

    private fun buildImageAttachItems(): List<OsnovaListItem> {
        // listOfNotNull drops the camera row when the device reports no camera, so the sheet has
        // two or three rows. The URL row passes the clipboard text to addAttachment as it is; an
        // empty clipboard adds nothing and shows no message.
        return listOfNotNull(
            ActionTextListItem(
                ActionTextListItem.Data(
                    stringResId = R.string.attach_choose_file,
                    onClick = {
                        imagePermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
                    }
                )
            ),
            if (requireContext().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                ActionTextListItem(
                    ActionTextListItem.Data(
                        stringResId = R.string.attach_take_photo,
                        onClick = {
                            cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                        }
                    )
                )
            } else {
                null
            },
            ActionTextListItem(
                ActionTextListItem.Data(
                    stringResId = R.string.attach_load_from_url,
                    onClick = {
                        val url = ShareHelper.getClipboardText(requireContext())
                        if (url.isNotEmpty() && context != null) {
                            addAttachment(url)
                        }
                        bottomSheet?.dismiss()
                    }
                )
            )
        )
    }

    /**
     * The video sheet always has two rows; here an empty clipboard shows link_not_copied instead
     * of doing nothing.
     */
    private fun buildVideoAttachItems(): List<OsnovaListItem> {
        return listOf(
            ActionTextListItem(
                ActionTextListItem.Data(
                    stringResId = R.string.attach_choose_file,
                    onClick = {
                        videoPermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
                    }
                )
            ),
            ActionTextListItem(
                ActionTextListItem.Data(
                    stringResId = R.string.attach_load_from_url,
                    onClick = {
                        val url = ShareHelper.getClipboardText(requireContext())
                        if (url.isNotEmpty()) {
                            addVideoAttachment(url)
                        } else {
                            toast(R.string.link_not_copied)
                        }
                        bottomSheet?.dismiss()
                    }
                )
            )
        )
    }

    /**
     * When hasManyFiles is true, the limit toast appears on the button and no sheet opens.
     */
    private fun onImageAttachClick(button: AttachButton, view: View) {
        if (viewModel.hasManyFiles()) {
            button.showToast(R.string.comment_file_add_error_max)
        } else {
            showAttachSheet(buildImageAttachItems())
        }
    }

    /**
     * Same limit check as for images, then the video rows.
     */
    private fun onVideoAttachClick(button: AttachButton, view: View) {
        if (viewModel.hasManyFiles()) {
            button.showToast(R.string.comment_file_add_error_max)
        } else {
            showAttachSheet(buildVideoAttachItems())
        }
    }

    private fun onLinkAttachClick(button: AttachButton, hideKeyboardView: View, view: View) {
        if (viewModel.hasManyFiles()) {
            button.showToast(R.string.comment_file_add_error_max)
            return
        }

        val content = ShareHelper.getClipboardText(requireContext())
        val urls = arrayListOf<String>()
        val matcher = RegExHelper.URL_PATTERN.matcher(content)
        while (matcher.find()) {
            urls.add(matcher.group(0))
        }

        val dialogView = View.inflate(requireContext(), R.layout.dialog_create_link, null)
        val textInputLayout = dialogView.findViewById<TextInputLayout>(R.id.textInputLayout)
        textInputLayout.hint = "URL"
        val linkEditText = dialogView.findViewById<TextInputEditText>(R.id.linkEditText)
        linkEditText.setText(if (urls.isNotEmpty()) urls.first() else "http://")
        // Puts the cursor at the end of the prefilled text.
        linkEditText.setSelection(linkEditText.text?.length ?: 0)
        val builder = MaterialAlertDialogBuilder(requireContext(),
            R.style.osnova_theme_MaterialDialog
        )
        // OK runs URL_PATTERN again on the edited field and adds only the first match; with no
        // match, the format error toast appears on the attach button.
        builder
            .setTitle(R.string.dialog_title_external_link)
            .setView(dialogView)
            .setNegativeButton(R.string.action_cancel, null)
            .setPositiveButton(R.string.action_ok) { dialog: DialogInterface, which: Int ->
                val localUrls = arrayListOf<String>()
                val localMatcher = RegExHelper.URL_PATTERN.matcher(linkEditText.text.toString())
                while (localMatcher.find()) {
                    localUrls.add(localMatcher.group(0))
                }

                if (localUrls.isNotEmpty() && !localUrls.first().isNullOrEmpty()) {
                    addLink(localUrls.first())
                    dialog.dismiss()
                } else {
                    button.showToast(R.string.error_link_format)
                }
            }
            .setOnDismissListener {
                // However the dialog closes, the keyboard is hidden through the window token of
                // the view passed in.
                hideKeyboard(hideKeyboardView, it)
            }
            .show()

        // Focus comes first; then, 150 ms later inside the view's lifecycle scope, the keyboard is
        // requested for the field.
        linkEditText.requestFocus()
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            delay(150)
            linkEditText?.showKeyboard()
        }
    }

    /**
     * Uses the activity's InputMethodManager and does nothing if the service is not one.
     */
    private fun hideKeyboard(view: View, dialogInterface: DialogInterface) {
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * One bottom sheet instance is reused: created on first use, otherwise emptied before the new
     * rows are set. The show tag joins the sheet's current tag with this class's canonical name.
     */
    private fun showAttachSheet(items: List<OsnovaListItem>) {
        if (bottomSheet == null) {
            bottomSheet = OsnovaBottomSheetDialogFragment()
        } else {
            bottomSheet?.clearItems()
        }

        bottomSheet?.setItems(items)
        bottomSheet?.show(parentFragmentManager, bottomSheet?.tag + CommentNewFragment::class.java.canonicalName)
    }

    /**
     * Fills the editor for an edit. The stored markdown goes into the text, then the attaches JSON
     * string is parsed and each element is added again as an attachment, with its original JSON
     * kept as rawJson. Anything that is not a non-empty JSON array adds no attachments.
     */
    private fun bindEditedComment() {
        if (editedComment == null) {
            return
        }

        val editText = requiredBinding.commentEditText
        editText.setMarkdown(editedComment?.markdown.toString())

        val array = gson.fromJson(editedComment?.attaches, JsonElement::class.java)
        if (array != null && array.isJsonArray && array.asJsonArray.size() > 0) {
            for (elem in array.asJsonArray) {
                val attach = gson.fromJson(elem, Attach::class.java)
                // Attachments without a uuid get a random one, so each item has an id.
                val uuid = attach.data?.uuid ?: UUID.randomUUID().toString()
                // Types not listed here add nothing.
                when (attach.type) {
                    "image" -> {
                        // A gif uses the resized URL and other images the sized image URL; if the
                        // chosen URL is null, continue skips this element.
                        val image = if (LeonardoOsnova.isGif(attach.data?.type)) {
                            LeonardoOsnova.getResizedUrl(attach.data?.uuid, 700)
                        } else {
                            LeonardoOsnova.getImageUrl(
                                attach.data?.uuid,
                                attach.data?.width,
                                attach.data?.height,
                                true
                            )
                        } ?: continue

                        // Gifs are added as video attachments, with the same URL as both video and
                        // preview.
                        if (LeonardoOsnova.isGif(attach.data?.type)) {
                            addVideoAttachment(image, image, uuid, elem)
                        } else {
                            addAttachment(image, uuid, elem)
                        }
                    }
                    "video" -> {
                        val thumbnail = LeonardoOsnova.getResizedUrl(
                            attach.data?.thumbnail?.data?.uuid,
                            700
                        )
                        // A video without an embed link is skipped; the thumbnail may be null.
                        val url = attach.data?.externalService?.embedLink ?: continue
                        addVideoAttachment(url, thumbnail, uuid, elem)
                    }
                    "telegram", "link", "instagram", "tweet", "universalbox" -> {
                        // Writes the resolved uuid back, so the link data carries the same id as
                        // the item.
                        attach.data?.uuid = uuid
                        addLinkAttachment(attach.link, uuid, elem)
                    }
                }
            }
        }
    }

    /**
     * Shows who is being replied to: name, text or a placeholder line for a media-only reply, and
     * avatar. With no target the bar is hidden.
     */
    private fun bindReplyBar() {
        if (replyTo == null) {
            requiredBinding.replyBar.visibility = View.GONE
            return
        }

        requiredBinding.replyBar.visibility = View.VISIBLE
        requiredBinding.replyAuthor.text = replyTo?.author?.name

        if (!replyTo?.markdown.isNullOrEmpty()) {
            requiredBinding.replyText.text =
                markdownParser?.parse(replyTo?.markdown)?.toSpanned()
        } else {
            requiredBinding.replyText.setText(R.string.comment_new_reply_media_file_attached)
        }

        val avatarUrl = LeonardoOsnova.getAvatarUrl(replyTo?.author?.avatar, 108)
        // The avatar is resized to 40 dp square and center-cropped; a null or empty URL is
        // replaced with a fixed string, and the circle drawable stands in both while loading and
        // on error.
        Picasso.get()
            .load(if (avatarUrl.isNullOrEmpty()) "http://null" else avatarUrl)
            .resize(40.dpToPx(requireContext()), 40.dpToPx(requireContext()))
            .centerCrop()
            .placeholder(R.drawable.osnova_common_circle_placeholder)
            .error(R.drawable.osnova_common_circle_placeholder)
            .into(requiredBinding.replyAvatar)

        // Only a reply with text can be tapped to open the copy dialog; a media-only reply loses
        // its background instead.
        if (!replyTo?.markdown.isNullOrEmpty()) {
            requiredBinding.replyBar.setOnClickListener {
                showCopyReplyDialog(it)
            }
        } else {
            requiredBinding.replyBar.background = null
        }
    }

    /**
     * Opens a dialog with the replied-to comment, from which selected text can be quoted into the
     * editor.
     */
    private fun showCopyReplyDialog(view: View) {
        val context = requireContext()
        val layout = RelativeLayout.inflate(context, R.layout.dialog_comment_copy, null)
        val avatar = layout.findViewById<ShapeableImageView>(R.id.avatar)
        val avatarUrl = LeonardoOsnova.getAvatarUrl(replyTo?.author?.avatar, 310)
        Picasso.get()
            .load(if (avatarUrl.isNullOrEmpty()) "http://null" else avatarUrl)
            .placeholder(R.drawable.osnova_common_circle_placeholder)
            .error(R.drawable.osnova_common_circle_placeholder)
            .into(avatar)

        val name = layout.findViewById<MaterialTextView>(R.id.name)
        name.text = replyTo?.author?.name

        val text = layout.findViewById<MaterialTextView>(R.id.text)
        text.text = markdownParser?.parse(replyTo?.markdown)?.toSpanned()
        // The text view does not raise the keyboard on focus, and its selection mode gets a quote
        // action.
        text.showSoftInputOnFocus = false
        text.customSelectionActionModeCallback = object :
            OsnovaEditText.ActionModeCallback {
            override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                // Item id 15 ties this menu entry to the click branch below.
                val copy = menu?.add(0, 15, 0, getString(R.string.action_quote))
                copy?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                return true
            }

            override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
                when (item?.itemId) {
                    15 -> {
                        // Without focus the whole text is quoted; with focus the selection bounds
                        // are ordered and clamped at 0, so a backward selection from 10 to 4
                        // yields 4..10.
                        var min = 0
                        var max = text.length()
                        if (text.isFocused) {
                            val selStart = text.selectionStart
                            val selEnd = text.selectionEnd

                            min = Math.max(0, Math.min(selStart, selEnd))
                            max = Math.max(0, Math.max(selStart, selEnd))
                        }
                        val selectedText = text.text?.subSequence(min, max).toString()

                        val editText = requiredBinding.commentEditText
                        // The quote is a markdown blockquote line ending in a newline, preceded by
                        // a newline when the editor already has text. With "Hi" in the editor and
                        // "abc" selected, the editor ends up as "Hi\n> abc\n".
                        val quote = "${
                            if (editText.text.toString().isEmpty()) "" else "\n" }> $selectedText\n"
                        // The quote is appended to the editor's Editable, then the whole text is
                        // set again as markdown so it is rendered anew.
                        editText.setMarkdown(editText.text?.append(quote).toString() )

                        mode?.finish()
                        return true
                    }
                }
                return false
            }
        }

        MaterialAlertDialogBuilder(requireContext(), R.style.osnova_theme_MaterialDialog)
            .setView(layout)
            .show()
    }

    /**
     * Each add helper forwards to the model and then rechecks the submit state, so the publish
     * button reflects the new attachment. uuid and rawJson are given only when restoring an edited
     * comment's attachments.
     */
    private fun addAttachment(
        url: String,
        uuid: String? = null,
        rawJson: JsonElement? = null
    ) {
        viewModel.addAttachmentUrl(url, uuid, rawJson)
        updateSubmitState()
    }

    private fun addFile2(file: File) {
        viewModel.addFile(file)
        updateSubmitState()
    }

    private fun addVideoAttachment(
        url: String,
        previewUrl: String? = null,
        uuid: String? = null,
        rawJson: JsonElement? = null
    ) {
        // previewUrl moves to the last argument of attachVideoLink.
        viewModel.attachVideoLink(url, uuid, rawJson, previewUrl)
        updateSubmitState()
    }

    private fun addLink(url: String) {
        viewModel.addLink(url)
        updateSubmitState()
    }

    private fun addLinkAttachment(
        linkAttach: Attach.Link?,
        uuid: String,
        rawJson: JsonElement
    ) {
        viewModel.attachLinkItem(linkAttach, uuid, rawJson)
        updateSubmitState()
    }

    /**
     * The dialog is kept in the dialog field, so onCommentCreated and onCommentEdited can dismiss
     * it.
     */
    private fun showCloseConfirm() {
        val builder = MaterialAlertDialogBuilder(requireContext(), R.style.osnova_theme_MaterialDialog)
        builder.setTitle(R.string.app_name)
        builder.setMessage(R.string.message_editor_close)
        builder.setPositiveButton(R.string.action_yes, ::onCloseConfirmed)
        builder.setNegativeButton(R.string.action_no, null)
        dialog = builder.show()
    }

    /**
     * Confirming a close saves the current text as the entry's draft for new comments, not edits,
     * then clears files and closes.
     */
    private fun onCloseConfirmed(dialog: DialogInterface, which: Int) {
        if (!viewModel.isReply) {
            viewModel.updateDraft(
                viewModel.data.entryId,
                requiredBinding.commentEditText.text.toString()
            )
        }
        viewModel.clearFiles()
        closeScreen()
    }

    private fun focusEditText(view: View) {
        requiredBinding.commentEditText.showKeyboard()
    }

    // ************************************************
    // Observers
    // ************************************************

    private fun updateSubmitState(loading: Boolean = false) {
        // Publishing needs the editor enabled, with null counting as enabled, and either text or
        // at least one file.
        val commentEnabled = viewModel.data.commentEditor?.enabled ?: true
        val hasComment = requiredBinding.commentEditText.text?.toString().isNullOrEmpty().not()
        val hasFiles = viewModel.fileCount > 0
        canSubmit = commentEnabled && (hasComment || hasFiles)

        // Clickable only when canSubmit is true and not loading: text present while loading gives
        // canSubmit true but no clicks. The colour follows canSubmit alone.
        requiredBinding.publishButton.isClickable = !(!canSubmit || loading)

        val color = if (canSubmit) {
            R.color.osnova_theme_skins_ButtonPrimaryDefault
        } else {
            R.color.osnova_theme_skins_TextSecondaryDefault
        }
        requiredBinding.publishButtonText.setTextColor(
            ContextCompat.getColor(requireContext(), color)
        )
    }

    /**
     * An empty result list hides the suggestions and cancels the search.
     */
    private fun onMentionsUpdated(items: List<OsnovaListItem>) {
        if (items.isEmpty()) {
            hideMentions()
        } else {
            showMentions(items)
        }
    }

    /**
     * Tells the parent through the fragment result API: IS_EDITED_COMMENT_KEY false, with the new
     * comment under COMMENT_KEY. Any open close dialog is dismissed before leaving.
     */
    private fun onCommentCreated(comment: CommentOld) {
        setFragmentResult(
            RESULT_REQUEST_KEY,
            bundleOf(
                IS_EDITED_COMMENT_KEY to false,
                COMMENT_KEY to comment
            )
        )
        dialog?.dismiss()
        closeScreen()
    }

    /**
     * Uses the same result key with IS_EDITED_COMMENT_KEY true and only the id under
     * COMMENT_ID_KEY, so a listener reads the key that matches the flag.
     */
    private fun onCommentEdited(id: Int) {
        setFragmentResult(
            RESULT_REQUEST_KEY,
            bundleOf(
                IS_EDITED_COMMENT_KEY to true,
                COMMENT_ID_KEY to id
            )
        )
        dialog?.dismiss()
        closeScreen()
    }

    /**
     * A true value from submitEnabled turns the loading state off, and false turns it on.
     */
    private fun onSubmitEnabledChanged(isEnabled: Boolean) {
        setLoading(!isEnabled)
    }

    /**
     * The transition runs only when the list goes from hidden to shown, so updates while it is
     * open are not animated.
     */
    private fun showMentions(mentions: List<OsnovaListItem>) {
        mentionsAdapter.submitList(mentions)
        if (requiredBinding.mentionsList.visibility == View.GONE) {
            TransitionManager.beginDelayedTransition(requiredBinding.mentionsContainer)
        }
        requiredBinding.mentionsList.visibility = View.VISIBLE
    }

    /**
     * Always cancels the pending search in the model, even if the list is already hidden, and also
     * hides the round progress bar.
     */
    private fun hideMentions() {
        viewModel.cancelMentionsSearch()
        if (requiredBinding.mentionsList.visibility == View.VISIBLE) {
            TransitionManager.beginDelayedTransition(requiredBinding.mentionsContainer)
        }
        requiredBinding.progressBar.visibility = View.GONE
        requiredBinding.mentionsList.visibility = View.GONE
    }

    /**
     * Shows the linear bar and disables the editor and the three attach buttons while loading;
     * updateSubmitState(isLoading) then keeps the publish button unclickable.
     */
    private fun setLoading(isLoading: Boolean) {
        requiredBinding.run {
            linearProgressBar.visibility = if (isLoading) View.VISIBLE else View.GONE

            commentEditText.isEnabled = !isLoading
            attachVideoButton.isEnabled = !isLoading
            attachImageButton.isEnabled = !isLoading
            attachLinkButton.isEnabled = !isLoading
        }

        canSubmit = !isLoading
        hideKeyboardIfNeeded()
        updateSubmitState(isLoading)
    }

    /**
     * Shown instead of the editor when commenting is disabled: the markdown message is displayed,
     * the reason highlighted and links opened through ShareHelper, and the publish button is
     * hidden.
     */
    private fun showBlockedText(commentEditor: Embeds.EntryCommentEditor) {
        requiredBinding.blockedText.run {
            visibility = View.VISIBLE
            setMarkdownText(commentEditor.text, true)
            // The reason is highlighted where it first appears in the displayed text; in "Comments
            // closed: spam", the reason "spam" gives the range 17 to 21.
            commentEditor.reason?.let { reason ->
                highlightRange(
                    text.indexOf(reason),
                    text.indexOf(reason) + reason.length
                )
            }
            setMarkdownDelegateClickListener(object : OsnovaTextView.MarkdownDelegateClickListener {
                override fun onClick(target: String?, type: OsnovaTextView.LinkType) {
                    ShareHelper.openUrl(requireContext(), target)
                }
            })
        }

        requiredBinding.publishButton.visibility = View.GONE
    }

    /**
     * Arguments of the comment editor.
     * @param entryId The id of entry, by which we create a new comment.
     * @param reply Comment that is replied to.
     * @param edited Comment that is edited.
     * @param withAttach Whether the image attach sheet is opened right after the editor is shown.
     */
    data class Data(
        val entryId: Int,
        val reply: Pair<Int, String>? = null,
        val edited: Pair<Int, String>? = null,
        val withAttach: Boolean = false,
        val commentEditor: Embeds.EntryCommentEditor?
    ) : Parcelable {
        /**
         * Fields are read in the same order writeToParcel writes them; reply and edited travel as
         * serialized Pairs, and withAttach as 1 or 0.
         */
        @Suppress("UNCHECKED_CAST")
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readSerializable() as Pair<Int, String>?,
            parcel.readSerializable() as Pair<Int, String>?,
            parcel.readInt() != 0,
            parcel.readParcelable(Data::class.java.classLoader)
        )

        /**
         * reply wins when both are set; it is not parcelled but rebuilt in init on each
         * construction.
         */
        val target: Pair<Int, String>?

        init {
            target = reply ?: edited
        }

        /**
         * This order must match the Parcel constructor.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(entryId)
            parcel.writeSerializable(reply)
            parcel.writeSerializable(edited)
            parcel.writeInt(if (withAttach) 1 else 0)
            parcel.writeParcelable(commentEditor, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Rebuilds Data through the Parcel constructor, as Parcelable requires.
         */
        companion object CREATOR : Parcelable.Creator<Data> {
            override fun createFromParcel(parcel: Parcel): Data {
                return Data(parcel)
            }

            override fun newArray(size: Int): Array<Data?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object {
        private val TAG = CommentNewFragment::class.simpleName

        /**
         * Stores Data under DATA_KEY in the arguments, which the viewModel factory passes whole to
         * the injected factory.
         */
        fun createInstance(data: Data): CommentNewFragment {
            return CommentNewFragment().apply {
                arguments = bundleOf(DATA_KEY to data)
            }
        }

        /**
         * Keys of the fragment result sent after a successful create or edit.
         */
        const val RESULT_REQUEST_KEY = "comment_new_fragment_request_key"
        const val COMMENT_KEY = "comment"
        const val IS_EDITED_COMMENT_KEY = "isEdited"
        const val COMMENT_ID_KEY = "commentId"

        private const val DATA_KEY = "data"
    }
}
