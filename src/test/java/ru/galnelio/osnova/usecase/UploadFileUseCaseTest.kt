/*
 * Runs UploadFileUseCase against StandInServer through the API that StandInApp builds, signing in
 * first, and checks that a small picture comes back as an attach of type image with a non-empty
 * uuid.
 */
package ru.galnelio.osnova.usecase

import android.app.Application
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.galnelio.osnova.data
import ru.galnelio.osnova.sdk.StandInApp
import stubs.server.StandInServer

/** Attaching a file: UploadFileUseCase sends the picture as the "file" part of v1 uploader/upload and gets the stored attach back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UploadFileUseCaseTest {

    private val server = StandInServer()

    @After
    fun tearDown() {
        server.stop()
        // Clearing osnova.server after stopping the server keeps a later test from reading this
        // run's address.
        System.clearProperty("osnova.server")
    }

    @Test
    fun uploadedPictureComesBackAsImageWithUuid() = runBlocking {
        val app = StandInApp(server)
        val context = app.context
        val api = app.api
        api.methodsV2.authLogin("reader@example.org", "secret123")
        // Three bytes are enough, since the test checks only the attach's type and uuid, not the
        // picture.
        val picture = File(context.cacheDir, "кот.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }

        val attach = UploadFileUseCase(Dispatchers.IO, api)(picture).data!!

        assertEquals("image", attach.type)
        assertTrue(attach.data!!.uuid!!.isNotEmpty())
    }
}
