package ru.galnelio.osnova.adapter

import android.app.Application
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.galnelio.osnova.view.listitem.SpaceListItem

/** The list adapters as the screens feed them: a queued diff, then a plain set; a footer shown below the rows. */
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
