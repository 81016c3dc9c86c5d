package ru.galnelio.osnova.ktx

import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.db.pojo.SubsiteEditorPojo
import ru.galnelio.osnova.modules.coub.CoubObject
import ru.galnelio.osnova.mvvm.fragment.EntryNewFragment
import ru.galnelio.osnova.view.fragment.BaseFragment

fun BaseFragment.openWritingInBrowser(
    configuration: OsnovaConfiguration,
    subsiteId: Int?,
    writingId: Int?
) {

    val base = requireActivity()
    var url = "https://"
    url += configuration.domain()
    url += "/writing/" + writingId
    openLink(base, url, LinkAction.CHROME_CUSTOM_TABS)
}

fun BaseFragment.openEntryEditor(
    authorSubsite: SubsiteEditorPojo? = null,
    timelineSubsiteId: Int? = null,
    timelineSubsiteName: String? = null
) {
    // Every argument defaults to null, so a bare call opens the editor with no preset author or
    // timeline subsite.
    val editor = EntryNewFragment.newInstance(authorSubsite, timelineSubsiteId, timelineSubsiteName)
    addFragment(editor)
}

fun BaseFragment.bindEntryId(entryId: Long) {
}

fun BaseFragment.shareCoub(coubObject: CoubObject) {
}
