/*
 * Drives one picture through FileUploader against a StandInServer. The test logs in through the
 * app's API, writes a three-byte file in the cache directory, queues it under the relation
 * "comment" and waits on filesState until that file reaches FINISHED. It then checks that the
 * relation counts as finished and holds one element. It also checks that upload set linkPreview on
 * the very FileData passed in, matching LeonardoOsnova.getPreviewUrl for its parsed uuid at size
 * 700.
 */
package ru.galnelio.osnova.view.widget.fileitem

import android.app.Application
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.galnelio.osnova.leonardo.LeonardoOsnova
import ru.galnelio.osnova.sdk.StandInApp
import stubs.server.StandInServer

/** Attaching a file: FileUploader queues a picture of a relation, uploads it and marks it FINISHED with its preview. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FileUploaderTest {

    private val server = StandInServer()

    @After
    fun tearDown() {
        server.stop()
        // The test never sets this property itself; clearing it stops a value left by this run
        // from reaching later tests in the same JVM.
        System.clearProperty("osnova.server")
    }

    @Test
    fun uploadedPictureFinishesItsRelation() = runBlocking {
        val app = StandInApp(server)
        val context = app.context
        val gson = app.gson
        val api = app.api
        api.methodsV2.authLogin("reader@example.org", "secret123")
        val picture = File(context.cacheDir, "кот.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // A SupervisorJob, so a failing child coroutine does not cancel the uploader's whole
        // scope.
        val uploader = FileUploader(context, CoroutineScope(SupervisorJob()), api, gson)
        val fileData = FileUploader.FileData("f1", picture, null, null, relationHash = "comment", type = FileUploader.Type.FILE_IMAGE)

        uploader.upload(fileData)
        // first suspends until an emitted list matches; the timeout makes a stuck upload fail
        // after 10 s instead of hanging the test.
        withTimeout(10_000) {
            uploader.filesState.first { files -> files.any { it.id == "f1" && it.state == FileUploader.State.FINISHED } }
        }

        assertTrue(uploader.isRelationFinished("comment"))
        assertEquals(LeonardoOsnova.getPreviewUrl(fileData.parseUuid(), 700), fileData.linkPreview)
        assertEquals(1, uploader.getRelationElements("comment").size)
    }
}
