/*
 * Robolectric tests of entry model parts built from server-style JSON. An Html part is
 * round-tripped through an Android Parcel, and a media list block is parsed with the app's Gson.
 * Robolectric supplies a working Parcel, which a plain JVM test lacks.
 */
package ru.galnelio.osnova.sdk.model

import android.app.Application
import android.os.Parcel
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.galnelio.osnova.di.SdkModule
import ru.galnelio.osnova.sdk.model.blocks.MediaListBlock

/** Entry parts as the server sends them, parcelled and restored as a screen's saved state does. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EntryV2ParcelTest {

    @Test
    fun htmlWithoutAVersionIsRestoredFromAParcel() {
        val html = Gson().fromJson("""{"layout":"<p>Текст</p>"}""", EntryV2.Html::class.java)
        val parcel = Parcel.obtain()
        html.writeToParcel(parcel, 0)
        // Rewinding to position 0 is needed before reading, or the read would start at the end of
        // the written data.
        parcel.setDataPosition(0)
        val restored = EntryV2.Html.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        assertEquals("<p>Текст</p>", restored.layout)
        // JSON without a version restores as "-1", not null.
        assertEquals("-1", restored.version)
    }

    @Test
    fun mediaItemWithoutATitleReadsAnEmptyTitle() {
        val block = SdkModule.provideGson().fromJson("""{"items":[{"image":{"type":"image"}}]}""", MediaListBlock::class.java)
        // A media item with no title reads back an empty string with the app's Gson.
        assertEquals("", block.items.single().title)
    }
}
