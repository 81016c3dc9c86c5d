/*
 * Shows one subsite's profile. A collapsing header holds the cover, avatar, name, counters and
 * subscribe, message and notification buttons, and above a tabbed pager of entries, comments, jobs
 * and events pages. SubsiteModel feeds the screen through LiveData and flows that are observed in
 * onViewCreated. Each subsite emission runs bindSubsite, which rebuilds the header, the action
 * buttons and the tab set, and hands counters to SubsiteFragmentsAdapter so it can decide which
 * pages exist. The app bar offset listener fades the header buttons into the toolbar and drives
 * updateToolbarState and the status bar colour. A cover or avatar change goes from a bottom sheet
 * item to a permission launcher, then to a picker or camera launcher, and then to
 * model.uploadFile, with model.imageType set before the picker opens so the upload knows its
 * target.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.util.SparseArray
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.onEach
import ru.galnelio.osnova.Main
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.databinding.FragmentSubsiteBinding
import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.db.entities.DBSubsite
import ru.galnelio.osnova.db.pojo.SubsiteEditorPojo
import ru.galnelio.osnova.ktx.LinkAction
import ru.galnelio.osnova.util.assistedViewModels
import ru.galnelio.osnova.ktx.collectIn
import ru.galnelio.osnova.ktx.collectWithLifecycle
import ru.galnelio.osnova.ktx.createFileFromUri
import ru.galnelio.osnova.ktx.createImageUri
import ru.galnelio.osnova.ktx.dpToPxFloat
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.ktx.launchAndRepeatWithViewLifecycle
import ru.galnelio.osnova.ktx.openLinkFromContext
import ru.galnelio.osnova.ktx.pluralize
import ru.galnelio.osnova.ktx.setDeltaColor
import ru.galnelio.osnova.ktx.setLightNavigationBar
import ru.galnelio.osnova.ktx.setLightStatusBar
import ru.galnelio.osnova.ktx.setInsetsListener
import ru.galnelio.osnova.ktx.setSignedNumberText
import ru.galnelio.osnova.livedata.EventObserver
import ru.galnelio.osnova.mvvm.BaseViewModel
import ru.galnelio.osnova.mvvm.model.SubsiteModel
import ru.galnelio.osnova.mvvm.model.setSubsiteValue
import ru.galnelio.osnova.storage.RepoTags
import ru.galnelio.osnova.util.WCompatUtil
import ru.galnelio.osnova.util.helper.DateHelper
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.util.helper.ShareHelper
import ru.galnelio.osnova.util.markdown.tags.WebLinkTag
import ru.galnelio.osnova.util.showPermissionDeniedDialog
import ru.galnelio.osnova.view.activity.GalleryActivity
import ru.galnelio.osnova.view.dialog.OsnovaBottomSheetDialogFragment
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.listitem.ActionTextListItem
import ru.galnelio.osnova.view.widget.blocks.EntryWriteBlockView
import ru.galnelio.osnova.view.widget.media.MediaItem
import ru.elbevik.app.torravo.R
import ru.galnelio.osnova.common.R as CommonR

/**
 * Hilt generates Hilt_SubsiteFragment as the real superclass, with BaseFragment above it. The
 * layout id passed to the constructor lets Fragment inflate the view itself, so onViewCreated only
 * binds to the inflated view.
 */
@AndroidEntryPoint(BaseFragment::class)
class SubsiteFragment : Hilt_SubsiteFragment(R.layout.fragment_subsite) {
    /**
     * Hilt fills this during attach. It must be in place before the first access to model, because
     * the model delegate builds the view model through this factory.
     */
    @Inject lateinit var factory: SubsiteModel.Factory
    @Inject lateinit var configuration: OsnovaConfiguration

    /**
     * Built through the assisted factory, so the view model survives configuration changes while
     * this fragment's views are rebuilt.
     */
    private val model: SubsiteModel by assistedViewModels { factory.create(it) }
    /**
     * Holds a value only between onViewCreated and onDestroyView. requireBinding throws outside
     * that window, so every listener, launcher callback and observer that touches views must fire
     * only while the view exists.
     */
    private var binding: FragmentSubsiteBinding? = null

    /**
     * Created once per fragment instance and kept across view recreation, so the pager pages and
     * the fragment cache inside it outlive a destroyed view.
     */
    private var fragmentsAdapter: SubsiteFragmentsAdapter? = null
    /**
     * Last selected pager page. It is written by onPageSelected, saved under "viewPagerPosition"
     * and restored in onViewCreated. bindSubsite clamps it when fewer tabs exist.
     */
    private var viewPagerPosition = 0

    /**
     * Set when the user taps subscribe or unsubscribe. While it is true, a subscribed subsite
     * shows the unsubscribe state (2) instead of the write state (3), and the more menu leaves out
     * its unsubscribe entry.
     */
    private var pendingSubscribe = false
    /**
     * Set on the first tap of the notification button. It keeps that button visible after
     * isSubscribedToNewPosts turns true, and it removes the notification entry from the more menu.
     */
    private var notificationsToggled = false

    /**
     * Computed by the offset listener from where the name label sits on screen. onResume reuses it
     * to restore the toolbar title without waiting for a scroll.
     */
    private var titleVisible = false
    /**
     * Starts true and is recomputed by updateCover. It picks the shorter cover height and turns
     * off the toolbar shadow in updateToolbarState.
     */
    private var coverMissing = true
    /**
     * The TakePicture result carries only a success flag, so the target Uri has to be kept here
     * between launching the camera and reading its result.
     */
    private var cameraImageUri: Uri = Uri.EMPTY

    /**
     * Picker result for both image and video selection. A null Uri means the user cancelled, and
     * nothing happens. The content is copied into a File before its size is checked.
     */
    private val fileLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            uri ?: return@registerForActivityResult
            val cr = requireContext().contentResolver
            val file = cr.createFileFromUri(uri)
            when {
                file == null -> showMessage(R.string.error_content_not_found)
                // Strict comparison: a file whose length equals getMaxFileSize is rejected with
                // the size error. Only a shorter file reaches uploadFile, which sends it as
                // whatever model.imageType was set to before launch.
                file.length() < configuration.getMaxFileSize() -> model.uploadFile(file)
                else -> showMessage(R.string.error_file_max_size)
            }
        }

    /**
     * Reads the photo back from cameraImageUri. Unlike the picker path, no size limit is applied,
     * and a failed or cancelled capture does nothing.
     */
    private val cameraLauncher =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
            if (success) {
                val cr = requireContext().contentResolver
                val file = cr.createFileFromUri(cameraImageUri)

                when (file) {
                    null -> showMessage(R.string.error_content_not_found)
                    else -> model.uploadFile(file)
                }
            }
        }

    /**
     * On grant, the avatar target is set first, then a fresh image Uri is stored, then the camera
     * opens, so the later upload in cameraLauncher goes to the avatar. The bottom sheet is
     * dismissed only after the launch. A denial shows the permission explanation dialog instead.
     */
    private val avatarCameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { permission ->
            if (permission) {
                model.imageType = SubsiteModel.ImageType.AVATAR
                cameraImageUri = requireActivity().createImageUri()
                cameraLauncher.launch(cameraImageUri)
                showInDialogDismiss()
            } else {
                requireActivity().showPermissionDeniedDialog(Manifest.permission.CAMERA)
            }
        }

    /**
     * Same order as the camera path: set the avatar target, then open the picker limited to image
     * MIME types, then close the sheet.
     */
    private val avatarStoragePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { permission ->
            if (permission) {
                model.imageType = SubsiteModel.ImageType.AVATAR
                fileLauncher.launch("image/*")
                showInDialogDismiss()
            } else {
                requireActivity().showPermissionDeniedDialog(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }

    /**
     * Cover counterpart of the avatar camera launcher. Only the ImageType assigned differs, which
     * routes the captured photo to the cover upload.
     */
    private val coverCameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { permission ->
            if (permission) {
                model.imageType = SubsiteModel.ImageType.COVER
                cameraImageUri = requireActivity().createImageUri()
                cameraLauncher.launch(cameraImageUri)
                showInDialogDismiss()
            } else {
                requireActivity().showPermissionDeniedDialog(Manifest.permission.CAMERA)
            }
        }

    /**
     * Cover image picking through the storage permission. It sets COVER before opening the picker
     * so fileLauncher uploads to the cover.
     */
    private val coverStoragePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { permission ->
            if (permission) {
                model.imageType = SubsiteModel.ImageType.COVER
                fileLauncher.launch("image/*")
                showInDialogDismiss()
            } else {
                requireActivity().showPermissionDeniedDialog(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }

    /**
     * Same storage permission flow, but the picker asks for video MIME types. It is reached only
     * from the cover menu item that is added when Plus is enabled.
     */
    private val coverVideoPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { permission ->
            if (permission) {
                model.imageType = SubsiteModel.ImageType.COVER
                fileLauncher.launch("video/*")
                showInDialogDismiss()
            } else {
                requireActivity().showPermissionDeniedDialog(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }

    /**
     * Closes the shared bottom sheet, if any, once a picker or camera has been launched from one
     * of its items.
     */
    private fun showInDialogDismiss() {
        getBottomSheet()?.dismiss()
    }

    /**
     * Besides fading views, this listener stores the last offset and fade values.
     * pageChangeListener, isExpandedEnough, updateToolbarState and onViewCreated read them, and
     * onViewCreated uses them to restore the toolbar after view recreation.
     */
    private val appBarListener = object : AppBarLayout.OnOffsetChangedListener {
        var alpha = 1.0f
        var verticalOffset = 0
        var ratio = 0f

        override fun onOffsetChanged(layout: AppBarLayout?, offset: Int) {
            // Skips callbacks that arrive after the view is gone and repeated callbacks with an
            // unchanged offset, so the work below runs once per real scroll step.
            if (activity != null && binding != null && offset != verticalOffset) {
                verticalOffset = offset
                // A hidden cover overlay uses a distance of 5 instead of 35, so the header buttons
                // fade out and the toolbar takes over after a much shorter scroll.
                val fadeDistance = when {
                    requireBinding().subsiteCoverView.isOverlayHidden() -> 5.0f
                    else -> 35.0f
                }
                // Offset -10 with distance 35 gives alpha 1 - 20/35 ≈ 0.43. Offset -20 gives 1 -
                // 40/35 ≈ -0.14, which hides the expanded buttons on the next line.
                alpha = 1.0f - kotlin.math.abs(verticalOffset) * 2.0f / fadeDistance
                requireBinding().backButton.alpha = alpha
                requireBinding().shareButton.alpha = alpha
                requireBinding().expandedButtons.isVisible = alpha >= 0.0f
                // Lags alpha by 0.2 so the toolbar fades in later. Offset -10 gives 10/35 - 0.2 ≈
                // 0.086, and the toolbar becomes fully opaque at offset -42.
                ratio = kotlin.math.abs(verticalOffset) / fadeDistance - 0.2f
                requireBinding().toolbarContainer.alpha = ratio
                // The toolbar container shows only once alpha reaches 0 or below. At exactly 0,
                // both it and the expanded buttons are visible.
                requireBinding().toolbarContainer.isVisible = alpha <= 0.0f
                val nameLocation = IntArray(2)
                val appbarLocation = IntArray(2)
                // Pull-to-refresh works only with the app bar fully expanded (offset 0) or while a
                // refresh is already running, so a downward drag over a collapsed header scrolls
                // instead of refreshing.
                requireBinding().refresh.isEnabled =
                    requireBinding().refresh.isRefreshing || offset == 0
                requireBinding().nameTextView.getLocationOnScreen(nameLocation)
                requireBinding().appbar.getLocationOnScreen(appbarLocation)
                // Both y values come from getLocationOnScreen. If the app bar top is 100 and the
                // name top is 300 with height 40, then 100 < 260, so the name is still visible and
                // the toolbar title stays empty.
                val titleOnScreen = appbarLocation[1] < nameLocation[1] - requireBinding().nameTextView.height
                titleVisible = !titleOnScreen
                // The toolbar title shows the name only after the header name has scrolled under
                // the app bar, so the name is never shown twice.
                requireBinding().toolbar.setTitleText(if (titleVisible) model.currentSubsite?.name else null)
                updateToolbarState()
            }
        }

        // Same 5 or 35 choice as the fade, but converted from dp to pixels before comparing. At
        // density 3, an offset of -90 is below 105 px and still counts as expanded enough.
        fun isExpandedEnough(): Boolean {
            val expectedHeight = when {
                requireBinding().subsiteCoverView.isOverlayHidden() -> 5.0f.dpToPxFloat(requireContext())
                else -> 35.0f.dpToPxFloat(requireContext())
            }
            return kotlin.math.abs(verticalOffset).toFloat() < expectedHeight
        }
    }

    /**
     * Disables pull-to-refresh while the pager is being dragged or is settling, so a horizontal
     * swipe cannot start a refresh. Once idle, it uses the same expanded-app-bar rule as the
     * offset listener.
     */
    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageScrollStateChanged(state: Int) {
            val scrolled = state == ViewPager.SCROLL_STATE_IDLE
            requireBinding().refresh.isEnabled = scrolled &&
                (requireBinding().refresh.isRefreshing || appBarListener.verticalOffset == 0)
        }

        // Remembers the page so it can be saved in onSaveInstanceState and restored after a
        // rebind.
        override fun onPageSelected(position: Int) {
            viewPagerPosition = position
        }
    }

    /**
     * Throws if called before onViewCreated or after onDestroyView.
     */
    private fun requireBinding(): FragmentSubsiteBinding = binding!!

    /**
     * Rebuilds every header view, the action buttons and the tabs from one subsite. refresh is the
     * second half of the model's subsite pair, and when it is true the entries page is also handed
     * the new subsite. It is called on every distinct emission of subsiteLiveData, so each click
     * listener is replaced on each call.
     */
    private fun bindSubsite(subsite: DBSubsite, refresh: Boolean) {
        // Missing counters count as zero subscribers, which selects the no_subscribers text
        // further down.
        val subscribers = subsite.counters?.subscribers ?: 0
        // True only when both this subsite and the signed-in user's subsite are available for
        // messenger. It decides whether a write action can be offered.
        val subscribed = subsite.isAvailableForMessenger && auth.subsite?.isAvailableForMessenger == true
        // Maps the subscription flags to a button state. For example, subscribed with no pending
        // tap and messenger available gives 3 (write). Subscribed with a pending tap gives 2
        // (unsubscribe). Not subscribed gives 1 (subscribe). An unknown isSubscribed gives null,
        // which hides the button.
        val displayButtonState = when {
            subsite.isSubscribed == true && !pendingSubscribe && subscribed -> 3
            subsite.isSubscribed == true -> 2
            subsite.isSubscribed == false -> 1
            else -> null
        }

        updateCover(subsite.cover)
        requireBinding().changeCoverCardView.apply {
            // Flat in the light theme and raised 2dp in the dark theme.
            cardElevation = when {
                requireContext().resources.getBoolean(CommonR.bool.is_light_theme) -> 0.0f
                else -> dpToPxFloat(2.0f, context)
            }
            // The change-cover card appears only on the user's own subsite, when the server allows
            // a cover change and the subsite is not banned.
            isVisible = model.isCurrentSubsite() && subsite.canChangeCover && !subsite.isBanned
            setOnClickListener {
                showCoverMenu(model.currentSubsite)
            }
        }

        requireBinding().avatarView.apply {
            loadAvatar(subsite.avatarUrl.toString())
            setChangeImageVisibility(model.isCurrentSubsite() && subsite.canChangeAvatar && !subsite.isBanned)
            setOnClickListener {
                showAvatarMenu(subsite)
            }
        }

        requireBinding().nameTextView.text = subsite.name
        requireBinding().verifiedImageView.isVisible = subsite.isVerified

        requireBinding().plusImageView.apply {
            isVisible = configuration.isPlusEnabled() && subsite.isPlus == true
            setOnClickListener {
                when {
                    // With purchase available, a tap opens the Plus preferences only when the
                    // signed-in user is already Plus and otherwise does nothing. Without purchase,
                    // it opens the website's /plus page in a Chrome custom tab.
                    configuration.isPlusPurchaseAvailable() -> auth.isPlus().let {
                        if (it) addFragment(PreferencesPlusFragment())
                    }

                    else -> context?.openLinkFromContext(
                        configuration.getWebsiteUrl() + "/plus",
                        LinkAction.CHROME_CUSTOM_TABS
                    )
                }
            }
        }

        requireBinding().ratingTextView.apply {
            setSignedNumberText(subsite.karma)
            setDeltaColor(subsite.karma)
            // Karma is shown only for personal blogs. Its sign and colour come from the same karma
            // value.
            isVisible = subsite.subsiteSubType == DBSubsite.SubsiteSubType.PERSONAL_BLOG
        }

        requireBinding().subsLayout.apply {
            setOnClickListener {
                // Opens the subscriber list for this subsite, keyed by the repository tag built
                // from the subsite id.
                addFragment(
                    SubsitesByTagFragment.newInstance(
                        subsite.id,
                        R.string.subscribers,
                        RepoTags.subsiteSubscribers(subsite.id),
                        2,
                        isSubscriptionEnabled = true
                    )
                )
            }
            isVisible = true
        }

        requireBinding().avatarsLayout.apply {
            val avatars = subsite.subscribersAvatars ?: emptyList()
            setAvatars(avatars)
            // A null list is treated as empty, and the avatar strip appears only when at least
            // three avatars are present.
            isVisible = avatars.size >= 3
        }
        requireBinding().avatarsLayout.setAvatars(subsite.subscribersAvatars ?: emptyList())

        // Zero gets its own string. Any other count, including a negative one, goes through the
        // plural array, for example 5 with subscribers_plural.
        requireBinding().subscribersTextView.text = when (subscribers) {
            0 -> getString(R.string.no_subscribers)
            else -> subscribers.pluralize(
                resources.getStringArray(R.array.subscribers_plural)
            )
        }

        // Links in the description are coloured with the theme link colour. The view is hidden for
        // a null or empty description, but while visible, any tap on it opens the subsite info
        // page.
        requireBinding().descriptionTextView.apply {
            setMarkdownTags(
                arrayOf(WebLinkTag(
                    ContextCompat.getColor(
                        context,
                        R.color.osnova_theme_skins_TextPrimaryLink
                    )
                ))
            )
            setMarkdown(subsite.description, true)
            isVisible = !subsite.description.isNullOrEmpty()
            isClickable = true
            setOnClickListener {
                addFragment(SubsiteInfoFragment.newInstance(model.subsiteId))
            }
        }

        // Subscribe, message and notification controls exist only when viewing someone else's
        // subsite. The owner gets the edit profile button instead.
        requireBinding().buttonsContainer.isVisible = !model.isCurrentSubsite()

        if (!model.isCurrentSubsite()) {
            requireBinding().actionButton.apply {
                // The click branches on the view tag written by setActionButtonState, so the
                // action always matches the state last drawn, not the state computed in this call.
                setOnClickListener {
                    when (it.tag) {
                        1, 2 -> {
                            pendingSubscribe = true
                            when (auth.isAuthorized()) {
                                // The last argument is true when the subsite is currently
                                // unsubscribed, so this subscribes. A subscribed subsite passes
                                // false and is unsubscribed.
                                true -> model.subscribeChange(
                                    model.subsiteId,
                                    model.currentSubsite?.inAppTagName.toString(),
                                    subsite.isSubscribed == false
                                )

                                false -> addFragment(SignInSignUpFragment.newInstance())
                            }
                        }
                        3 -> {
                            addFragment(MessengerChatFragment.newInstance(subsite.id.toString()))
                        }
                    }
                }
            }

            // A null state hides the button. Otherwise the button is made visible before its
            // colours, icon and text are applied for the chosen state.
            when (displayButtonState) {
                null -> requireBinding().actionButton.visibility = View.GONE
                else -> {
                    requireBinding().actionButton.visibility = View.VISIBLE
                    setActionButtonState(displayButtonState)
                }
            }

            requireBinding().buttonMessenger.apply {
                strokeWidth = when {
                    context.resources.getBoolean(CommonR.bool.is_light_theme) -> strokeWidthPx()
                    else -> 0
                }

                // Shown when messenger is available on both sides but the main button is not
                // already showing the write state, so two write buttons never appear together.
                isVisible = subscribed && displayButtonState != 3

                setOnClickListener {
                    addFragment(MessengerChatFragment.newInstance(subsite.id.toString()))
                }
            }

            requireBinding().buttonNotification.apply {
                strokeWidth = when {
                    requireContext().resources.getBoolean(CommonR.bool.is_light_theme) -> strokeWidthPx()
                    else -> 0
                }
                // Visible only for a subscription without new-post notifications, or after the
                // user has tapped it once, so it stays on screen after the model flips the flag.
                isVisible =
                    subsite.isSubscribed == true && (subsite.isSubscribedToNewPosts == false || notificationsToggled)
                setOnClickListener {
                    notificationsToggled = true
                    when (auth.isAuthorized()) {
                        true -> model.subscribeNewPosts(subsite)
                        false -> addFragment(SignInSignUpFragment.newInstance())
                    }
                }
            }

            requireBinding().buttonNotificationIcon.apply {
                // The bell tilts 30 degrees and takes the primary button colour when new-post
                // notifications are on. Otherwise it is upright and uses the default text colour.
                rotation = when (subsite.isSubscribedToNewPosts) {
                    true -> 30.0f
                    else -> 0.0f
                }
                val color = when (subsite.isSubscribedToNewPosts) {
                    true -> R.color.osnova_theme_skins_ButtonPrimaryDefault
                    else -> R.color.osnova_theme_skins_TextPrimaryDefault
                }
                drawable.setTint(ContextCompat.getColor(context, color))
            }
        }

        requireBinding().buttonMore.apply {
            strokeWidth = when {
                requireContext().resources.getBoolean(CommonR.bool.is_light_theme) -> strokeWidthPx()
                else -> 0
            }
            // The flags are taken when the menu opens. A pending subscription tap hides the
            // unsubscribe entry, and a toggled notification hides the notification entry.
            setOnClickListener {
                showMoreMenu(
                    when {
                        subsite.isSubscribed == true && !pendingSubscribe -> true
                        else -> false
                    },
                    when {
                        subsite.isSubscribedToNewPosts == true && !notificationsToggled -> true
                        else -> false
                    },
                    subsite.isMuted
                )
            }
        }

        requireBinding().editProfileButton.apply {
            strokeWidth = when {
                requireContext().resources.getBoolean(CommonR.bool.is_light_theme) -> strokeWidthPx()
                else -> 0
            }
            isVisible = model.isCurrentSubsite()
            when {
                // The listener is cleared for other subsites, so the hidden button keeps no stale
                // action from an earlier bind.
                model.isCurrentSubsite() -> setOnClickListener {
                    addFragment(SubsiteInfoFragment.newInstance(model.subsiteId))
                }
                else -> setOnClickListener(null)
            }
            updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // The top margin depends on the block above it: 6dp under the buttons container,
                // 17dp when the description layout is gone, and 15dp otherwise. The value is
                // converted to pixels for the current density.
                val margin = when {
                    requireBinding().buttonsContainer.isVisible -> 6
                    requireBinding().descriptionLayout.isGone -> 17
                    else -> 15
                }
                topMargin = margin.dpToPxInt(requireContext())
            }
        }

        requireBinding().registerDateTextView.apply {
            val created = subsite.created
            when {
                // A registration date is shown only for personal blogs that have a created date.
                // Anything else hides the line.
                created != null && subsite.subsiteSubType == DBSubsite.SubsiteSubType.PERSONAL_BLOG -> {
                    text = getString(
                        R.string.user_register_date,
                        DateHelper(requireContext()).formatDate(created)
                    )
                    isVisible = true
                }

                else -> isVisible = false
            }
            // Only the owner's layout, where the edit button is shown, gets the extra spacing
            // around the date.
            if (requireBinding().editProfileButton.isVisible) {
                updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    bottomMargin = 14.dpToPxInt(requireContext())
                    topMargin = 15.dpToPxInt(requireContext())
                }
            }
        }

        requireBinding().infoMoreTextView.apply {
            isVisible = !model.isCurrentSubsite()
            updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // The top margin is half the app margin when the date line is visible above it,
                // and the full margin otherwise.
                topMargin = when {
                    requireBinding().registerDateTextView.isVisible -> resources.getDimension(R.dimen.app_margin_half)
                    else -> resources.getDimension(R.dimen.app_margin)
                }.toInt()
            }
            setOnClickListener {
                addFragment(SubsiteInfoFragment.newInstance(model.subsiteId))
            }
        }

        // The write block is offered on the user's own subsite, or on any subsite that allows
        // writing.
        setWriteViews(subsite, model.isCurrentSubsite() || subsite.isEnableWriting)

        // The adapter is fed from model.currentSubsite rather than the subsite argument. If the
        // section list changes, the pages are rebuilt.
        fragmentsAdapter?.updateData(
            model.currentSubsite?.subsiteSubType,
            model.currentSubsite?.counters,
            model.currentSubsite?.hashtags
        )

        val titles =
            fragmentsAdapter?.buildTitles(resources, subsite.subsiteSubType, subsite.counters)
        // The saved page is clamped to the new tab count. For example, a saved page 2 with only
        // two titles falls back to page 0.
        val position = when {
            viewPagerPosition < titles.orEmpty().size -> viewPagerPosition
            else -> 0
        }

        requireBinding().tabLayout.run {
            // Tabs are cleared and re-added on every bind, because the counters, and so the set of
            // titles, can change between emissions.
            removeAllTabs()
            titles.orEmpty().forEachIndexed { index, text ->
                addTab(index, text, index == 0)
            }
        }

        requireBinding().viewPager.currentItem = position

        // The entries page gets the current sorting together with the new subsite only on refresh
        // emissions.
        if (refresh) {
            fragmentsAdapter?.updateEntriesSubsite(model.entriesSorting, subsite)
        }
    }

    /**
     * 1dp in pixels for the light theme, and no stroke in the dark theme.
     */
    private fun strokeWidthPx(): Int {
        return when {
            resources.getBoolean(CommonR.bool.is_light_theme) -> 1.dpToPxInt(requireContext())
            else -> 0
        }
    }

    /**
     * Stores the state in the button tag for the click handler, then draws one of three looks:
     * filled with a white plus and subscribe text (1), outlined with a check and unsubscribe text
     * (2), or outlined with a messenger icon and write text (3). Each state sets its own icon size
     * and margins, because the icons differ in shape.
     */
    private fun setActionButtonState(state: Int) {
        requireBinding().actionButton.tag = state
        when (state) {
            1 -> {
                requireBinding().actionButton.apply {
                    strokeColor = ContextCompat.getColor(
                        requireContext(),
                        R.color.osnova_theme_skins_ButtonPrimaryDefault
                    )
                    setCardBackgroundColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.osnova_theme_skins_ButtonPrimaryDefault
                        )
                    )
                }
                requireBinding().buttonActionIcon.apply {
                    setImageDrawable(
                        AppCompatResources.getDrawable(requireContext(), R.drawable.osnova_theme_ic_plus_12)
                    )
                    drawable.setTint(ContextCompat.getColor(requireContext(), android.R.color.white))
                    updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        height = 16.dpToPxInt(requireContext())
                        width = 15.dpToPxInt(requireContext())
                        marginStart = 16.dpToPxInt(requireContext())
                    }
                }
                requireBinding().buttonActionText.apply {
                    setText(R.string.action_subscribe)
                    setTextColor(ContextCompat.getColor(requireContext(), android.R.color.white))
                    updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        marginStart = 24.dpToPxInt(requireContext())
                    }
                }
            }

            2 -> {
                requireBinding().actionButton.apply {
                    strokeWidth = when {
                        requireContext().resources.getBoolean(CommonR.bool.is_light_theme) ->
                            1.dpToPxInt(requireContext())
                        else -> 0
                    }
                    strokeColor = ContextCompat.getColor(
                        requireContext(),
                        R.color.osnova_theme_skins_SettingsButtonStroke
                    )
                    setCardBackgroundColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.osnova_theme_skins_WidgetsEmbedBackground
                        )
                    )
                }
                requireBinding().buttonActionIcon.apply {
                    setImageDrawable(
                        AppCompatResources.getDrawable(requireContext(), R.drawable.osnova_theme_ic_check)
                    )
                    // mutate gives this view its own copy of the drawable before tinting, so the
                    // tint does not spread to other users of the same drawable.
                    drawable.mutate().setTint(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.osnova_theme_skins_ButtonPrimaryPositive
                        )
                    )
                    updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        height = 11.dpToPxInt(requireContext())
                        width = 14.dpToPxInt(requireContext())
                        marginStart = 17.dpToPxInt(requireContext())
                    }
                }
                requireBinding().buttonActionText.apply {
                    setText(R.string.unsubscribe)
                    setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.osnova_theme_skins_TextPrimaryDefault
                        )
                    )
                    updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        marginStart = 24.dpToPxInt(requireContext())
                    }
                }
            }

            3 -> {
                requireBinding().actionButton.apply {
                    strokeWidth = when {
                        requireContext().resources.getBoolean(CommonR.bool.is_light_theme) ->
                            1.dpToPxInt(requireContext())
                        else -> 0
                    }
                    strokeColor = ContextCompat.getColor(
                        requireContext(),
                        R.color.osnova_theme_skins_SettingsButtonStroke
                    )
                    setCardBackgroundColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.osnova_theme_skins_WidgetsEmbedBackground
                        )
                    )
                }
                requireBinding().buttonActionIcon.apply {
                    setImageDrawable(
                        AppCompatResources.getDrawable(requireContext(), R.drawable.osnova_theme_ic_messages_messenger)
                    )
                    drawable.setTint(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.osnova_theme_skins_TextPrimaryDefault
                        )
                    )
                    updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        height = 25.dpToPxInt(requireContext())
                        width = 25.dpToPxInt(requireContext())
                        marginStart = 15.dpToPxInt(requireContext())
                    }
                }
                requireBinding().buttonActionText.apply {
                    setText(R.string.action_write)
                    setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.osnova_theme_skins_TextPrimaryDefault
                        )
                    )
                    updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        marginStart = 30.dpToPxInt(requireContext())
                    }
                }
            }
        }
    }

    /**
     * The listener captures this bind's subsite, so a new editor is opened for the subsite that
     * was shown when the listener was set. Disabling removes the listener as well as hiding the
     * views.
     */
    private fun setWriteViews(subsite: DBSubsite, enabled: Boolean) {
        val listener = object : EntryWriteBlockView.Listener {
            override fun onImageClick() {
                // Each write entry point goes to sign-in first when the user is not authorized.
                // Otherwise it opens the editor prefilled with this subsite's id, name and avatar.
                when (auth.isAuthorized()) {
                    true -> addFragment(
                        EntryNewFragment.newInstance(
                            SubsiteEditorPojo(subsite.id, subsite.name, subsite.avatarUrl),
                            1
                        )
                    )
                    false -> addFragment(SignInSignUpFragment.newInstance())
                }
            }

            override fun onVideoClick() {
                when (auth.isAuthorized()) {
                    true -> addFragment(
                        EntryNewFragment.newInstance(
                            SubsiteEditorPojo(subsite.id, subsite.name, subsite.avatarUrl),
                            3
                        )
                    )
                    false -> addFragment(SignInSignUpFragment.newInstance())
                }
            }

            override fun onLinkClick() {
                when (auth.isAuthorized()) {
                    true -> addFragment(
                        EntryNewFragment.newInstance(
                            SubsiteEditorPojo(subsite.id, subsite.name, subsite.avatarUrl)
                        )
                    )
                    false -> addFragment(SignInSignUpFragment.newInstance())
                }
            }
        }
        requireBinding().spaceInfoWriteView.isVisible = enabled
        requireBinding().writeView.isVisible = enabled
        requireBinding().writeView.listener = if (enabled) listener else null
    }

    /**
     * Reuses the bottom sheet held by the base fragment, or creates one, and fills it from
     * scratch. Unsubscribe and notification entries are conditional, while ignore and report are
     * always added. The sheet is shown at the end.
     */
    private fun showMoreMenu(isSub: Boolean, isSubNotify: Boolean, isMuted: Boolean) {
        when (getBottomSheet()) {
            null -> setBottomSheet(OsnovaBottomSheetDialogFragment())
            else -> getBottomSheet()?.clearItems()
        }

        getBottomSheet()?.clearItems()

        when {
            isSub -> getBottomSheet()?.addItem(
                ActionTextListItem(
                    ActionTextListItem.Data(
                        textRes = when (model.currentSubsite?.subsiteSubType) {
                            DBSubsite.SubsiteSubType.PERSONAL_BLOG -> R.string.action_unsubscribe_from_user
                            DBSubsite.SubsiteSubType.COMPANY -> R.string.action_unsubscribe_from_company
                            else -> R.string.action_unsubscribe_from_subsite
                        },
                        onClick = {
                            model.currentSubsite?.run {
                                // The subscription state is read from the model at tap time. The
                                // third argument is false for a subscribed subsite, so this entry
                                // unsubscribes.
                                model.subscribeChange(
                                    model.subsiteId,
                                    inAppTagName,
                                    !(isSubscribed == true),
                                )
                            }
                            getBottomSheet()?.dismiss()
                        }
                    )
                )
            )
        }

        when {
            isSubNotify -> getBottomSheet()?.addItem(
                ActionTextListItem(
                    ActionTextListItem.Data(
                        textRes = R.string.action_user_unsubscribe_notifications,
                        onClick = {
                            model.currentSubsite?.run { model.subscribeNewPosts(this) }
                            getBottomSheet()?.dismiss()
                        }
                    )
                )
            )
        }

        getBottomSheet()?.addItem(
            ActionTextListItem(
                ActionTextListItem.Data(
                    textRes = when (model.currentSubsite?.subsiteSubType) {
                        // The label is chosen from the mute flag captured when the menu was built.
                        // For example, a muted personal blog shows the unignore-user text.
                        DBSubsite.SubsiteSubType.PERSONAL_BLOG -> when (isMuted) {
                            true -> R.string.action_unignore_user
                            else -> R.string.action_ignore_user
                        }

                        DBSubsite.SubsiteSubType.COMPANY -> when (isMuted) {
                            true -> R.string.action_unignore_company
                            else -> R.string.action_ignore_company
                        }
                        else -> when (isMuted) {
                            true -> R.string.action_unignore_subsite
                            else -> R.string.action_ignore_subsite
                        }
                    },
                    onClick = {
                        when (auth.isAuthorized()) {
                            // Sends the inverse of the captured flag, so the item toggles ignore.
                            // A user who is not signed in is sent to sign-in instead.
                            true -> model.muteSubsite(
                                !isMuted,
                                model.currentSubsite?.subsiteSubType
                            )
                            false -> addFragment(SignInSignUpFragment.newInstance())
                        }
                        getBottomSheet()?.dismiss()
                    }
                )
            )
        )

        getBottomSheet()?.addItem(
            ActionTextListItem(
                ActionTextListItem.Data(
                    textRes = R.string.action_report,
                    onClick = {
                        when (auth.isAuthorized()) {
                            // Reporting requires sign-in. The sheet is dismissed in both cases.
                            true -> showReportDialog()
                            false -> addFragment(SignInSignUpFragment.newInstance())
                        }
                        getBottomSheet()?.dismiss()
                    }
                )
            )
        )

        showBottomSheetFragment()
    }

    /**
     * Report reasons come from report_names, and the index is looked up in report_values.
     * getOrNull makes an index outside report_values do nothing. The dialog closes after any
     * choice.
     */
    private fun showReportDialog() {
        MaterialAlertDialogBuilder(
            requireContext(),
            R.style.osnova_theme_MaterialDialog
        ).run {
            setTitle(R.string.action_report)
            setNegativeButton(R.string.action_cancel, null)
            setItems(R.array.report_names) { dialogInterface: DialogInterface, index: Int ->
                val type = resources.getIntArray(R.array.report_values).getOrNull(index)
                type?.run {
                    model.muteSubsite(true, model.currentSubsite?.subsiteSubType)
                }
                dialogInterface.dismiss()
            }
            show()
        }
    }

    /**
     * Ignored while a cover upload shows progress or when no subsite is loaded yet. An editable
     * cover opens the edit sheet. Otherwise, a cover with a uuid opens directly in the gallery.
     */
    private fun showCoverMenu(subsite: DBSubsite?) {
        if (requireBinding().subsiteCoverView.isProgressVisible() || subsite == null) return

        if (subsite.canChangeCover && !subsite.isBanned) {
            when (getBottomSheet()) {
                null -> setBottomSheet(OsnovaBottomSheetDialogFragment())
                else -> getBottomSheet()?.clearItems()
            }

            // Open is offered only when the cover has a uuid, which is the same test updateCover
            // uses for a present cover.
            if (!subsite.cover?.uuid.isNullOrEmpty()) {
                getBottomSheet()?.addItem(
                    ActionTextListItem(
                        ActionTextListItem.Data(
                            textRes = R.string.action_open,
                            onClick = {
                                GalleryActivity.start(
                                    requireContext(),
                                    GalleryActivity.GalleryItem.fromMediaItem(
                                        MediaItem.createFromThumb(0, subsite.cover)
                                    )
                                )
                                getBottomSheet()?.dismiss()
                            }
                        )
                    )
                )
            }

            // Attach items do not dismiss the sheet themselves. The permission launchers close it
            // only after permission is granted and the picker or camera has started.
            getBottomSheet()?.addItem(
                ActionTextListItem(
                    ActionTextListItem.Data(
                        textRes = R.string.attach_cover_image,
                        onClick = {
                            coverStoragePermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
                        }
                    )
                )
            )

            when {
                // The cover video item is offered only when Plus is enabled in the configuration.
                configuration.isPlusEnabled() -> getBottomSheet()?.addItem(
                    ActionTextListItem(
                        ActionTextListItem.Data(
                            textRes = R.string.attach_cover_video,
                            onClick = {
                                coverVideoPermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
                            }
                        )
                    )
                )
            }

            when {
                // The camera item is added only on devices that report some camera, so the CAMERA
                // request is never made on devices without one.
                requireContext().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY) -> getBottomSheet()?.addItem(
                    ActionTextListItem(
                        ActionTextListItem.Data(
                            textRes = R.string.attach_take_photo,
                            onClick = {
                                coverCameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                            }
                        )
                    )
                )
            }

            when {
                // Remove is offered for any non-null cover, even one without a uuid.
                subsite.cover != null -> getBottomSheet()?.addItem(
                    ActionTextListItem(
                        ActionTextListItem.Data(
                            textRes = R.string.remove_cover,
                            onClick = {
                                model.removeCover()
                                getBottomSheet()?.dismiss()
                            }
                        )
                    )
                )
            }

            // The sheet is shown, and the return skips the read-only gallery path below.
            showBottomSheetFragment()
            return
        }

        // Read-only viewers open the cover only when it has a uuid, and otherwise nothing happens.
        if (!subsite.cover?.uuid.isNullOrEmpty()) {
            GalleryActivity.start(
                requireContext(),
                GalleryActivity.GalleryItem.fromMediaItem(MediaItem.createFromThumb(0, subsite.cover))
            )
        }
    }

    /**
     * Mirrors showCoverMenu for the avatar. Taps are ignored while avatar progress shows or when
     * no subsite is given, and editing is allowed only when the subsite permits it and is not
     * banned.
     */
    private fun showAvatarMenu(subsite: DBSubsite?) {
        if (requireBinding().avatarView.getProgressVisible() || subsite == null) return

        if (subsite.canChangeAvatar && !subsite.isBanned) {
            when (getBottomSheet()) {
                null -> setBottomSheet(OsnovaBottomSheetDialogFragment())
                else -> getBottomSheet()?.clearItems()
            }

            // Open is offered only when an avatar URL exists. The same URL is used for both
            // gallery fields.
            if (!subsite.avatarUrl.isNullOrEmpty()) {
                getBottomSheet()?.addItem(
                    ActionTextListItem(
                        ActionTextListItem.Data(
                            textRes = R.string.action_open,
                            onClick = {
                                val url = if (subsite.avatarUrl.isNullOrEmpty()) "https://null" else subsite.avatarUrl.toString()
                                GalleryActivity.start(
                                    requireContext(),
                                    GalleryActivity.GalleryItem(url, url)
                                )
                                getBottomSheet()?.dismiss()
                            }
                        )
                    )
                )
            }

            // Picks an avatar image through the storage permission, which sets the AVATAR target
            // before the picker opens.
            getBottomSheet()?.addItem(
                ActionTextListItem(
                    ActionTextListItem.Data(
                        textRes = R.string.attach_avatar,
                        onClick = {
                            avatarStoragePermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
                        }
                    )
                )
            )

            when {
                // The camera item is added only when the device reports a camera.
                requireContext().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY) -> getBottomSheet()?.addItem(
                    ActionTextListItem(
                        ActionTextListItem.Data(
                            textRes = R.string.attach_take_photo,
                            onClick = {
                                avatarCameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                            }
                        )
                    )
                )
            }

            showBottomSheetFragment()
            return
        }

        // Without edit rights, a tap opens the avatar in the gallery, and only when a URL exists.
        if (!subsite.avatarUrl.isNullOrEmpty()) {
            val url = if (subsite.avatarUrl.isNullOrEmpty()) "https://null" else subsite.avatarUrl.toString()
            GalleryActivity.start(requireContext(), GalleryActivity.GalleryItem(url, url))
        }
    }

    /**
     * A thumb with no uuid counts as missing: the cover gets the placeholder colour and is
     * cleared, and otherwise the thumb is loaded as a media item. Playback starts and the loading
     * state ends in both cases. Height and toolbar are recomputed afterwards because both depend
     * on coverMissing.
     */
    private fun updateCover(thumb: Embeds.DBThumb?) {
        requireBinding().subsiteCoverView.run {
            coverMissing = thumb?.uuid.isNullOrEmpty()
            when {
                coverMissing -> {
                    setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.osnova_theme_cover_bg
                        )
                    )
                    clearCover()
                }
                else -> setMediaItem(MediaItem.createFromThumb(0, thumb))
            }
            startPlayback()
            setLoadingState(false)
            setOnClickListener { showCoverMenu(model.currentSubsite) }
        }
        applyCoverHeight(coverMissing = coverMissing)
        updateToolbarState()
    }

    /**
     * The status bar height arrives only from the insets listener, so it is cached in a view tag.
     * Later calls from updateCover, which pass none, reuse it. Before the first insets arrive, the
     * height is left unchanged.
     */
    private fun applyCoverHeight(statusBarHeight: Int? = null, coverMissing: Boolean) {
        requireBinding().subsiteCoverView.run {
            statusBarHeight?.run {
                setTag(R.id.TAG_COVERVIEW_STATUSBAR_HEIGHT, statusBarHeight)
            }
            val statusbar =
                statusBarHeight ?: getTag(R.id.TAG_COVERVIEW_STATUSBAR_HEIGHT) as Int?
            statusbar?.let {
                layoutParams = layoutParams.apply {
                    // Height is the base dp converted to pixels plus the status bar. At density 2
                    // with a 48 px status bar, a present cover gives 296 + 48 = 344 px, and a
                    // missing cover gives 246 + 48 = 294 px.
                    height = when {
                        coverMissing -> 123
                        else -> 148
                    }.dpToPxInt(requireContext()) + it
                }
            }
        }
    }

    /**
     * Expands the header and then scrolls the visible page, if its fragment is cached. It always
     * reports that the scroll was handled.
     */
    override fun scrollToTop(): Boolean {
        requireBinding().appbar.setExpanded(true)
        fragmentsAdapter?.fragmentAt(requireBinding().viewPager.currentItem)?.scrollToTop()
        return true
    }

    private fun showBottomSheetFragment() {
        // The tag joins the sheet's own tag with this class name, so this screen's sheet is
        // registered under a name of its own in the parent fragment manager.
        getBottomSheet()?.show(
            parentFragmentManager,
            getBottomSheet()?.tag + SubsiteFragment::class.java.canonicalName
        )
    }

    /**
     * Runs on every offset change, cover update, resume and link action. expanded means scrolled
     * no further than the threshold with the cover overlay visible, and it picks the status bar
     * colour.
     */
    private fun updateToolbarState() {
        val expandedEnough = appBarListener.isExpandedEnough()
        val expanded = expandedEnough && !requireBinding().subsiteCoverView.isOverlayHidden()
        // A shadow needs a real cover and a collapsed header. The toolbar applies it only when the
        // header is also past the threshold.
        val toolbarShadow = !coverMissing && !expanded

        updateStatusBar(expanded)

        // The header buttons are white over the cover and get a circular ripple background. The
        // toolbar copies below are tinted with the primary button colour.
        val back = DrawableHelper.getTintedDrawable(
            requireContext(),
            R.drawable.osnova_theme_ic_nav_arrow_left,
            android.R.color.white
        )

        val share = DrawableHelper.getTintedDrawable(
            requireContext(),
            R.drawable.osnova_theme_ic_nav_share_v2,
            android.R.color.white
        )

        requireBinding().backButton.setImageDrawable(back)
        requireBinding().shareButton.setImageDrawable(share)
        requireBinding().backButton.background =
            AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.osnova_theme_ripple_bg_circle_button
            )

        requireBinding().shareButton.background =
            AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.osnova_theme_ripple_bg_circle_button
            )

        requireBinding().toolbar.run {
            setNavigationIcon(DrawableHelper.getTintedDrawable(
                requireContext(),
                R.drawable.osnova_theme_ic_nav_arrow_left,
                R.color.osnova_theme_skins_ButtonPrimaryDefault
            ))
            addMenuIcon(
                0,
                DrawableHelper.getTintedDrawable(
                    requireContext(),
                    R.drawable.osnova_theme_ic_nav_share_v2,
                    R.color.osnova_theme_skins_ButtonPrimaryDefault
                ),
                R.string.action_share
            ) {
                ShareHelper.shareUrl(requireContext(), model.currentSubsite?.url)
            }
            setShadowEnabled(toolbarShadow && !expandedEnough)
            // The divider follows the same threshold: it is drawn only once the header has
            // scrolled past the expanded-enough distance.
            setDivider(!expandedEnough)
        }
    }

    /**
     * The argument picks only the status bar colour. Light or dark icons for the status and
     * navigation bars always follow the theme's is_light_theme flag.
     */
    private fun updateStatusBar(lightStatusBar: Boolean) {
        requireActivity().window.run {
            setLightNavigationBar(requireContext().resources.getBoolean(CommonR.bool.is_light_theme))
            when {
                lightStatusBar -> statusBarColor = ContextCompat.getColor(
                    requireContext(),
                    R.color.osnova_theme_skins_StatusBar
                )
                else -> statusBarColor = ContextCompat.getColor(
                    requireContext(),
                    R.color.osnova_theme_skins_BgContentDefault
                )
            }
            setLightStatusBar(requireContext().resources.getBoolean(CommonR.bool.is_light_theme))
        }
    }

    /**
     * The binding is still set after super.onDestroyView, so the listener can be detached and
     * playback stopped before the reference is dropped. The listener object outlives the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        requireBinding().appbar.removeOnOffsetChangedListener(appBarListener)
        requireBinding().subsiteCoverView.stopPlayback()
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Menu item id 1 shares the subsite URL. The result still comes from the superclass.
            1 -> ShareHelper.shareUrl(requireContext(), model.currentSubsite?.url)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Cover playback runs only while the fragment is resumed. It is stopped here and again in
        // onStop.
        requireBinding().subsiteCoverView.stopPlayback()
    }

    override fun onResume() {
        super.onResume()

        // Posted so playback starts after the cover view has been laid out.
        requireBinding().subsiteCoverView.post {
            requireBinding().subsiteCoverView.startPlayback()
        }

        when {
            // Reloads the subsite when the model reports a pending change since the last resume.
            model.consumeCurrentChange() -> model.loadSubsite(model.subsiteId)
        }

        requireBinding().toolbar.run {
            // Restores the toolbar title from the last computed visibility, redraws toolbar and
            // status bar, and asks the model to refresh the current subsite.
            setTitleText(if (titleVisible) model.currentSubsite?.name else null)
            updateToolbarState()
            model.refreshCurrentSubsite()
        }
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        // Only the page index is saved. Subsite data lives in the view model.
        bundle.putInt("viewPagerPosition", viewPagerPosition)
    }

    override fun onStop() {
        super.onStop()
        requireBinding().subsiteCoverView.stopPlayback()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The binding must be set first, because every later step reaches views through
        // requireBinding.
        binding = FragmentSubsiteBinding.bind(view)

        // A restored page index overrides the default 0 before the pager is configured.
        bundle?.run { viewPagerPosition = getInt("viewPagerPosition") }

        // Only the Main activity has a bottom navigation bar, and this screen makes it visible.
        when (val activity = requireActivity()) {
            is Main -> activity.bottomNavBar.isVisible = true
        }

        // Restores the toolbar fade from the listener's last values, which outlive a destroyed
        // view. On a first creation, alpha 1 keeps the container hidden.
        requireBinding().toolbarContainer.run {
            alpha = appBarListener.ratio
            isVisible = appBarListener.alpha <= 0.0f
        }

        requireBinding().appbar.addOnOffsetChangedListener(appBarListener)

        requireBinding().stateView.run {
            WCompatUtil.Builder(view, this).build()
            // The status bar inset sets the cover height, the state view's top margin, the toolbar
            // padding and the back and share buttons' top margin of 28dp plus the inset. The
            // insets are returned unconsumed for other listeners.
            view.setInsetsListener { _, insets ->
                    val statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
                    applyCoverHeight(statusBarHeight, coverMissing)
                    notContentMarginTop = statusBarHeight
                    requireBinding().toolbarContainer.let {
                        it.setPadding(
                            it.paddingLeft,
                            statusBarHeight,
                            it.paddingRight,
                            it.paddingBottom
                        )
                    }
                    requireBinding().backButton.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        topMargin = 28.dpToPxInt(requireContext()) + statusBarHeight
                    }
                    requireBinding().shareButton.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        topMargin = statusBarHeight + 28.dpToPxInt(requireContext())
                    }
                    insets
                }

            // The loading and error state view gets its own back arrow, tinted like the toolbar's,
            // which leaves the screen.
            backButtonIconDrawable = (
                DrawableHelper.getTintedDrawable(
                    requireContext(),
                    R.drawable.osnova_theme_ic_nav_arrow_left,
                    R.color.osnova_theme_skins_ButtonPrimaryDefault
                )
            )
            onBackPressListener = { onBackPressed() }
            setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.osnova_theme_skins_BgFillDefault
                )
            )
        }

        requireBinding().toolbar.run {
            setNavigationIcon(DrawableHelper.getTintedDrawable(
                requireContext(),
                R.drawable.osnova_theme_ic_nav_arrow_left,
                R.color.osnova_theme_skins_ButtonPrimaryDefault
            ))
            // A tap on the navigation icon goes back, and a tap on the toolbar itself either opens
            // the cover menu or scrolls to the top.
            setNavigationIconClickListener { onBackPressed() }
            setOnClickListener { onToolbarClick() }
            addMenuIcon(
                0,
                DrawableHelper.getTintedDrawable(
                    requireContext(),
                    R.drawable.osnova_theme_ic_nav_share_v2,
                    R.color.osnova_theme_skins_ButtonPrimaryDefault
                ),
                R.string.action_share
            ) {
                ShareHelper.shareUrl(requireContext(), model.currentSubsite?.url)
            }
        }

        requireBinding().refresh.run {
            setOnRefreshListener { onRefreshSubsite() }
            setColorSchemeResources(R.color.osnova_theme_colorAccentDark)
            setProgressBackgroundColorSchemeResource(R.color.osnova_theme_skins_ButtonBackground)
            // The refresh spinner ends one toolbar height from the top, so it appears below the
            // toolbar area.
            setProgressViewOffset(
                true,
                0,
                resources.getDimension(R.dimen.osnova_theme_toolbar_height).toInt()
            )
            // Same rule as the offset listener, applied before any offset callback has arrived.
            isEnabled = isRefreshing || appBarListener.verticalOffset == 0
        }

        // The adapter uses this fragment's child fragment manager, so its pages are owned by and
        // restored with this fragment.
        if (fragmentsAdapter == null) {
            fragmentsAdapter = SubsiteFragmentsAdapter(
                model.subsiteId,
                model.currentSubsite?.subsiteSubType,
                model.currentSubsite?.counters,
                model.currentSubsite?.hashtags,
                childFragmentManager
            )
        }

        requireBinding().viewPager.run {
            adapter = fragmentsAdapter
            // One page is kept alive on each side of the current one. Pages further away are
            // destroyed and removed from the adapter's cache.
            offscreenPageLimit = 1
            pageMargin = resources.getDimension(R.dimen.app_margin).toInt()
            addOnPageChangeListener(pageChangeListener)
            // Applied after the adapter is set. The adapter has no pages until the first
            // bindSubsite, so bindSubsite sets the page again.
            currentItem = viewPagerPosition
        }

        requireBinding().tabLayout.setupWithViewPager(requireBinding().viewPager, true)

        requireBinding().backButton.setOnClickListener { onBackPressed() }
        requireBinding().shareButton.setOnClickListener { onShareClick() }

        // These flows are collected only while the view is at least STARTED, and collection
        // restarts from scratch after each stop.
        launchAndRepeatWithViewLifecycle(Lifecycle.State.STARTED) {
            launch { model.coverThumbFlow.collect { updateCover(it) } }
            launch { model.progressFlow.collect { requireBinding().subsiteCoverView.setLoadingState(it) } }
            launch { model.errorIdFlow.collect { showToast(it) } }
        }

        observeModel(model)

        model.networkStateLiveData.observe(viewLifecycleOwner) {
            handleNetworkState(it)
        }

        // distinctUntilChanged drops an emission equal to the previous subsite and refresh pair,
        // so an identical update does not rebuild the whole header.
        model.subsiteLiveData.distinctUntilChanged().observe(
            viewLifecycleOwner,
            Observer {
                handleSubsite(it)
            }
        )

        // The avatar events update the avatar image and its upload overlay without a full rebind.
        model.avatarUrlEvent.observe(
            viewLifecycleOwner,
            EventObserver { url ->
                requireBinding().avatarView.loadAvatar(url)
            }
        )

        model.progressEvent.observe(
            viewLifecycleOwner,
            EventObserver { transferState ->
                requireBinding().avatarView.animateOverlay(transferState)
            }
        )

        // The ban length in days is pluralized and shown in the banned message.
        model.userBannedEvent.observe(
            viewLifecycleOwner,
            EventObserver { days ->
                showMessage(
                    getString(
                        R.string.message_user_banned, days.pluralize(
                            resources.getStringArray(R.array.days_plural)
                        )
                    )
                )
            }
        )

        model.toastFlow.collectWithLifecycle(viewLifecycleOwner) {
            showInAppToastData(it)
        }

        model.linkEvent.observe(
            viewLifecycleOwner,
            EventObserver {
                // The toolbar is recomputed after a link action, because handling the link can
                // change the status bar.
                showLinkActions(it.first, it.second) {
                    updateToolbarState()
                }
            }
        )

        model.openBookmarksEvent.observe(viewLifecycleOwner, EventObserver {
            addFragment(BookmarksContainerFragment.newInstance())
        })

        // The page value is forwarded to the entries page, which applies it as sorting. It is
        // collected in the view lifecycle scope, so it stops when the view is destroyed.
        model.entriesPageFlow.onEach {
            fragmentsAdapter?.updateEntriesPage(it)
        }.collectIn(viewLifecycleOwner.lifecycleScope)

        // Changes to the signed-in subsite are routed here and matter only when this screen shows
        // the user's own subsite.
        setRefreshCallback { handleSubsiteChange(it) }
    }

    private fun onToolbarClick() {
        when {
            // While the header is expanded with a visible cover overlay, a toolbar tap opens the
            // cover menu. Otherwise it scrolls to the top.
            appBarListener.isExpandedEnough() && !requireBinding().subsiteCoverView.isOverlayHidden() ->
                showCoverMenu(model.currentSubsite)
            else -> scrollToTop()
        }
    }

    /**
     * Reloads the subsite header and asks the visible page to update itself. Pages that are not
     * SubsiteChildFragment are not updated.
     */
    private fun onRefreshSubsite() {
        model.loadSubsite(model.subsiteId)
        fragmentsAdapter?.updateChild(requireBinding().viewPager.currentItem)
    }

    private fun onShareClick() {
        ShareHelper.shareUrl(requireContext(), model.currentSubsite?.url)
    }

    /**
     * Loading shows the state view spinner. Failure stops the refresh spinner and shows the
     * model's message, or a generic one, with a retry action. Success stops the spinner and shows
     * the content. Any other status changes nothing.
     */
    private fun handleNetworkState(state: BaseViewModel.NetworkState) {
        when (state.status) {
            BaseViewModel.NetworkState.Status.RUNNING -> requireBinding().stateView.showLoading()
            BaseViewModel.NetworkState.Status.FAILED -> {
                requireBinding().refresh.isRefreshing = false
                requireBinding().stateView.showError(state.text ?: R.string.error_loading_wrong) {
                    onRetryClick()
                }
            }
            BaseViewModel.NetworkState.Status.SUCCESS -> {
                requireBinding().refresh.isRefreshing = false
                requireBinding().stateView.showContent()
            }
            else -> Unit
        }
    }

    private fun onRetryClick() {
        model.loadSubsite(model.subsiteId)
    }

    /**
     * A null subsite is ignored, so the last bound data stays on screen.
     */
    private fun handleSubsite(data: Pair<DBSubsite?, Boolean>) {
        data.first?.let {
            bindSubsite(it, data.second)
        } ?: return
    }

    /**
     * Applies only to the user's own subsite. Another id, or no current subsite, reloads by the
     * new id. The same id pushes auth.subsite straight into the live data, which skips a network
     * round trip.
     */
    private fun handleSubsiteChange(subsite: DBSubsite?) {
        if (model.isCurrentSubsite()) {
            if (subsite != null) {
                if (model.currentSubsite == null || model.currentSubsite?.id != subsite.id) {
                    model.loadSubsite(subsite.id)
                } else {
                    val newSub = auth.subsite
                    if (newSub != null) {
                        model.subsiteLiveData.setSubsiteValue(newSub)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The id is stored only in the arguments bundle, which Fragment restores on recreation.
         */
        fun newInstance(id: Int): SubsiteFragment {
            return SubsiteFragment().apply {
                arguments = bundleOf("subsiteId" to id)
            }
        }
    }

    /**
     * Pages are described by section ids: 0 for entries, 1 for comments, 2 for jobs and 3 for
     * events. Live page fragments are cached by position, so the host can call into them. Behavior
     * 1 in the constructor resumes only the current page.
     */
    class SubsiteFragmentsAdapter(
        private var subsiteId: Int,
        private var subType: DBSubsite.SubsiteSubType?,
        private var counters: Embeds.SubsiteCounters?,
        private var hashtags: List<String>?,
        manager: FragmentManager
    ) : FragmentStatePagerAdapter(manager, 1) {

        /**
         * Empty until the first updateData, so getCount is 0 and no page exists before the first
         * bind.
         */
        private var sectionIds = listOf<Int>()
        /**
         * Filled in instantiateItem and emptied in destroyItem, so it holds only pages that
         * currently exist.
         */
        private val fragments = SparseArray<BaseFragment>()

        /**
         * Only pages that are SubsiteChildFragment can be updated. Other pages and missing
         * positions are skipped.
         */
        fun updateChild(position: Int) {
            when (val f = fragmentAt(position)) {
                is SubsiteChildFragment -> f.update()
            }
        }

        override fun getPageWidth(position: Int): Float = 1.0f

        /**
         * Stores the latest inputs and rebuilds the ids. notifyDataSetChanged runs only when the
         * list really changes, which avoids rebuilding every page on each bind.
         */
        fun updateData(
            subType: DBSubsite.SubsiteSubType?,
            counters: Embeds.SubsiteCounters?,
            hashtags: List<String>?
        ) {
            this.subType = subType
            this.counters = counters
            this.hashtags = hashtags
            buildSectionIds().run {
                if (sectionIds != this) {
                    sectionIds = this
                    notifyDataSetChanged()
                }
            }
        }

        /**
         * Walks the section ids and uses each one as a cache key. Entries is always id 0 at
         * position 0, so it is found at key 0, and only entries pages receive the sorting and
         * subsite.
         */
        fun updateEntriesSubsite(value: Int?, subsite: DBSubsite) {
            sectionIds.forEach {
                fragmentAt(it)?.run {
                    if (this is SubsiteEntriesFragment) {
                        applySubsite(value, subsite)
                    }
                }
            }
        }

        fun updateEntriesPage(position: Int) {
            sectionIds.forEach {
                fragmentAt(it)?.run {
                    if (this is SubsiteEntriesFragment) {
                        applySorting(position)
                    }
                }
            }
        }

        /**
         * Null when the page at that position has not been created yet or has been destroyed.
         */
        fun fragmentAt(position: Int): BaseFragment? {
            return fragments[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            // This also drops the position from the lookup map, so fragmentAt stops handing out
            // the page.
            fragments.remove(position)
            super.destroyItem(container, position, item)
        }

        /**
         * Every page counts as changed, so notifyDataSetChanged recreates all pages from the new
         * section list.
         */
        override fun getItemPosition(item: Any): Int = POSITION_NONE

        override fun getCount(): Int = sectionIds.size

        /**
         * Also records fragments that were restored from saved state rather than made by getItem.
         * The cast requires every page to be a BaseFragment.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return (super.instantiateItem(container, position) as BaseFragment).apply {
                fragments.put(position, this)
            }
        }

        /**
         * Maps a position to its section id. An id outside 0 to 3 throws, though buildSectionIds
         * produces only those ids.
         */
        override fun getItem(position: Int): Fragment {
            val sectionId = sectionIds[position]
            return when (sectionId) {
                0 -> SubsiteEntriesFragment.newInstance(
                    subsiteId,
                    subType,
                    hashtags.orEmpty()
                )
                1 -> SubsiteCommentsFragment.newInstance(subsiteId, subType, 1)
                2 -> SubsiteJobsFragment.newInstance(subsiteId)
                3 -> SubsiteEventsFragment.newInstance(subsiteId)
                else -> throw Exception("getItem error")
            }
        }

        /**
         * Entries always comes first, and missing counters count as zero. For example, comments 5,
         * vacancies 0 and events 2 give the list [0, 1, 3].
         */
        fun buildSectionIds(): List<Int> {
            return mutableListOf<Int>().apply {
                add(0)
                if ((counters?.comments ?: 0) > 0) {
                    add(1)
                }
                if ((counters?.vacancies ?: 0) > 0) {
                    add(2)
                }
                if ((counters?.events ?: 0) > 0) {
                    add(3)
                }
            }
        }

        /**
         * Builds the titles in the same order as the sections. Personal blogs never get vacancy or
         * event titles. For example, a company with comments 0, vacancies 3 and events 1 gets the
         * entries, vacancies and events titles.
         */
        fun buildTitles(
            resources: Resources,
            subType: DBSubsite.SubsiteSubType?,
            counters: Embeds.SubsiteCounters?
        ): List<String> {
            val comments = counters?.comments ?: 0
            val vacancies = counters?.vacancies ?: 0
            val events = counters?.events ?: 0
            return listOfNotNull(
                resources.getString(R.string.tab_entries_count),
                if (comments > 0) resources.getString(R.string.tab_comments_count) else null,
                if (subType != DBSubsite.SubsiteSubType.PERSONAL_BLOG && vacancies > 0) {
                    resources.getString(
                        R.string.tab_vacancies_count
                    )
                } else null,
                if (subType != DBSubsite.SubsiteSubType.PERSONAL_BLOG && events > 0) {
                    resources.getString(
                        R.string.tab_events_count
                    )
                } else null
            )
        }
    }
}
