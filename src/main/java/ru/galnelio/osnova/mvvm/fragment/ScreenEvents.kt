package ru.galnelio.osnova.mvvm.fragment

import ru.elbevik.app.torravo.R
import ru.galnelio.osnova.ktx.LinkAction
import ru.galnelio.osnova.ktx.openLinkFromContext
import ru.galnelio.osnova.leonardo.LeonardoOsnova
import ru.galnelio.osnova.livedata.EventObserver
import ru.galnelio.osnova.mvvm.BaseViewModel
import ru.galnelio.osnova.util.MediaManager
import ru.galnelio.osnova.util.helper.ShareHelper
import ru.galnelio.osnova.view.dialog.OsnovaBottomSheetDialogFragment
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.listitem.ActionTextListItem
import ru.galnelio.osnova.view.widget.OsnovaTextView
import ru.galnelio.osnova.view.widget.media.MediaItem

/**
 * The events the models share: objectEvent asks the user to sign in, resIdEvent opens the profile
 * of the subsite with that id. Screens observe their model's other fields themselves.
 */
fun BaseFragment.observeModel(model: BaseViewModel) {
    model.objectEvent.observe(viewLifecycleOwner, EventObserver { addFragment(SignInSignUpFragment.newInstance()) })
    model.resIdEvent.observe(viewLifecycleOwner, EventObserver { addFragment(SubsiteFragment.newInstance(it)) })
}

/**
 * The actions for a tapped link: a hashtag can be copied or hidden (onMuteHashtag gets it), any other
 * link opened, copied or shared. A null url shows nothing.
 */
fun BaseFragment.showLinkActions(url: String?, type: OsnovaTextView.LinkType, onMuteHashtag: (String) -> Unit) {
    if (url == null) return
    val sheet = OsnovaBottomSheetDialogFragment()
    if (type == OsnovaTextView.LinkType.Hashtag) {
        sheet.addItem(ActionTextListItem(ActionTextListItem.Data(textRes = R.string.action_copy) {
            ShareHelper.copy(requireContext(), url) { showToast(R.string.message_hashtag_copied) }
            sheet.dismiss()
        }))
        sheet.addItem(ActionTextListItem(ActionTextListItem.Data(textRes = R.string.action_ignore) {
            onMuteHashtag(url)
            sheet.dismiss()
        }))
    } else {
        sheet.addItem(ActionTextListItem(ActionTextListItem.Data(textRes = R.string.action_open) {
            requireContext().openLinkFromContext(url, LinkAction.NORMAL)
            sheet.dismiss()
        }))
        sheet.addItem(ActionTextListItem(ActionTextListItem.Data(textRes = R.string.action_copy_link) {
            ShareHelper.copyLink(requireContext(), url) { showToast(it, R.drawable.osnova_theme_ic_link_copy) }
            sheet.dismiss()
        }))
        sheet.addItem(ActionTextListItem(ActionTextListItem.Data(textRes = R.string.action_share) {
            ShareHelper.shareLink(requireActivity(), url)
            sheet.dismiss()
        }))
    }
    sheet.show(parentFragmentManager, sheet.tag + javaClass.canonicalName)
}

/**
 * The actions for a long-pressed media item: copy its link, save it to the gallery (a video or gif
 * when it has a media url, else the image) or share its link. A null item shows nothing.
 */
fun BaseFragment.showMediaMenu(item: MediaItem?) {
    if (item == null) return
    val link = item.originalUrl ?: item.mediaUrl ?: item.coverUrl ?: return
    val sheet = OsnovaBottomSheetDialogFragment()
    sheet.addItem(ActionTextListItem(ActionTextListItem.Data(textRes = R.string.action_copy_link) {
        ShareHelper.copyLink(requireContext(), link) { showToast(it, R.drawable.osnova_theme_ic_link_copy) }
        sheet.dismiss()
    }))
    sheet.addItem(ActionTextListItem(ActionTextListItem.Data(textRes = R.string.action_save) {
        val mediaUrl = item.mediaUrl
        if (mediaUrl != null && (LeonardoOsnova.isGif(item.thumb?.type) || LeonardoOsnova.isMp4(item.thumb?.type))) {
            MediaManager.saveVideo(requireContext(), mediaUrl, appConfiguration)
        } else {
            MediaManager.saveImage(requireContext(), link, appConfiguration)
        }
        sheet.dismiss()
    }))
    sheet.addItem(ActionTextListItem(ActionTextListItem.Data(textRes = R.string.action_share) {
        ShareHelper.shareLink(requireActivity(), link)
        sheet.dismiss()
    }))
    sheet.show(parentFragmentManager, sheet.tag + javaClass.canonicalName)
}
