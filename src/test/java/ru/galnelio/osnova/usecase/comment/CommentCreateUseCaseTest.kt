/*
 * Posts comments through CommentCreateUseCase to StandInServer. A draft is first saved through
 * CommentsUseCaseImpl over the same CommentsRepositoryImpl, so both use cases share one Room
 * database. setUp signs in before each test; tearDown closes the database, stops the server and
 * clears its address property. A sent reply must come back one level below its parent, must be
 * listed by the server under entry 101 with replyTo 1002, and must have removed the entry's draft.
 * A failed send must leave the draft as it was.
 */
package ru.galnelio.osnova.usecase.comment

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.comments.CommentsRepositoryImpl
import ru.galnelio.osnova.comments.CommentsServiceImpl
import ru.galnelio.osnova.comments.CommentsUseCaseImpl
import ru.galnelio.osnova.db.AppDatabase
import ru.galnelio.osnova.db.openTestDatabase
import ru.galnelio.osnova.mapper.CommentDraftMapper
import ru.galnelio.osnova.mapper.embeds.CommentEtcControlsMapper
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.util.helper.AnalyticsManager
import ru.galnelio.osnova.sdk.StandInApp
import stubs.server.StandInServer

/** A reply posted through the app's CommentCreateUseCase to the stand-in server; the entry's draft goes only once it is sent. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommentCreateUseCaseTest {

    private val server = StandInServer()
    private lateinit var database: AppDatabase
    private lateinit var api: API
    private lateinit var drafts: CommentsUseCaseImpl
    private lateinit var useCase: CommentCreateUseCase

    @Before
    fun setUp() = runBlocking {
        val app = StandInApp(server)
        val context = app.context
        val storage = app.storage
        val configuration = app.configuration
        val gson = app.gson
        api = app.api
        database = openTestDatabase()
        // This one repository is given to both the draft use case and CommentCreateUseCase, so a
        // draft written through one is seen and cleared through the other.
        val repository = CommentsRepositoryImpl(database.commentsDao, database.commentsDraftDao, CommentDraftMapper())
        drafts = CommentsUseCaseImpl(CommentsServiceImpl(api, CommentEtcControlsMapper()), repository)
        val analytics = AnalyticsManager(context, CoroutineScope(Dispatchers.IO), storage, configuration)
        useCase = CommentCreateUseCase(repository, Dispatchers.IO, gson, api, analytics)
        api.methodsV2.authLogin("reader@example.org", "secret123")
        // Ending the block with Unit makes runBlocking, and so setUp, return Unit, as JUnit needs
        // a method with no result.
        Unit
    }

    @After
    fun tearDown() {
        database.close()
        server.stop()
        System.clearProperty("osnova.server")
    }

    @Test
    fun sentReplyIsReadBackOneLevelDownAndItsDraftIsGone() = runBlocking {
        // After sendComment the draft for entry 101 holds the text; the use case below must clear
        // it.
        drafts.sendComment(101, "Согласен", 1002)
        assertEquals("Согласен", drafts.observeDraft(101).first()!!.text)

        // The reply target 1002 is passed as text, with 1 as the fourth argument, and the comment
        // that comes back is at level 2.
        val sent = useCase(CommentCreateUseCase.Params(101, "Согласен", "1002", 1, emptyList()))

        val comment = (sent as Either.Success).value
        assertEquals(2, comment.level)
        assertNull(drafts.observeDraft(101).first())
        // Reading entry 101's comments back from the server shows the reply was stored there with
        // parent 1002, not only returned.
        assertTrue(api.methods.entryComments(101, "date", "").result!!.any { it.id == comment.id && it.replyTo == 1002 })
    }

    @Test
    fun failedSendKeepsTheDraft() = runBlocking {
        drafts.sendComment(999, "Черновик", null)

        // The send to entry 999, with reply target "0" and a null fourth argument, comes back as
        // Either.Failure.
        assertTrue(useCase(CommentCreateUseCase.Params(999, "Черновик", "0", null, emptyList())) is Either.Failure)
        // The draft written before the failed send is still there, so the draft is cleared only
        // after a successful send.
        assertEquals("Черновик", drafts.observeDraft(999).first()!!.text)
    }
}
