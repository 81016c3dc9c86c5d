package ru.galnelio.osnova

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import ru.galnelio.osnova.util.deeplinks.IntentData
import ru.galnelio.osnova.view.fragment.BaseFragment

/** Subsite and user pages, search, subscriber lists, the profile menu, run from the app's start. */
class SubsiteJobsTest : AppTestBase() {

    private fun signIn(main: Activity) {
        signInSeedUser(main as Main)
    }

    private fun fragments(activity: Activity): List<Fragment> {
        val all = mutableListOf<Fragment>()
        var level = (activity as FragmentActivity).supportFragmentManager.fragments
        while (level.isNotEmpty()) {
            all += level
            level = level.flatMap { if (it.isAdded) it.childFragmentManager.fragments else emptyList() }
        }
        return all
    }

    /** A GET to the stand-in server's own handlers, signed out. */
    private fun get(path: String): String = java.net.URL(server.baseUrl() + path).readText()

    @Test
    fun subsitePage() {
        val main = launch(link("osnova://subsite/10"), 3000)
        idleUntil({ screen(main).contains("Новый парк открыт") }, 8_000)
        val shown = screen(main)
        assertTrue(shown, shown.contains("Город") && shown.contains("Новости города") && shown.contains("Новый парк открыт"))
    }

    @Test
    fun subsiteTabsFollowChangedCounters() {
        val main = launch(link("osnova://subsite/2"), 3000)
        val page = fragments(main).first { it is ru.galnelio.osnova.mvvm.fragment.SubsiteFragment }
        val pager = page.requireView().findViewById<androidx.viewpager.widget.ViewPager>(ru.elbevik.app.torravo.R.id.viewPager)!!
        val adapter = pager.adapter as ru.galnelio.osnova.mvvm.fragment.SubsiteFragment.SubsiteFragmentsAdapter
        idleUntil({ adapter.fragmentAt(1) != null }, 8_000)
        // The comments go and vacancies come, so the second tab is now the jobs tab.
        adapter.updateData(null, ru.galnelio.osnova.db.Embeds.SubsiteCounters(1, 0, 0, 0, 3, 0, 0, null), null)
        assertTrue(adapter.fragmentAt(1).toString(), adapter.fragmentAt(1) is ru.galnelio.osnova.mvvm.fragment.SubsiteJobsFragment)
    }

    @Test
    fun subscribeFromSubsitePage() {
        signIn(launch(launcher(), 2000))
        val main = launch(link("osnova://subsite/11"), 3000)
        val button = main.findViewById<android.view.View>(ru.elbevik.app.torravo.R.id.actionButton)
        button!!.performClick()
        idle(1500)
        assertTrue(get("v2/subsite/subscribers?subsiteId=11"), get("v2/subsite/subscribers?subsiteId=11").contains("Анна Читатель"))
    }

    @Test
    fun hashtagSearch() {
        // As an entry's hashtag tap hands it on (Main's openHashtag): the search action with the tag.
        val main = launch(launcher().setAction(IntentData.actionSearch).putExtra("serahc_query", "#город"), 3000)
        val shown = screen(main)
        assertTrue(shown, shown.contains("Новый парк открыт"))
    }

    @Test
    fun search() {
        val main = launch(launcher().setAction(IntentData.actionSearch).putExtra("serahc_query", "парк"), 3000)
        val shown = screen(main)
        assertTrue(shown, shown.contains("Новый парк открыт"))
    }

    /** A found entry's bookmark and up-vote buttons reach the server. */
    @Test
    fun searchResultsBookmarkAndVoteReachTheServer() {
        signIn(launch(launcher(), 2000))
        val main = launch(launcher().setAction(IntentData.actionSearch).putExtra("serahc_query", "Путеводитель"), 3000)
        fun shown(v: android.view.View, id: Int): android.view.View? = if (v.id == id && v.isShown) v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { shown(g.getChildAt(it), id) } }
        val results = fragments(main).first { it is ru.galnelio.osnova.mvvm.fragment.SearchFragment && it.isVisible }.requireView()
        for (id in listOf(ru.elbevik.app.torravo.R.id.faveButton, ru.elbevik.app.torravo.R.id.ratingUp)) {
            shown(results, id)!!.performClick()
            idle(1500)
        }
        assertTrue(get("user/1/favorites/entries"), get("user/1/favorites/entries").contains("Путеводитель по парку"))
        assertTrue(get("content/likers/107"), get("content/likers/107").contains("Анна Читатель"))
        // The bookmark goes again, so that later cases find the server's favourites as before.
        shown(results, ru.elbevik.app.torravo.R.id.faveButton)!!.performClick()
        idle(1500)
    }

    @Test
    fun searchWithNoMatchShowsThePlaceholder() {
        val main = launch(launcher().setAction(IntentData.actionSearch).putExtra("serahc_query", "xqzw"), 3000)
        val shown = screen(main)
        assertTrue(shown, shown.contains("Ничего не нашлось"))
    }

    @Test
    fun subscribersList() {
        val main = launch(link("osnova://subsite/10"), 3000)
        main.findViewById<android.view.View>(ru.elbevik.app.torravo.R.id.subsLayout)!!.performClick()
        idle(2500)
        val shown = screen(main)
        assertTrue(shown, shown.contains("Анна Читатель") && shown.contains("Борис Автор"))
    }

    /** A tap on a subscriber in the list opens that subscriber's profile. */
    @Test
    fun subscriberOpensProfile() {
        val main = launch(link("osnova://subsite/10"), 3000)
        main.findViewById<android.view.View>(ru.elbevik.app.torravo.R.id.subsLayout)!!.performClick()
        idle(2500)
        tapText(main, "Борис Автор")
        val shown = screen(main)
        assertTrue(shown, shown.contains("Пишу о городе"))
    }

    @Test
    fun profileMoreTab() {
        signIn(launch(launcher(), 2000))
        val main = launch(launcher(), 2000)
        val tabs = main.findViewById<android.view.ViewGroup>(ru.elbevik.app.torravo.R.id.tabsContainer)!!
        tabs.getChildAt(4).findViewById<android.view.View>(ru.elbevik.app.torravo.R.id.container)!!.performClick()
        idle(2000)
        val shown = screen(main)
        assertTrue(shown, shown.contains("Анна Читатель"))
        tapText(main, "Перейти в профиль")
        idleUntil({ screen(main).contains("Мой первый пост") }, 8_000)
        val profile = screen(main)
        assertTrue(profile, profile.contains("Читаю и пишу") && profile.contains("Мой первый пост"))
    }

    /** Signs in, opens the own profile by its link and taps the view with the id. */
    private fun tapOnOwnProfile(id: Int): Activity {
        signIn(launch(launcher(), 2000))
        val main = launch(link("osnova://user/1"), 3000)
        main.findViewById<android.view.View>(id)!!.performClick()
        return main
    }

    @Test
    fun editOwnSubsite() {
        val main = tapOnOwnProfile(ru.elbevik.app.torravo.R.id.editProfileButton)
        idle(2500)
        // New texts keep the old ones inside, so the class's other tests still find the seed's user.
        tapText(main, "Описание")
        save(main, "Читаю и пишу о книгах")
        tapText(main, "Имя")
        save(main, "Анна Читатель Книги")
        val stored = get("v2/subsite?id=1")
        assertTrue(stored, stored.contains("Читаю и пишу о книгах") && stored.contains("Анна Читатель Книги"))
        val page = screen(launch(link("osnova://user/1"), 3000))
        assertTrue(page, page.contains("Читаю и пишу о книгах") && page.contains("Анна Читатель Книги"))
    }

    /** The own profile's avatar menu: the picked image is uploaded, saved as the avatar on the server and shown on the reopened profile. */
    @Test
    fun newAvatarFromOwnProfile() {
        val main = tapOnOwnProfile(ru.elbevik.app.torravo.R.id.avatarView)
        idle(1000)
        shadowOf(main.application).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        tapText(main, "Загрузить аватар", org.robolectric.shadows.ShadowDialog.getLatestDialog()!!.window!!.decorView)
        val picker = shadowOf(main).nextStartedActivityForResult
        val picked = java.io.File.createTempFile("avatar", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, android.content.Intent().setData(android.net.Uri.fromFile(picked)))
        idle(3000)

        val stored = com.google.gson.JsonParser.parseString(get("v2/subsite?id=1")).asJsonObject["result"].asJsonObject["subsite"].asJsonObject
        val uuid = stored["avatar"].asJsonObject["data"].asJsonObject["uuid"].asString
        val profile = launch(link("osnova://user/1"), 3000) as Main
        assertTrue(profile.auth.subsite?.avatarUrl.toString(), profile.auth.subsite?.avatarUrl.orEmpty().contains(uuid))
    }

    /** Types the text into the shown editor, taps its toolbar's save icon and sees the editor close. */
    private fun save(main: Activity, text: String) {
        val isEditor = { f: Fragment -> f is ru.galnelio.osnova.mvvm.fragment.SubsiteDescriptionEditorFragment
                || f is ru.galnelio.osnova.mvvm.fragment.SubsiteDisplayNameEditorFragment }
        val editor = fragments(main).last(isEditor).requireView()
        editor.findViewById<android.widget.EditText>(ru.elbevik.app.torravo.R.id.text)!!.setText(text)
        editor.findViewById<ru.galnelio.osnova.view.widget.toolbar.OsnovaToolbar>(ru.elbevik.app.torravo.R.id.toolbar)!!.findIcon(0)!!.performClick()
        idle(2500)
        assertTrue(fragments(main).toString(), fragments(main).none(isEditor))
    }

    @Test
    fun myVotes() {
        val home = launch(launcher(), 2000)
        signIn(home)
        runBlocking { (home as Main).api.methods.vote(102, "content", -1) }
        // Bookmarks (the drawer's favourites), then its section menu's "Оценки": the user's plus votes.
        val main = launch(launcher().setAction(IntentData.actionFavorites), 3000)
        val bookmarks = fragments(main).first { it is ru.galnelio.osnova.mvvm.fragment.BookmarksContainerFragment }
        tapText(main, "Все", bookmarks.requireView())
        tapText(main, "Оценки", org.robolectric.Shadows.shadowOf(main.application).latestPopupWindow.contentView)
        val plus = texts(bookmarks.requireView()).joinToString("\n")
        assertTrue(plus, plus.contains("Новый парк открыт") && !plus.contains("Обзор ноутбука"))
        tapText(main, "Плюсы", bookmarks.requireView())
        tapText(main, "Минусы", org.robolectric.Shadows.shadowOf(main.application).latestPopupWindow.contentView)
        val minus = texts(bookmarks.requireView()).joinToString("\n")
        assertTrue(minus, minus.contains("Обзор ноутбука") && !minus.contains("Новый парк открыт"))
    }

    /** The offline settings' download row runs OfflineWorker, which stores the user's favourite entries for reading offline. */
    @Test
    fun offlineFavourites() {
        runWorkAsADevice()
        signIn(launch(launcher(), 2000))
        val main = launch(launcher(), 2000)
        runBlocking { (main as Main).api.methodsV2.favorite(101, 1) }
        // No current screen links to the offline settings, so a shown screen opens them.
        fragments(main).filterIsInstance<BaseFragment>().first { it.parentFragment is ru.galnelio.osnova.mvvm.fragment.SingleRootFragment && it.isVisible }
            .openFragment(ru.galnelio.osnova.mvvm.fragment.PreferencesOfflineFragment())
        idle(1500)
        tapText(main, "Загрузить закладки за год")
        // The row counts what the worker stored under the offline tag: wait (bounded) for the worker.
        idleUntil({ screen(main).contains("Сохранено записей: 1") }, 20_000)
        val shown = screen(main)
        assertTrue(shown, shown.contains("Сохранено записей: 1"))
        // The entry's comments are stored under the tag the entry screen reads when offline.
        val tag = ru.galnelio.osnova.storage.RepoTags.offlineEntryComments(101, ru.galnelio.osnova.sdk.enums.CommentsSorting.DATE)
        // The app's own database (one instance for the whole process, which the worker wrote through).
        val db = ru.galnelio.osnova.db.AppDatabase.getDatabase(main.application, com.google.gson.Gson()).openHelper.readableDatabase
        val stored = db.query("SELECT text FROM Comments WHERE inAppTagName = ?", arrayOf<Any?>(tag)).use { c -> List(c.count) { c.moveToNext(); c.getString(0) } }
        assertTrue(stored.toString(), stored.contains("Отличная новость!"))
    }

    /** A tap on a bookmarked entry opens that entry (the list's entry clicks reach the screen). */
    @Test
    fun bookmarkOpensEntry() {
        val home = launch(launcher(), 2000)
        signIn(home)
        runBlocking { (home as Main).api.methodsV2.favorite(101, 1) }
        val main = launch(launcher().setAction(IntentData.actionFavorites), 3000)
        tapRow(main, fragments(main).first { it is ru.galnelio.osnova.mvvm.fragment.BookmarksFragment && it.isVisible }, "Новый парк открыт")
        assertTrue(fragments(main).toString(), fragments(main).any { it is ru.galnelio.osnova.mvvm.fragment.EntryFragment && it.isVisible })
        val shown = screen(main)
        assertTrue(shown, shown.contains("Там есть фонтан и лавочки."))
    }

    /** A tap on an entry in the user's votes opens that entry. */
    @Test
    fun voteOpensEntry() {
        signIn(launch(launcher(), 2000))
        val main = launch(launcher().setAction(IntentData.actionFavorites), 3000)
        val bookmarks = fragments(main).first { it is ru.galnelio.osnova.mvvm.fragment.BookmarksContainerFragment }
        tapText(main, "Все", bookmarks.requireView())
        tapText(main, "Оценки", org.robolectric.Shadows.shadowOf(main.application).latestPopupWindow.contentView)
        tapRow(main, fragments(main).first { it is ru.galnelio.osnova.mvvm.fragment.ProfileVotesFragment && it.isVisible }, "Новый парк открыт")
        assertTrue(fragments(main).toString(), fragments(main).any { it is ru.galnelio.osnova.mvvm.fragment.EntryFragment && it.isVisible })
        val shown = screen(main)
        assertTrue(shown, shown.contains("Там есть фонтан и лавочки."))
    }

    /** The older votes tabs, which nothing in the app opens, opened from a shown screen: the first page lists the plus votes, the second tab's menu "Минусы" the minus votes. */
    @Test
    fun olderVotesTabs() {
        val home = launch(launcher(), 2000)
        signIn(home)
        runBlocking { (home as Main).api.methods.vote(102, "content", -1) }
        val main = launch(launcher(), 2000)
        fragments(main).filterIsInstance<BaseFragment>().first { it.parentFragment is ru.galnelio.osnova.mvvm.fragment.SingleRootFragment && it.isVisible }
            .openFragment(ru.galnelio.osnova.mvvm.fragment.ProfileVotesTabsFragment())
        idle(2500)
        fun page(section: ru.galnelio.osnova.mvvm.model.votes.ProfileVotesModel.Section) =
            texts(fragments(main).first { it is ru.galnelio.osnova.mvvm.fragment.ProfileVotesFragment && it.section == section }.requireView()).joinToString("\n")
        val plus = page(ru.galnelio.osnova.mvvm.model.votes.ProfileVotesModel.Section.POSITIVE)
        assertTrue(plus, plus.contains("Новый парк открыт") && !plus.contains("Обзор ноутбука"))
        val tabs = fragments(main).first { it is ru.galnelio.osnova.mvvm.fragment.ProfileVotesTabsFragment }.requireView()
        tapText(main, "Все", tabs)
        tapText(main, "Все", tabs)
        tapText(main, "Минусы", org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView)
        val minus = page(ru.galnelio.osnova.mvvm.model.votes.ProfileVotesModel.Section.NEGATIVE)
        assertTrue(minus, minus.contains("Обзор ноутбука") && !minus.contains("Новый парк открыт"))
    }

    /** Taps the list row of the fragment that shows the text: the list calls its pressed row's Clickable.onClick when a touch on it ends. */
    private fun tapRow(main: Activity, fragment: Fragment, text: String) {
        val list = fragment.requireView().findViewById<ru.galnelio.osnova.view.widget.recyclerview.OsnovaRecyclerView>(android.R.id.list)!!
        val row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { texts(it).contains(text) } ?: throw AssertionError("no " + text + " in\n" + screen(main))
        (list.getChildViewHolder(row) as ru.galnelio.osnova.view.widget.recyclerview.OsnovaRecyclerView.Clickable).onClick()
        idle(2500)
    }

    /** In a profile's comments tab the sorting row's more button opens the sorting choices. */
    @Test
    fun profileCommentsSorting() {
        val main = launch(link("osnova://subsite/1"), 3000)
        val page = fragments(main).last { it is ru.galnelio.osnova.mvvm.fragment.SubsiteFragment }.requireView()
        val tabs = page.findViewById<com.google.android.material.tabs.TabLayout>(ru.elbevik.app.torravo.R.id.tabLayout)!!
        val titles = (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }
        titles.firstOrNull { it.text == "Комментарии" }?.view?.performClick() ?: throw AssertionError(titles.map { it.text }.toString())
        idle(2500)
        val comments = fragments(main).first { it is ru.galnelio.osnova.mvvm.fragment.SubsiteCommentsFragment && it.isVisible }
        comments.requireView().findViewById<android.view.View>(ru.elbevik.app.torravo.R.id.sortingMore)!!.performClick()
        idle(2000)
        val shown = screen(main)
        assertTrue(shown, shown.contains("За неделю"))
    }

    /** Taps the shown text's clickable holder, waiting (bounded) for one: the screen that holds it may still be loading. */
    private fun tapText(main: Activity, text: String, root: android.view.View = main.window.decorView) {
        fun holder(v: android.view.View?): android.view.View? = if (v == null || v.hasOnClickListeners()) v else holder(v.parent as? android.view.View)
        fun find(v: android.view.View): android.view.View? {
            if (v.isShown && v is android.widget.TextView && v.text.toString() == text) holder(v)?.let { return it }
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        idleUntil({ find(root) != null }, 10_000)
        (find(root) ?: throw AssertionError("no " + text + " in\n" + screen(main))).performClick()
        idle(2500)
    }
}
