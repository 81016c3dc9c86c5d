package ru.galnelio.osnova.view.widget.fileitem

import android.app.Application
import android.content.Context
import dagger.Lazy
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.devicetoken.DeviceTokenManager
import ru.galnelio.osnova.di.SdkModule
import ru.galnelio.osnova.leonardo.LeonardoOsnova
import ru.galnelio.osnova.preferences.SharedPreferenceStorage
import ru.galnelio.osnova.sdk.TokenAuthenticator
import stubs.server.StandInServer

/** Attaching a file (J29): FileUploader queues a picture of a relation, uploads it and marks it FINISHED with its preview. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FileUploaderTest {

    private val server = StandInServer()

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("osnova.server")
    }

    @Test
    fun uploadedPictureFinishesItsRelation() = runBlocking {
        System.setProperty("osnova.server", "http://127.0.0.1:" + server.start(0))
        val context: Context = RuntimeEnvironment.getApplication()
        val storage = SharedPreferenceStorage(context)
        val tokens = DeviceTokenManager(context, storage)
        val authenticator = TokenAuthenticator()
        val gson = SdkModule.provideGson()
        val api = SdkModule.provideApi(context, gson, OsnovaConfiguration(), authenticator, tokens, storage)
        authenticator.api = Lazy { api }
        authenticator.deviceToken = Lazy { tokens }
        api.methodsV2.authLogin("reader@example.org", "secret123")
        val picture = File(context.cacheDir, "кот.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val uploader = FileUploader(context, CoroutineScope(SupervisorJob()), api, gson)
        val fileData = FileUploader.FileData("f1", picture, null, null, relationHash = "comment", type = FileUploader.Type.FILE_IMAGE)

        uploader.upload(fileData)
        withTimeout(10_000) {
            uploader.filesState.first { files -> files.any { it.id == "f1" && it.state == FileUploader.State.FINISHED } }
        }

        assertTrue(uploader.isRelationFinished("comment"))
        assertEquals(LeonardoOsnova.getPreviewUrl(fileData.parseUuid(), 700), fileData.linkPreview)
        assertEquals(1, uploader.getRelationElements("comment").size)
    }
}
