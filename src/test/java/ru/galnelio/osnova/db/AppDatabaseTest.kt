/*
 * Robolectric tests over the app's Room database, stored in the test application's files. One test
 * writes, reads and deletes a comment draft through the draft DAO, taking the first emission of
 * each Flow. The other builds the current schema on disk, reshapes that file into a version 29
 * database, and reopens it through the app's builder so that the migrations run on it.
 */
package ru.galnelio.osnova.db

import android.app.Application
import com.google.gson.Gson
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.galnelio.osnova.db.entities.DBDraft
import ru.galnelio.osnova.di.RoomModule

/** The app's Room database, opened through the app's own builder as RoomModule provides it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDatabaseTest {

    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun commentDraftIsKeptUntilDeleted() = runBlocking {
        val database = openTestDatabase()
        val drafts = RoomModule.provideCommentsDraftDao(database)

        drafts.insertDraft(DBDraft(entryId = 42, commentText = "Черновик ответа", replyCommentId = 7))
        assertEquals(DBDraft(42, "Черновик ответа", 7), drafts.observeDraft(42).first())

        drafts.deleteDraft(42)
        // After deletion, the observed draft emits null rather than the old row.
        assertNull(drafts.observeDraft(42).first())
        database.close()
    }

    @Test
    fun version29DatabaseIsMigratedKeepingItsRows() {
        val name = "osnova_room_database"
        // Reading writableDatabase makes Room create the file with the current schema before it is
        // closed and edited directly.
        openTestDatabase().apply { openHelper.writableDatabase; close() }
        context.openOrCreateDatabase(name, 0, null).use { db ->
            db.execSQL("ALTER TABLE Subsites DROP COLUMN subsiteSubType")
            db.execSQL("INSERT INTO Drafts (entryId, commentText, replyCommentId) VALUES (5, 'до обновления', NULL)")
            db.version = 29
        }

        val migrated = AppDatabase.createDatabase(context, Gson())
        // LIMIT 0 returns no rows but still exposes the table's columns, which is all the index
        // check needs.
        val cursor = migrated.openHelper.writableDatabase.query("SELECT * FROM Subsites LIMIT 0")
        assertTrue(cursor.getColumnIndex("subsiteSubType") >= 0)
        cursor.close()
        // The draft written straight into the old file is read back through the DAO after
        // migration, with its null reply id intact.
        assertEquals(DBDraft(5, "до обновления", null), runBlocking { migrated.commentsDraftDao.observeDraft(5).first() })
        migrated.close()
    }
}
