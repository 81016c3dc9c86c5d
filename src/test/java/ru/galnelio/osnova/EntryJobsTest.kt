package ru.galnelio.osnova

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration
import ru.elbevik.app.torravo.R
import ru.galnelio.osnova.mvvm.fragment.EntryFragment
import ru.galnelio.osnova.mvvm.fragment.EntryNewFragment
import ru.galnelio.osnova.mvvm.fragment.SubsitesByTagFragment
import ru.galnelio.osnova.mvvm.model.DrawerModel
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import ru.galnelio.osnova.mvvm.fragment.SubsiteEntriesFragment
import ru.galnelio.osnova.mvvm.fragment.SubsiteFragment
import ru.galnelio.osnova.mvvm.fragment.VotersFragment
import ru.galnelio.osnova.mvvm.fragment.RepostsFragment
import ru.galnelio.osnova.mvvm.fragment.MessengerChatFragment
import java.net.URLEncoder
import java.net.URL
import com.google.gson.JsonParser
import org.robolectric.RuntimeEnvironment
import ru.galnelio.osnova.view.activity.OsnovaSlingerActivity
import ru.galnelio.osnova.view.dialog.mediaPicker.MediaPickerBottomSheetDialogFragment

/** Entry & content, comments: the entry screen opened by its link, its comments, writing and replying, writing an entry from the drawer, a repost from its counter and the voters from a list's entry menu. */
class EntryJobsTest : AppTestBase() {

    /** Signs the seed's user in as the sign-in screen does: AuthUseCaseV2 with the e-mail and password, then Auth.login. */
    private fun signIn(): Main {
        val main = launch(launcher(), 1500) as Main
        main.auth.login(signInSeedUser(main))
        idle(500)
        return main
    }

    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + if (it.isAdded) fragments(it.childFragmentManager) else emptyList() }

    /** Opens the entry by its link and gives the entry screen's list. */
    private fun openEntry(id: Int): Pair<Main, ViewGroup> {
        val main = launch(link("osnova://entry/$id"), 4000) as Main
        val entry = fragments(main.supportFragmentManager).filterIsInstance<EntryFragment>().single()
        val list = entry.requireView().findViewById<ViewGroup>(android.R.id.list)!!
        // The entry loads in the background: wait (bounded) until its list shows.
        idleUntil({ list.isShown && list.childCount > 0 }, 8_000)
        return main to list
    }

    /** The shown views with the id under root, in layout order. */
    private fun views(root: View, id: Int): List<View> {
        if (!root.isShown) return emptyList()
        val own = if (root.id == id) listOf(root) else emptyList()
        return own + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it), id) } else emptyList()
    }

    /** The list row (direct child of the list) holding the shown text. */
    private fun rowWith(list: ViewGroup, text: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(text) }

    @Test
    fun openEntryShowsItAndVotesAndBookmarksReachTheServer() {
        signIn()
        val (main, list) = openEntry(101)
        val shown = texts(list)
        assertTrue(shown.toString(), shown.contains("Новый парк открыт"))
        assertTrue(shown.toString(), shown.contains("Борис Автор"))
        assertTrue(shown.toString(), shown.any { it.contains("Там есть фонтан и лавочки.") })

        // The seed's user has voted 101 up; the entry's own bar votes it down.
        views(list, R.id.ratingDown).first().performClick()
        idle(1500)
        assertEquals(-1, runBlocking { main.api.methods.entryVoters(101).result!!["1"]!!.sign })

        views(list, R.id.faveButton).first().performClick()
        idle(1500)
        val bookmarks = runBlocking { main.api.methodsV2.bookmarks("entry", 10, 0).result!! }
        assertEquals(listOf(101), bookmarks.map { it.entryV2?.id })
    }

    /** A reader not subscribed to the entry's author subscribes from the author block below the entry. */
    @Test
    fun theAuthorBlockSubscribesToTheAuthor() {
        val main = signIn()
        runBlocking { main.api.methods.subsiteSubscribe(2, "unsubscribe") }
        val (_, list) = openEntry(101)
        val recycler = list as RecyclerView
        recycler.scrollToPosition((recycler.adapter as ru.galnelio.osnova.adapter.OsnovaListAdapter).items.indexOfFirst { it is ru.galnelio.osnova.view.listitem.AuthorAboutListItem })
        idle(1000)
        val block = (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<ru.galnelio.osnova.view.widget.blocks.AuthorBlockView>().single()
        block.findViewById<View>(R.id.actionButton)!!.performClick()
        idle(1500)
        val subscribers = URL(server.baseUrl() + "v2/subsite/subscribers?subsiteId=2").readText()
        assertTrue(subscribers, subscribers.contains("Анна Читатель"))
    }

    @Test
    fun theEntryHeadersMenuReportsTheEntryToTheServer() {
        signIn()
        val (main, list) = openEntry(101)
        views(list, R.id.menuIcon).first().performClick()
        idle(1500)
        val sheet = fragments(main.supportFragmentManager).filterIsInstance<DialogFragment>().single().dialog!!.window!!.decorView
        assertTrue(texts(sheet).toString(), texts(sheet).containsAll(listOf("Поделиться", "Копировать ссылку", "Пожаловаться")))
        // The reader moderates nothing in "Город": no moderation item.
        assertTrue(texts(sheet).toString(), !texts(sheet).contains("Модерация"))
        clickText(sheet, "Пожаловаться")
        idle(1000)
        // The report dialog lists the reasons (the first is spam); the server's answer to the complaint brings the success toast.
        val reasons = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        reasons.performItemClick(null, 0, 0)
        idle(2000)
        assertTrue(screen(main), screen(main).contains("Жалоба отправлена"))
    }

    /** The seed makes the reader an editor of "Техника" (entry 102's community): the header's menu opens its moderation sheet. */
    private fun moderationMenu(): Pair<Main, View> {
        signIn()
        val (main, list) = openEntry(102)
        views(list, R.id.menuIcon).first().performClick()
        idle(1000)
        val sheet = { fragments(main.supportFragmentManager).filterIsInstance<DialogFragment>().last { it.isAdded }.dialog!!.window!!.decorView }
        clickText(sheet(), "Модерация")
        idle(1000)
        return main to sheet()
    }

    @Test
    fun aModeratorPinsTheEntryFromItsMenuTheServerStoresIt() {
        val (main, sheet) = moderationMenu()
        clickText(sheet, "Закрепить")
        idleUntil({ runBlocking { main.api.methodsV2.content(102).result!!.isPinned } }, 5000)
        assertTrue(runBlocking { main.api.methodsV2.content(102).result!!.isPinned })
    }

    @Test
    fun aModeratorBansTheAuthorInTheSubsiteTheServerStoresTheBan() {
        val (main, sheet) = moderationMenu()
        clickText(sheet, "Заблокировать в подсайте")
        idle(500)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.daysCount)!!.setText("7")
        dialog.findViewById<EditText>(R.id.reason)!!.setText("Спам")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil({ screen(main).contains("Пользователь заблокирован на 7 дней") }, 5000)
        assertTrue(screen(main), screen(main).contains("Пользователь заблокирован на 7 дней"))
        // The stand-in keeps the community's bans in its v2/subsite answer.
        val subsite = JsonParser.parseString(URL(server.baseUrl() + "v2/subsite?id=11").readText()).asJsonObject["result"].asJsonObject["subsite"].asJsonObject
        assertEquals("""[{"subsiteId":2,"days":7,"reason":"Спам"}]""", subsite["bans"].toString())
    }

    @Test
    fun theEntrysShareButtonSharesItsLink() {
        // The bar offers sharing to a guest.
        val (main, list) = openEntry(101)
        views(list, R.id.shareButton).first().performClick()
        idle(500)
        val chooser = shadowOf(main).nextStartedActivity!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.endsWith("/101"))
    }

    /** An entry with one block of every kind shows each block's text; a vote in its quiz reaches the server and shows the results. */
    @Test
    fun everyBlockKindShowsAndAQuizVoteShowsItsResults() {
        signIn()
        val (main, list) = openEntry(107)
        val recycler = list as RecyclerView
        val shown = mutableSetOf<String>()
        val webUrls = mutableSetOf<String?>()
        var delimiters = 0
        fun collect() = (0 until recycler.childCount).map { recycler.getChildAt(it) }.forEach { row ->
            shown += texts(row)
            fun walk(v: View) {
                if (v is android.webkit.WebView) webUrls += shadowOf(v).lastLoadedUrl
                if (v is ru.galnelio.osnova.view.widget.blocks.DelimiterBlockView) delimiters++
                if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
            }
            walk(row)
        }
        while (!shown.contains("Сайт парка")) {
            collect()
            if (!recycler.canScrollVertically(1)) break
            recycler.scrollBy(0, 300)
            idle(300)
        }
        val blocks = listOf("Как добраться", "12", "гектаров зелени", "Ирина Садовая", "Главный садовник парка", "Фонтан у входа",
            "Розарий у пруда", "Вход в парк бесплатный", "Лучший парк города", "Купаться в пруду нельзя", "Парк открыт до полуночи",
            "Фото из инстаграма", "Завтра в парке концерт", "Карта парка", "park.open(until = \"00:00\")", "Пойдёте в парк?", "Пойду", "Сайт парка")
        assertTrue(shown.toString(), blocks.all { block -> shown.any { it.contains(block) } })
        assertTrue(webUrls.toString(), webUrls.contains("https://music.example/iframe/album/1"))
        assertTrue(delimiters > 0)

        recycler.scrollToPosition(0)
        idle(500)
        while (views(list, R.id.titleText).none { (it as TextView).text.toString() == "Пойду" }) {
            recycler.scrollBy(0, 300)
            idle(300)
        }
        var option = views(list, R.id.titleText).first { (it as TextView).text.toString() == "Пойду" }
        while (!option.hasOnClickListeners()) option = option.parent as View
        option.performClick()
        idleUntil({ texts(list).any { it.startsWith("Пойду") && it.endsWith("100%") } }, 5_000)
        assertTrue(texts(list).toString(), texts(list).any { it.startsWith("Пойду") && it.endsWith("100%") })
        assertEquals(1, runBlocking { main.api.methods.quizResults("quiz-park").result!!.getItems()["q1"]!!.count })
    }

    @Test
    fun aMissingEntrysLinkSaysItIsNotFound() {
        val main = launch(link("osnova://entry/999"), 4000) as Main
        val entry = fragments(main.supportFragmentManager).filterIsInstance<EntryFragment>().single().requireView()
        assertTrue(texts(entry).toString(), texts(entry).contains("Материал не найден"))
    }

    @Test
    fun commentsShowAndACommentVoteReachesTheServer() {
        signIn()
        val (main, list) = openEntry(101)
        // The comments come below the entry, its author and the promo: scroll down to them.
        idleUntil({ texts(list).contains("Спасибо!").also { if (!it) list.scrollBy(0, 200) } }, 8_000)
        val shown = texts(list)
        assertTrue(shown.toString(), shown.contains("Отличная новость!"))
        assertTrue(shown.toString(), shown.contains("Спасибо!"))

        views(rowWith(list, "Спасибо!"), R.id.ratingUp).single().performClick()
        idle(1500)
        assertEquals(1, runBlocking { main.api.methods.commentVoters(1002).result!!["1"]!!.sign })
    }

    /** Loading the comments stores their count with the entry and keeps its rating, as the server gives both (earlier cases may have added comments to 101). */
    @Test
    fun loadedCommentsStoreTheirCountAndKeepTheEntrysRating() {
        val (main, list) = openEntry(101)
        idleUntil({ texts(list).contains("Спасибо!").also { if (!it) list.scrollBy(0, 200) } }, 8_000)
        val db = ru.galnelio.osnova.db.AppDatabase.getDatabase(main.application, com.google.gson.Gson()).openHelper.readableDatabase
        val stored = db.query("SELECT likes_summ, counters_comments FROM Entries WHERE id = ?", arrayOf<Any?>(101))
            .use { c -> c.moveToNext(); listOf(c.getInt(0), c.getInt(1)) }
        val entry = runBlocking { main.api.methodsV2.content(101).result!! }
        assertEquals(listOf(entry.likes!!.summ, entry.counters!!.comments), stored)
    }

    @Test
    fun repostFromTheEntrysCounterReachesTheServer() {
        signIn()
        val (main, list) = openEntry(102)
        // With the user's own blog the only place to repost to, the counter reposts there at once.
        views(list, R.id.repostButton).first().performClick()
        idle(2000)
        assertTrue(runBlocking { main.api.methodsV2.content(102).result!!.isRepostedByMe })
    }

    @Test
    fun repostWithSeveralPlacesAsksWhereAndTheServerStoresIt() {
        signIn()
        val (main, list) = openEntry(101)
        // The seed makes the user an editor of "Техника" too, so the counter opens the picker of places.
        views(list, R.id.repostButton).first().performClick()
        idle(2000)
        val picker = fragments(main.supportFragmentManager).filterIsInstance<RepostsFragment>().single().requireView()
        clickText(picker, "Техника")
        idle(2000)
        assertEquals(1, runBlocking { main.api.methodsV2.content(101).result!!.counters!!.reposts })
        assertTrue(runBlocking { !main.api.methodsV2.content(101).result!!.isRepostedByMe })
    }

    /** Types into the entry screen's comment bar and sends. */
    private fun sendComment(bar: View, text: String) {
        views(bar, R.id.commentEditText).single().let { (it as EditText).setText(text) }
        // The send button takes one tap per half second of the device's clock, which Robolectric holds still.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        views(bar, R.id.sendButton).single().performClick()
        idle(2000)
    }

    @Test
    fun writeACommentAndAReplyTheServerStoresThem() {
        signIn()
        val (main, list) = openEntry(101)
        val bar = main.findViewById<View>(R.id.commentBottomView)!!
        assertTrue(bar.isShown)

        sendComment(bar, "Пойду погуляю там")
        assertTrue(texts(list).toString(), texts(list).contains("Пойду погуляю там"))

        // The new comment comes last: scroll back up to the first one.
        idleUntil({ texts(list).contains("Отличная новость!").also { if (!it) list.scrollBy(0, -200) } }, 8_000)
        views(rowWith(list, "Отличная новость!"), R.id.replyLayout).single().performClick()
        idle(1000)
        assertTrue(texts(bar).toString(), texts(bar).contains("Анна Читатель"))
        sendComment(bar, "И я пойду")

        val stored = runBlocking { main.api.methods.entryComments(101, "date", "").result!! }.associate { it.text to it.replyTo }
        assertEquals(0, stored["Пойду погуляю там"])
        assertEquals(1001, stored["И я пойду"])
    }

    /** Taps the shown text: the nearest view holding it that takes taps. */
    private fun clickText(root: View, text: String) {
        val shown = textViews(root).firstOrNull { it.text.toString() == text } ?: error(texts(root).toString())
        generateSequence<View>(shown) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
    }

    private fun textViews(root: View): List<TextView> = when {
        !root.isShown -> emptyList()
        root is TextView -> listOf(root)
        root is ViewGroup -> (0 until root.childCount).flatMap { textViews(root.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun votersFromTheSubsiteListsEntryMenuShowTheServersLikers() {
        signIn()
        val main = launch(link("osnova://subsite/10"), 4000) as Main
        val entries = fragments(main.supportFragmentManager).filterIsInstance<SubsiteEntriesFragment>().first { it.isResumed }
        val list = entries.requireView().findViewById<ViewGroup>(android.R.id.list)!!
        views(rowWith(list, "Борис Автор"), R.id.menuIcon).single().performClick()
        idle(1000)
        val sheet = fragments(main.supportFragmentManager).filterIsInstance<DialogFragment>().single().dialog!!.window!!.decorView
        clickText(sheet, "Кто оценил")
        idle(2000)
        val voters = fragments(main.supportFragmentManager).filterIsInstance<VotersFragment>().single().requireView()
        assertTrue(texts(voters).toString(), texts(voters).contains("Анна Читатель"))
        assertTrue(texts(voters).toString(), !texts(voters).contains("Борис Автор"))
    }

    @Test
    fun writeAnEntryFromTheDrawerTheServerStoresIt() {
        val main = signIn()
        // The drawer's "new post" cell hands its cell to the main page through Main.drawerCells.
        main.lifecycleScope.launch { main.drawerCells.emit(DrawerModel.Cell.NEW_POST) }
        idle(2000)
        val editor = fragments(main.supportFragmentManager).filterIsInstance<EntryNewFragment>().single().requireView()
        editor.findViewById<View>(R.id.subsiteSelector)!!.performClick()
        idle(2000)
        val picker = fragments(main.supportFragmentManager).filterIsInstance<SubsitesByTagFragment>().single().requireView()
        clickText(picker, "Город")
        idle(1500)
        assertTrue(texts(editor).toString(), texts(editor).contains("Город"))
        editor.findViewById<EditText>(R.id.text)!!.setText("Гуляли в новом парке")
        // A finger on «Опубликовать», in the publish bar at the window's bottom.
        fingerOn(main, editor.findViewById<View>(R.id.publishButton)!!)
        idle(2000)
        val stored = runBlocking { main.api.methodsV2.timelineSubsite(false, "10", "", "new", 0, 0).result!!.items }
            .map { it.data!!.asJsonObject }.first { it["title"].asString == "Гуляли в новом парке" }
        assertEquals(1, stored["author"].asJsonObject["id"].asInt)
        // On success the editor gives way to the new entry's screen.
        val entry = fragments(main.supportFragmentManager).filterIsInstance<EntryFragment>().single().requireView()
        assertTrue(texts(entry).toString(), texts(entry).contains("Гуляли в новом парке"))
    }

    /** On a short screen the entry and its comments don't fit at once. */
    @Test @Config(qualifiers = "h240dp")
    fun theEntrysCommentsCounterScrollsToTheComments() {
        val (_, list) = openEntry(101)
        val layout = (list as RecyclerView).layoutManager as LinearLayoutManager
        assertEquals(0, layout.findFirstVisibleItemPosition())
        views(list, R.id.commentsButton).last().performClick()
        idle(1000)
        assertTrue(layout.findFirstVisibleItemPosition() > 0)
        assertTrue(texts(list).toString(), texts(list).contains("Отличная новость!"))
    }

    /** Taps the comment row holding the text and gives its menu. */
    private fun commentMenu(main: Main, list: ViewGroup, text: String): View {
        (list as RecyclerView).let { it.scrollToPosition(it.adapter!!.itemCount - 1) }
        idle(500)
        views(rowWith(list, text), R.id.parentContainer).first().performClick()
        idle(1000)
        return shadowOf(main.application).latestPopupWindow.contentView
    }

    @Test
    fun aCommentsMenuBookmarksItOnTheServer() {
        signIn()
        val (main, list) = openEntry(101)
        clickText(commentMenu(main, list, "Спасибо!"), "В закладки")
        idle(1500)
        val bookmarks = runBlocking { main.api.methodsV2.bookmarks("comment", 10, 0).result!! }
        assertEquals(listOf(1002), bookmarks.map { it.commentOld?.id })
    }

    @Test
    fun editOwnCommentFromItsMenuTheServerStoresTheNewText() {
        signIn()
        val (main, list) = openEntry(101)
        val bar = main.findViewById<View>(R.id.commentBottomView)!!
        sendComment(bar, "Черновик")
        clickText(commentMenu(main, list, "Черновик"), "Редактировать")
        idle(1000)
        assertEquals("Черновик", views(bar, R.id.commentEditText).single().let { (it as EditText).text.toString() })
        sendComment(bar, "Исправленный текст")

        val stored = runBlocking { main.api.methods.entryComments(101, "date", "").result!! }.map { it.text }
        assertTrue(stored.toString(), stored.contains("Исправленный текст") && !stored.contains("Черновик"))
    }

    @Test
    fun theEntrysAuthorOpensTheirProfile() {
        signIn()
        val (main, list) = openEntry(101)
        clickText(list, "Борис Автор")
        idle(2000)
        val profile = fragments(main.supportFragmentManager).filterIsInstance<SubsiteFragment>().single().requireView()
        assertTrue(texts(profile).toString(), texts(profile).contains("Борис Автор"))
    }

    @Test
    fun theAuthorBlocksWriteButtonOpensTheChatWithTheAuthor() {
        signIn()
        val (main, list) = openEntry(101)
        // The author block comes below the entry, above the promo and the comments: scroll down to it.
        idleUntil({ views(list, R.id.writeButton).isNotEmpty().also { if (!it) list.scrollBy(0, 200) } }, 8_000)
        views(list, R.id.writeButton).single().performClick()
        idle(2000)
        val chat = fragments(main.supportFragmentManager).filterIsInstance<MessengerChatFragment>().single()
        assertEquals("2", chat.requireArguments().getString("channelId"))
    }

    /** Signs in, opens entry 101 and inserts the mention that its comment bar suggests; gives the bar and its input. */
    private fun insertMention(): Pair<View, EditText> {
        signIn()
        val (main, _) = openEntry(101)
        val bar = main.findViewById<View>(R.id.commentBottomView)!!
        val input = views(bar, R.id.commentEditText).single() as EditText
        // Android's ICU regex takes Cyrillic letters for \\w in the mention pattern, the JVM's does not: the query here
        // is the space after @, and the stand-in offers the names holding it.
        input.setText("Привет @ ")
        idle(1500)
        clickText(bar, "Борис Автор")
        idle(1000)
        return bar to input
    }

    @Test
    fun aMentionTypedInTheCommentBarIsSuggestedAndInserted() {
        val (bar, input) = insertMention()
        assertTrue(input.text.toString(), input.text.toString().contains("Борис Автор"))
        assertTrue(texts(bar).toString(), texts(bar).count { it == "Борис Автор" } == 0)
    }

    /** A backspace on an inserted mention takes the whole mention out of the comment bar. */
    @Test
    fun aBackspaceOnAnInsertedMentionRemovesIt() {
        val (_, input) = insertMention()
        val text = input.text!!
        val end = text.getSpanEnd(text.getSpans(0, text.length, ImageSpan::class.java).single())
        text.delete(end - 1, end)
        idle(500)
        assertTrue(input.text.toString(), input.text.toString().startsWith("Привет") && !input.text.toString().contains("Борис"))
    }

    @Test
    fun aTypedCommentStaysInTheBarWhenTheEntryOpensAgain() {
        signIn()
        val (main, _) = openEntry(101)
        (views(main.findViewById<View>(R.id.commentBottomView)!!, R.id.commentEditText).single() as EditText).setText("Допишу позже")
        idle(1000)
        // Not sent: the entry's link opens the screen anew.
        val (again, _) = openEntry(101)
        val input = views(again.findViewById<View>(R.id.commentBottomView)!!, R.id.commentEditText).single() as EditText
        assertEquals("Допишу позже", input.text.toString())
    }

    /** On a short screen the linked comment lies below the entry's body. */
    @Test @Config(qualifiers = "h240dp")
    fun aCommentsLinkOpensTheEntryWithThatCommentInView() {
        // A site link tapped in the app goes to the link activity, as AppLinksActivity.openLink sends it.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("${server.baseUrl()}101?comment=1002"))
            .setClassName(RuntimeEnvironment.getApplication(), OsnovaSlingerActivity::class.java.name)
        val main = launch(link(intent), 4000) as Main
        val list = fragments(main.supportFragmentManager).filterIsInstance<EntryFragment>().single().requireView()
            .findViewById<RecyclerView>(android.R.id.list)!!
        assertTrue((list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() > 0)
        assertTrue(texts(list).toString(), texts(list).contains("Спасибо!"))
    }

    @Test
    fun aCommentWrittenElsewhereReachesTheOpenEntry() {
        val (main, list) = openEntry(101)
        // The reader writes from the site while a guest reads the entry: the screen hears of it only through the socket.
        val token = login()
        post("comment/add", "id=101&reply_to=0&text=" + URLEncoder.encode("Написано на сайте", "UTF-8"), token)
        // The socket's feed events are handled in batches every 15 s.
        val counter = main.findViewById<View>(R.id.commentsNewContainer)!!
        val end = System.currentTimeMillis() + 20000
        while (!counter.isShown && System.currentTimeMillis() < end) idle(500)
        assertTrue(texts(counter).toString(), texts(counter).contains("1 новый комментарий"))
        (list as RecyclerView).let { it.scrollToPosition(it.adapter!!.itemCount - 1) }
        idle(500)
        assertTrue(texts(list).toString(), texts(list).contains("Написано на сайте"))
    }

    @Test
    fun closingTheNewCommentsCounterLeavesOnlyLaterCommentsCounted() {
        val (main, list) = openEntry(101)
        val token = login()
        val counter = main.findViewById<View>(R.id.commentsNewContainer)!!
        val written: (String) -> Unit = { text ->
            post("comment/add", "id=101&reply_to=0&text=" + URLEncoder.encode(text, "UTF-8"), token)
            val end = System.currentTimeMillis() + 20000
            while (!counter.isShown && System.currentTimeMillis() < end) idle(500)
        }
        written("Первый с сайта")
        // The counter's cross clears the new comments: the next one from the site is counted alone,
        // so one tap on the counter walks to it and the counter goes.
        counter.findViewById<View>(R.id.close)!!.performClick()
        idle(1000)
        assertTrue(!counter.isShown)
        written("Второй с сайта")
        counter.performClick()
        idle(1000)
        assertTrue(texts(counter).toString(), !counter.isShown)
        assertTrue(texts(list).toString(), texts(list).contains("Второй с сайта"))
    }

    /** The bar's image control opens the media picker; its gallery's image is uploaded and goes out with the comment. */
    @Test
    fun anImageAttachedInTheCommentBarIsStoredWithTheComment() {
        signIn()
        val (main, _) = openEntry(101)
        val bar = main.findViewById<View>(R.id.commentBottomView)!!
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        views(bar, R.id.imageAttachImageView).single().performClick()
        idle(1000)
        val picker = fragments(main.supportFragmentManager).filterIsInstance<MediaPickerBottomSheetDialogFragment>().single()
        picker.requireView().findViewById<View>(R.id.titleButton)!!.performClick()
        idle(500)
        clickText(shadowOf(main.application).latestPopupWindow.contentView, "Галерея")
        idle(500)
        val chooser = shadowOf(main).nextStartedActivityForResult
        val picked = File.createTempFile("park", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        idle(2000)
        sendComment(bar, "Фото из парка")

        // The stand-in hands a comment's attachments back in its old form, as a bookmark.
        val id = runBlocking { main.api.methods.entryComments(101, "date", "").result!! }.single { it.text == "Фото из парка" }.id
        runBlocking { main.api.methodsV2.favorite(id, 2) }
        val stored = runBlocking { main.api.methodsV2.bookmarks("comment", 10, 0).result!! }.single { it.commentOld?.id == id }.commentOld!!.attaches!!
        assertTrue(stored, stored.contains("image") && stored.contains("uuid"))
    }

    /** The menu of a comment with a reply collapses its branch: the reply leaves the list. */
    @Test
    fun collapsingACommentsBranchFromItsMenuHidesItsReply() {
        signIn()
        val (main, list) = openEntry(101)
        (list as RecyclerView).let { it.scrollToPosition(it.adapter!!.itemCount - 1) }
        // Earlier tests add comments below the branch: scroll back up until it shows.
        idleUntil({ texts(list).containsAll(listOf("Отличная новость!", "Спасибо!")).also { if (!it) list.scrollBy(0, -200) } }, 8_000)
        assertTrue(texts(list).toString(), texts(list).contains("Спасибо!"))
        views(rowWith(list, "Отличная новость!"), R.id.nameLayout).first().performClick()
        idle(1000)
        clickText(shadowOf(main.application).latestPopupWindow.contentView, "Свернуть ветку")
        idle(1500)
        assertTrue(texts(list).toString(), texts(list).contains("Отличная новость!") && !texts(list).contains("Спасибо!"))
    }

    /** A guest's "ignore" in a comment's menu asks to sign in. */
    @Test
    fun aGuestsIgnoreInACommentsMenuAsksToSignIn() {
        val (main, list) = openEntry(101)
        clickText(commentMenu(main, list, "Спасибо!"), "Игнорировать")
        idle(1500)
        assertTrue(screen(main), fragments(main.supportFragmentManager)
            .any { it is ru.galnelio.osnova.mvvm.fragment.SignInSignUpFragment && it.isVisible })
    }
}
