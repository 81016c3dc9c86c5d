package ru.galnelio.osnova.util

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The entry page template kept in the cache: stored once, then read back with the entry's content put in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LayoutTest {

    @Test
    fun savedLayoutReadsBackWithItsLineBreaks() {
        val layout = Layout(RuntimeEnvironment.getApplication())
        assertTrue(layout.saveLayout("7", "<script>var a = 1; // one\nvar b = 2;</script>\n<<<entry_content_here>>>"))
        assertEquals(
            "<script>var a = 1; // one\nvar b = 2;</script>\n<p>Текст</p>\n",
            layout.readLayout("7", "<p>Текст</p>")
        )
    }
}
