package ru.galnelio.osnova

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import java.io.File
import java.time.Duration
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.elbevik.app.torravo.R
import ru.galnelio.osnova.db.entities.DBNotification
import ru.galnelio.osnova.notifications.CheckNewNotificationsWorker
import ru.galnelio.osnova.standin.ShadowFirebaseMessaging
import ru.galnelio.osnova.view.listitem.ProfileNotificationListItem
import ru.galnelio.osnova.view.widget.StateView2

/**
 * Jobs, signed in as the seed's user: notifications, messenger, push topics, realtime events,
 * the side drawer and the update-count check (whose rules CheckNewNotificationsWorkerTest covers).
 * The launcher shortcuts are ShellJobsTest's.
 */
class MessengerJobsTest : AppTestBase() {

    /** Signs the seed's user in as the sign-in screen does: AuthUseCaseV2 with e-mail and password, then Auth.login. */
    @Before
    fun signIn() {
        val main = launch(launcher(), 1500) as Main
        main.auth.login(signInSeedUser(main))
        idle(1000)
    }

    @Test
    fun notificationsLinkShowsTheUsersNotifications() {
        val main = launch(link("osnova://notifications"), 1000)
        // The notifications load in the background: wait (bounded) until they are shown.
        idleUntil({ screen(main).contains("Борис Автор прокомментировал ваш пост") }, 8_000)
        assertTrue(screen(main), screen(main).contains("Борис Автор прокомментировал ваш пост"))
    }

    /** A notice with no user and no icon shows its text; its row binds without a drawable to tint. */
    @Test
    fun noticeWithoutUserOrIconShowsItsText() {
        val main = launch(launcher(), 1000)
        val item = ProfileNotificationListItem(DBNotification(5101, 0, 8, null, "Пост опубликован", "Пост опубликован",
            null, null, null, null, null, "", false))
        val holder = item.createViewHolder(main.findViewById(android.R.id.content)!!, item.getViewType())
        item.bindViewHolder(holder, 0)
        val text = holder.itemView.findViewById<TextView>(R.id.notifyTextView)!!.text.toString()
        assertTrue(text, text.startsWith("Пост опубликован"))
    }

    /** Signing in schedules the update-count check, which WorkManager holds and runs (a period of it is done). */
    @Test
    fun signingInSchedulesTheUpdateCountCheckWhichRuns() {
        val main = launch(launcher(), 1500) as Main
        main.auth.logout()
        idle(500)
        runWorkAsADevice()
        main.auth.login(signInSeedUser(main))
        val work = WorkManager.getInstance(main).getWorkInfosForUniqueWork(CheckNewNotificationsWorker::class.java.canonicalName!!)
        val dao = WorkManagerImpl.getInstance(main).workDatabase.workSpecDao()
        val periodsDone = { runBlocking(Dispatchers.IO) { dao.getWorkSpec(work.get().single().id.toString())!!.periodCount } }
        idleUntil({ periodsDone() == 1 }, 10_000)
        assertEquals(1, periodsDone())
    }

    @Test
    fun messengerTabOpensTheChatAndSendsAMessage() {
        val main = openChat()
        assertTrue(screen(main), screen(main).contains("Привет, Анна!"))

        // A finger on the composer's input line, at the window's bottom: it takes the focus.
        val input = main.findViewById<EditText>(R.id.editText)!!
        assertTrue(!input.hasFocus())
        fingerOn(main, input)
        assertTrue("the input line took no touch", input.hasFocus())
        input.setText("Как дела?")
        main.findViewById<View>(R.id.enterIcon)!!.performClick()
        idle(3000)
        assertTrue(serverMessages().contains("Как дела?"))
        // The sent message reaches the list through Room: wait (bounded) for it.
        idleUntil({ chatTexts(main).contains("Как дела?") }, 15_000)
        assertTrue(screen(main), chatTexts(main).contains("Как дела?"))
    }

    /** The messenger tab's badge counts the chats with unread messages (the seed's in "Друзья парка") and clears once the chat is read. */
    @Test
    fun unreadChatShowsOnTheTabBadgeUntilItIsRead() {
        // The other chat is read on the site (the class's other tests write and read it).
        assertEquals(200, post("m/markAsRead", "channelId=c1&beforeTime=${System.currentTimeMillis() / 1000 + 60}", login()).responseCode)
        val main = openMessenger()
        val badge = main.bottomNavBar.findViewById<ViewGroup>(R.id.tabsContainer)!!.getChildAt(3).findViewById<TextView>(R.id.tabBadge)!!
        // The chats load in the background: wait (bounded) for the unread one.
        idleUntil({ badge.visibility == View.VISIBLE && viewWithText(main.window.decorView, "Друзья парка") != null }, 8_000)
        assertEquals(View.VISIBLE to "1", badge.visibility to badge.text.toString())

        rowOf(viewWithText(main.window.decorView, "Друзья парка")!!).performClick()
        idle(3000)
        // The chat reports the newest message shown as read half a second after its list settles.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val unread = { runBlocking { main.api.methods.messengerGetCounter().result!!.counter } }
        idleUntil({ unread() == 0 }, 8_000)
        assertEquals(0, unread())
        idleUntil({ badge.visibility != View.VISIBLE }, 5_000)
        assertEquals(View.GONE, badge.visibility)
    }

    /** The chat's menu (a tap on its title) turns the chat's notifications off on the server, and then back on. */
    @Test
    fun chatMenuMutesTheChatOnTheServer() {
        val main = openChat()
        fun tapInMenu(text: String) {
            main.findViewById<View>(R.id.toolbarView)!!.findViewById<View>(R.id.userView)!!.performClick()
            idle(1000)
            rowOf(viewWithText(ShadowDialog.getLatestDialog()!!.window!!.decorView, text)!!).performClick()
            idle(2000)
        }
        fun muted() = runBlocking { main.api.methods.messengerChannel("c1").result!!.channel!!.isMuted }

        tapInMenu("Выключить уведомления")
        assertTrue(muted())
        tapInMenu("Включить уведомления")
        assertTrue(!muted())
    }

    /** The loaded channel list is its state view's content: the view shows no message, error or progress of its own over the row. */
    @Test
    fun messengerTabShowsTheChannelRowAsItsStateViewsContent() {
        val main = openMessenger()
        val chain = generateSequence(viewWithText(main.window.decorView, "Анна и Борис")!!) { it.parent as? View }.toList()
        val at = chain.indexOfFirst { it is StateView2 }
        assertTrue("the channel list lies in no state view", at > 0)
        val state = chain[at] as ViewGroup
        val own = (0 until state.childCount).map { state.getChildAt(it) }.filter { it != chain[at - 1] && it.visibility == View.VISIBLE }
        assertTrue("the state view shows $own over the list", own.isEmpty())
    }

    /** A reply chosen on a message and then dismissed with the composer's cancel icon is not sent: the message goes out plain. */
    @Test
    fun replyDismissedInTheComposerIsNotSent() {
        val main = openChat()
        // The seed's first message is the oldest: with the class's other messages sent, it may lie above the screen.
        val list = (main.findViewById<View>(R.id.messageEnterView)!!.parent as View).findViewById<RecyclerView>(android.R.id.list)!!
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        idle(1000)
        rowOf(viewWithText(main.window.decorView, "Привет, Анна!")!!).performLongClick()
        idle(1000)
        main.findViewById<View>(R.id.toolbarView)!!.findViewById<View>(R.id.replyIcon)!!.performClick()
        idle(1000)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.replyLayout)!!.visibility)

        main.findViewById<View>(R.id.replyMessageCancelIcon)!!.performClick()
        main.findViewById<EditText>(R.id.editText)!!.setText("Без ответа")
        main.findViewById<View>(R.id.enterIcon)!!.performClick()
        idle(3000)
        val sent = runBlocking {
            main.api.methods.messengerMessages("c1", System.currentTimeMillis() / 1000.0 + 10).result!!.items.first { it.text == "Без ответа" }
        }
        assertNull(sent.replyTo)
    }

    /** A file picked in the chat shows in the composer's attachment row, and the send icon shows with no text typed. */
    @Test
    fun fileAttachedInAChatShowsInTheComposerWithTheSendIcon() {
        val main = openChat()
        assertEquals(View.GONE, main.findViewById<View>(R.id.enterIcon)!!.visibility)
        main.findViewById<View>(R.id.attachIcon)!!.performClick()
        idle(1000)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        rowOf(viewWithText(ShadowDialog.getLatestDialog()!!.window!!.decorView, "Выбрать файл")!!).performClick()
        idle(500)
        val picker = shadowOf(main).nextStartedActivityForResult
        val picked = File.createTempFile("sea", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        idle(2000)

        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.attachments)!!.visibility)
        assertEquals(1, main.findViewById<RecyclerView>(R.id.attachments)!!.adapter!!.itemCount)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.enterIcon)!!.visibility)
    }

    @Test
    fun signingInSubscribesToTheUsersPushTopic() {
        // The user's topic is the one the server gives (user/push/topic), beside the global ones.
        assertTrue(ShadowFirebaseMessaging.topics.toString(), ShadowFirebaseMessaging.topics.containsAll(listOf("topic-1", "global1")))
    }

    @Test
    fun messageSentElsewhereReachesTheChannelListOverTheSocket() {
        val main = openMessenger()
        // The same user writes from another device (the site): the list hears of it only through the socket's event.
        val token = login()
        assertEquals(200, post("m/send", "channelId=c1&text=%D0%A1%20%D1%81%D0%B0%D0%B9%D1%82%D0%B0", token).responseCode)
        idle(3000)
        assertTrue(screen(main), screen(main).contains("С сайта"))
    }

    /** A link card in a chat message opens its link on a tap; a long-press does not open it. */
    @Test
    fun linkInAChatMessageOpensOnTapNotOnLongPress() {
        val media = URLEncoder.encode("""[{"type":"link","data":{"url":"osnova://entry/101","title":"Ссылка на пост"}}]""", "UTF-8")
        assertEquals(200, post("m/send", "channelId=c1&text=&media=$media", login()).responseCode)
        val main = openChat()
        val card = rowOf(viewWithText(main.window.decorView, "Ссылка на пост")!!)
        while (shadowOf(main).nextStartedActivity != null) {}

        card.performLongClick()
        idle(500)
        assertNull(shadowOf(main).nextStartedActivity)

        card.performClick()
        idle(500)
        assertEquals("osnova://entry/101", shadowOf(main).nextStartedActivity?.dataString)
    }

    @Test
    fun drawerShowsTheUserAndTheirSubscriptions() {
        val main = launch(launcher(), 2000) as Main
        main.showDrawerPage()
        idle(2000)
        val drawer = texts(main.supportFragmentManager.fragments.first { it is ru.galnelio.osnova.mvvm.fragment.DrawerFragment }.requireView())
        assertTrue(drawer.toString(), drawer.containsAll(listOf("Анна Читатель", "Борис Автор", "Город")))
    }

    /** Taps the messenger tab. */
    private fun openMessenger(): Main {
        val main = launch(launcher(), 2000) as Main
        val tabs = main.bottomNavBar.findViewById<ViewGroup>(R.id.tabsContainer)!!
        tabs.getChildAt(3).findViewById<View>(R.id.container)!!.performClick()
        idle(4000)
        return main
    }

    /** Taps the messenger tab, then the seed's channel. */
    private fun openChat(): Main {
        val main = openMessenger()
        rowOf(viewWithText(main.window.decorView, "Анна и Борис")!!).performClick()
        idle(3000)
        return main
    }

    /** The texts of the open chat's message list. */
    private fun chatTexts(main: Main): List<String> =
        texts(main.findViewById<View>(R.id.messageEnterView)!!.parent as View)

    private fun serverMessages(): List<String?> = runBlocking {
        val main = launch(launcher(), 0) as Main
        main.api.methods.messengerMessages("c1", System.currentTimeMillis() / 1000.0 + 10).result?.items.orEmpty().map { it.text }
    }

    private fun viewWithText(root: View, text: String): View? {
        if (!root.isShown) return null
        if (root is TextView && root.text?.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) viewWithText(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** The clickable view that holds the view: the row a user taps. */
    private fun rowOf(view: View): View {
        var v = view
        while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
        return v
    }
}
