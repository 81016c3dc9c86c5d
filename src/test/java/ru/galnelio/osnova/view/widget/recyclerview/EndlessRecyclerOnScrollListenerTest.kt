package ru.galnelio.osnova.view.widget.recyclerview

import android.app.Application
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.galnelio.osnova.adapter.OsnovaListAdapter
import ru.galnelio.osnova.view.listitem.SpaceListItem

/** The next page is asked for once the list is scrolled to its end: a plain list (the hashtag search) and a reversed one (the chat). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EndlessRecyclerOnScrollListenerTest {

    /** 30 rows of 10 px in a 100 px list: scrolled to the last row, it tells which pages were asked for. */
    private fun pagesAskedAtTheEnd(reverseLayout: Boolean): List<Int> {
        val context = RuntimeEnvironment.getApplication()
        val adapter = OsnovaListAdapter().apply { setItems(List(30) { SpaceListItem(SpaceListItem.Data(itemId = it.toLong())) }) }
        val manager = LinearLayoutManager(context, RecyclerView.VERTICAL, reverseLayout)
        val list = RecyclerView(context).apply {
            layoutManager = manager
            this.adapter = adapter
        }
        val asked = mutableListOf<Int>()
        val listener = object : EndlessRecyclerOnScrollListener(manager, adapter) {
            override fun loadMore(page: Int): Boolean {
                asked += page
                return true
            }
        }
        fun layout() {
            list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 100, 100)
        }
        layout()
        listener.onScrolled(list, 0, 0)
        list.scrollToPosition(29)
        layout()
        listener.onScrolled(list, 0, 10)
        return asked
    }

    @Test
    fun plainListAsksForTheNextPageAtItsEnd() {
        assertEquals(listOf(2), pagesAskedAtTheEnd(reverseLayout = false))
    }

    @Test
    fun reversedListAsksForTheNextPageAtItsEnd() {
        assertEquals(listOf(2), pagesAskedAtTheEnd(reverseLayout = true))
    }
}
