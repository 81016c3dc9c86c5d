package ru.galnelio.osnova

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.widget.EditText
import android.widget.TextView
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import android.support.v4.media.MediaMetadataCompat
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.squareup.picasso.Picasso
import com.squareup.picasso.Request
import com.squareup.picasso.RequestHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.elbevik.app.torravo.R
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.adapter.paging.PagingListAdapter
import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.db.entities.DBBlock
import ru.galnelio.osnova.leonardo.LeonardoOsnova
import ru.galnelio.osnova.view.activity.CoubFullScreenActivity
import ru.galnelio.osnova.view.activity.GalleryActivity
import ru.galnelio.osnova.view.activity.PlayerWebVideoActivity
import ru.galnelio.osnova.view.listitem.CoubListItem
import ru.galnelio.osnova.view.listitem.EntryAudioListItem
import ru.galnelio.osnova.view.listitem.EntryBlockListItem
import ru.galnelio.osnova.view.listitem.EntryListItem
import ru.galnelio.osnova.view.listitem.EntryMediaListItem
import ru.galnelio.osnova.view.widget.blocks.AudioBlockView
import ru.galnelio.osnova.view.widget.SpoilerView
import ru.galnelio.osnova.view.widget.SwipeDismissContainer
import ru.galnelio.osnova.view.widget.media.PhotoView

/**
 * Media and players: view media, play audio, attach and upload files. The blocks are those of
 * the stand-in server's entry 104 (a photo, a YouTube video, an audio track), shown by the list items that the
 * entry screen makes of them, tapped as the user taps them.
 */
class MediaJobsTest : AppTestBase() {

    private val photo = Embeds.DBThumb("photo-fountain", 800, 600, "jpg", "887766", null)

    @Test
    fun photoTapInAnEntryOpensTheGallery() {
        val main = launch(launcher(), 1000)
        val block = DBBlock(entryId = 104, type = "media", media = listOf(Embeds.DBBlockMedia("Фонтан в парке", photo, null)))
        val item = show(main, EntryMediaListItem(block), 46)

        item.findViewWithTag<PhotoView>("photo")!!.findViewById<View>(R.id.container)!!.performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(GalleryActivity::class.java.name, started.component?.className)
        val image = started.getParcelableExtra<GalleryActivity.GalleryItem>("image")!!
        assertEquals(LeonardoOsnova.getPreviewUrl("photo-fountain", 1000), image.getLink())

        val gallery = Robolectric.buildActivity(GalleryActivity::class.java, started).setup().get()
        idle(500)
        assertEquals(1, gallery.findViewById<ViewPager>(R.id.viewPager)!!.adapter!!.count)
    }

    /** A photo row's holder made for a hidden block and bound to a shown block of the same photo shows it uncovered. */
    @Test
    fun photoHolderMadeForAHiddenBlockShowsAShownBlockUncovered() {
        val main = launch(launcher(), 1000)
        val media = listOf(Embeds.DBBlockMedia("Фонтан в парке", photo, null))
        val hidden = EntryMediaListItem(DBBlock(entryId = 104, type = "media", media = media, hidden = true))
        val holder = hidden.createViewHolder(main.findViewById(android.R.id.content)!!, hidden.getViewType())
        EntryMediaListItem(DBBlock(entryId = 104, type = "media", media = media)).bindViewHolder(holder, 0)
        assertEquals(null, firstOf(holder.itemView, SpoilerView::class.java))
    }

    /** A photo dragged down past the dismiss distance and back to its start before the finger lifts stays open. */
    @Test
    fun galleryPhotoDraggedBackToItsStartStaysOpen() {
        val main = launch(launcher(), 1000)
        val block = DBBlock(entryId = 104, type = "media", media = listOf(Embeds.DBBlockMedia("Фонтан в парке", photo, null)))
        show(main, EntryMediaListItem(block), 46).findViewWithTag<PhotoView>("photo")!!.findViewById<View>(R.id.container)!!.performClick()
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
        idle(500)
        val container = firstOf(gallery.window.decorView, SwipeDismissContainer::class.java)!!
        var y = 200f
        fun touch(action: Int) = container.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100f, y, 0))
        touch(MotionEvent.ACTION_DOWN)
        for (step in listOf(70f, 70f, 70f, 70f, -70f, -70f, -70f, -70f)) { y += step; touch(MotionEvent.ACTION_MOVE) }
        touch(MotionEvent.ACTION_UP)
        idle(1000)
        assertTrue(!gallery.isFinishing)
    }

    @Test
    fun videoTapInAnEntryOpensTheWebPlayer() {
        val main = launch(launcher(), 1000)
        val video = Embeds.DBBlockVideo(Embeds.DBThumb("video-walk", 640, 360, "jpg", null, null),
            Embeds.DBExtService("youtube", "walk123", null, null), null)
        val item = show(main, EntryBlockListItem(DBBlock(entryId = 104, type = "video", video = video)), 38)

        firstOf(item, PhotoView::class.java)!!.findViewById<View>(R.id.container)!!.performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(PlayerWebVideoActivity::class.java.name, started.component?.className)
        assertEquals("walk123", started.getStringExtra("videoId"))
        Robolectric.buildActivity(PlayerWebVideoActivity::class.java, started).setup()
    }

    /**
     * The tap queues the track in MusicSource, which MusicService's session reads its metadata from, and names it
     * as the one now playing. Under Robolectric a MediaController is not joined to the session, so the play and
     * pause that the service's ExoPlayer would report can't be seen here.
     */
    @Test
    fun audioPlayButtonQueuesTheTrackForTheMusicService() {
        val main = launch(launcher(), 1000)
        val url = LeonardoOsnova.getAudioUrl("audio-park", "park.mp3")
        val audio = Embeds.DBBlockAudio("Шум парка", "audio-park", url, 60.0, 2, null)
        val view = show(main, EntryAudioListItem(104, "audio-park", 11, "Борис Автор", audio, false), 37)
        val block = view.findViewWithTag<AudioBlockView>("audio")!!
        val connection = block.musicConnection
        assertTrue(connection.connected.value)

        block.findViewById<View>(R.id.playIcon)!!.performClick()
        idle(300)
        val track = connection.musicSource.getMediaItems().single()
        assertEquals("audio-park", track.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))
        assertEquals("Шум парка", track.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
        assertEquals("Борис Автор", track.getString(MediaMetadataCompat.METADATA_KEY_ARTIST))
        assertEquals(url, track.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI))
        assertEquals(104L, track.getLong("com.example.android.uamp.media.METADATA_KEY_UAMP_ENTRY_ID"))
        assertEquals("audio-park", connection.mediaId.value)
    }

    /**
     * In the home feed the coub's full-screen control (the seed's entry 105, a coub of "Город") opens
     * CoubFullScreenActivity on the coubs of the feed's tag, its pager on that coub, whose page shows its subsite and author.
     * No stored entry carries a coub's playerData, so the row hides its CoubView behind the processing block;
     * the control is clicked there all the same.
     */
    @Test
    fun coubFullScreenControlInTheFeedOpensTheCoubPlayer() {
        val main = launch(launcher(), 3000)
        val list = main.findViewById<RecyclerView>(android.R.id.list)!!
        val rows = ((list.adapter as ConcatAdapter).adapters[0] as PagingListAdapter).snapshot().items
        val position = rows.indexOfFirst { it is CoubListItem }
        list.scrollToPosition(position)
        idle(500)
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.fullImageView)!!.performClick()
        idle(500)
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CoubFullScreenActivity::class.java.name, started.component?.className)
        assertEquals(105, started.getIntExtra("entryId", 0))

        val player = Robolectric.buildActivity(CoubFullScreenActivity::class.java, started).setup().get()
        idle(1000)
        val pager = player.findViewById<ViewPager2>(R.id.viewPager)!!
        val page = (0 until pager.adapter!!.itemCount).single { pager.adapter!!.getItemId(it) == 105L }
        assertTrue("another coub stands before the tapped one", page > 0)
        assertEquals(page, pager.currentItem)
        assertTrue(screen(player), screen(player).lines().containsAll(listOf("Город", "Борис Автор")))
    }

    /**
     * In a chat the composer's attach icon opens the attach menu; "Выбрать файл" asks the system picker for a
     * file, whose answer (the activity result) is uploaded to uploader/upload, and the next message carries it.
     */
    @Test
    fun fileAttachedInAChatIsUploadedAndSentWithTheMessage() {
        val main = launch(launcher(), 1500) as Main
        main.auth.login(signInSeedUser(main))
        val chat = launch(launcher(), 2000) as Main
        chat.bottomNavBar.findViewById<ViewGroup>(R.id.tabsContainer)!!.getChildAt(3).findViewById<View>(R.id.container)!!.performClick()
        idleUntil({ firstWithText(chat.window.decorView, "Анна и Борис") != null }, 15_000)
        var row = firstWithText(chat.window.decorView, "Анна и Борис")!!
        while (!row.isClickable) row = row.parent as View
        row.performClick()
        idle(3000)

        chat.findViewById<View>(R.id.attachIcon)!!.performClick()
        idle(1000)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        val menu = ShadowDialog.getLatestDialog()!!.window!!.decorView
        var item = firstWithText(menu, "Выбрать файл") ?: throw AssertionError(texts(menu).toString())
        while (!item.isClickable) item = item.parent as View
        item.performClick()
        idle(500)
        val picker = shadowOf(chat).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        val picked = File.createTempFile("park", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        idle(2000)

        chat.findViewById<EditText>(R.id.editText)!!.setText("Фото из парка")
        chat.findViewById<View>(R.id.enterIcon)!!.performClick()
        val messages = { runBlocking { chat.api.methods.messengerMessages("c1", System.currentTimeMillis() / 1000.0 + 10) }.result?.items.orEmpty() }
        idleUntil({ messages().any { it.text == "Фото из парка" } }, 10_000)
        val sent = messages().single { it.text == "Фото из парка" }
        assertEquals("image", sent.media?.single()?.type)
    }

    /**
     * In the home feed, the photo of entry 104 long-pressed and "Сохранить" writes a jpeg into the pictures
     * (MediaStore); in the entry (a tap in the feed opens the entry), the photo tapped opens the gallery, whose toolbar
     * "Поделиться" offers the photo as a file of the app's FileProvider. The media host is not reached: Picasso answers its links with a drawn bitmap.
     */
    @Test
    fun feedPhotoIsSavedAndSharedAsAnImage() {
        val main = launch(launcher(), 3000)
        val handler = object : RequestHandler() {
            override fun canHandleRequest(data: Request) = data.uri.host == "media.example"
            override fun load(request: Request, policy: Int) =
                Result(Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888), Picasso.LoadedFrom.NETWORK)
        }
        val singleton = Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }
        singleton.set(null, Picasso.Builder(main).addRequestHandler(handler).build())
        try {
            val app = RuntimeEnvironment.getApplication()
            val list = main.findViewById<RecyclerView>(android.R.id.list)!!
            val rows = ((list.adapter as ConcatAdapter).adapters[0] as PagingListAdapter).snapshot().items
            val position = rows.indexOfFirst { it is EntryListItem && it.entry.title == "Фото, видео и звук" }
            list.scrollToPosition(position)
            idle(500)
            val feedPhoto = list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.mediaImageView)!!.parent as View

            // No MediaStore runs under Robolectric: the pictures row that the save inserts gets a stream of the test's.
            val pictures = ByteArrayOutputStream()
            shadowOf(main.contentResolver).setNextDatabaseIdForInserts(0)
            shadowOf(main.contentResolver).registerOutputStream(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1"), pictures)
            feedPhoto.performLongClick()
            idle(500)
            var save = firstWithText(ShadowDialog.getLatestDialog()!!.window!!.decorView, "Сохранить")!!
            while (!save.isClickable) save = save.parent as View
            save.performClick()
            picassoBatch()
            val saved = shadowOf(app.contentResolver).insertStatements.single()
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.uri)
            assertEquals("image/jpeg", saved.contentValues.getAsString(MediaStore.MediaColumns.MIME_TYPE))
            assertTrue(pictures.size() > 0)
            assertEquals("Изображение сохранено в галерею", ShadowToast.getTextOfLatestToast())

            val block = DBBlock(entryId = 104, type = "media", media = listOf(Embeds.DBBlockMedia("Фонтан в парке", photo, null)))
            show(main, EntryMediaListItem(block), 46).findViewWithTag<PhotoView>("photo")!!.findViewById<View>(R.id.container)!!.performClick()
            val gallery = Robolectric.buildActivity(GalleryActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
            idle(500)
            val menu = gallery.findViewById<Toolbar>(R.id.toolbar)!!.menu
            val share = (0 until menu.size()).map { menu.getItem(it) }.single { it.title == "Поделиться" }
            menu.performIdentifierAction(share.itemId, 0)
            picassoBatch()
            val chooser = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_SEND, send.action)
            val stream = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
            assertEquals("ru.elbevik.app.torravo.provider", stream.authority)
            assertTrue(File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), stream.lastPathSegment!!).length() > 0)
        } finally {
            val stub = singleton.get(null) as Picasso
            singleton.set(null, null)
            stub.shutdown()
        }
    }

    /**
     * Picasso's dispatcher hands its loaded bitmaps on in batches 200 ms apart, by the clock that Robolectric only
     * moves on when asked: move it on, then let the main thread deliver them.
     */
    private fun picassoBatch() {
        idle(500)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        idle(500)
    }

    /** Makes and binds the list item's view, as the entry screen's list does, inside Main's window. */
    private fun show(main: Activity, item: OsnovaListItem, type: Int): View {
        val parent = main.findViewById<ViewGroup>(android.R.id.content)!!
        val holder = item.createViewHolder(parent, type) as RecyclerView.ViewHolder
        item.bindViewHolder(holder, 0)
        parent.addView(holder.itemView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        idle(300)
        return holder.itemView
    }

    private fun firstWithText(view: View, text: String): View? {
        if (view is TextView && view.isShown && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in view.childCount - 1 downTo 0) firstWithText(view.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun <T : View> firstOf(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) firstOf(view.getChildAt(i), type)?.let { return it }
        return null
    }
}
