package ru.galnelio.osnova.adapter

import android.app.Application
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.db.entities.DBBlock
import ru.galnelio.osnova.db.pojo.EntryPojoMini
import ru.galnelio.osnova.view.listitem.EntryFeedContentListItem
import ru.galnelio.osnova.view.listitem.EntryListItem
import ru.galnelio.osnova.view.listitem.SpaceListItem
import ru.galnelio.osnova.view.widget.EntryTopView

/** The list adapters as the screens feed them: a queued diff, then a plain set; rows that need their own holders; a footer shown below the rows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OsnovaListAdapterTest {

    private fun rows(count: Int) = List(count) { SpaceListItem(SpaceListItem.Data(itemId = it.toLong())) }

    @Test
    fun plainSetIsNotOverwrittenByAnEarlierQueuedDiff() {
        val adapter = OsnovaListAdapter()
        val newer = rows(1)
        adapter.submitItems(rows(3), true, 0)
        adapter.setItems(newer)
        // The queued diff finishes in the background and posts its result to the main thread.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(newer, adapter.items)
    }

    /** An entry whose only cover block is a video of the given size. */
    private fun entryWithCoverVideo(id: Int, width: Int, height: Int) = EntryPojoMini(
        id, 1, 1, "Видео", 0L, 0, true, true, false, false, false, 0, false, false, false, false, false, false, 1,
        false, true, id, "feed", false, "", "", "", "", null, null, null, null, null, null,
        listOf(DBBlock(entryId = id, type = "video", cover = true,
            video = Embeds.DBBlockVideo(Embeds.DBThumb("video-$id", width, height, "jpg", null, null), null, null)))
    )

    /** The rows' callbacks and sign-in, which picking a row's holder type never calls. */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    @Test
    fun entriesWhoseCoverVideosDifferInSizeGetTheirOwnHolders() {
        // A holder sizes its cover video's view once, when it is made, so it fits only videos of that size.
        val wide = entryWithCoverVideo(1, 1280, 720)
        val tall = entryWithCoverVideo(2, 720, 1280)
        val adapter = OsnovaListAdapterWithFooter()
        adapter.submitItems(listOf(
            EntryListItem(wide, EntryTopView.EntryScreen.Timeline, gson = Gson(), listener = unused(), auth = unused()),
            EntryListItem(tall, EntryTopView.EntryScreen.Timeline, gson = Gson(), listener = unused(), auth = unused()),
            EntryFeedContentListItem(wide, EntryTopView.EntryScreen.Subsite, gson = Gson(), listener = unused(), auth = unused()),
            EntryFeedContentListItem(tall, EntryTopView.EntryScreen.Subsite, gson = Gson(), listener = unused(), auth = unused())
        ), false, 0)
        assertNotEquals(adapter.getItemViewType(0), adapter.getItemViewType(1))
        assertNotEquals(adapter.getItemViewType(2), adapter.getItemViewType(3))
    }

    @Test
    fun footerShownBelowTheRowsIsReportedAtItsOwnRow() {
        val adapter = OsnovaListAdapterWithFooter()
        adapter.submitItems(rows(2), false, 0)
        val inserted = mutableListOf<Int>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                inserted += positionStart
            }
        })
        adapter.setFooterType(2)
        assertEquals(listOf(2), inserted)
    }
}
