package ru.galnelio.osnova.usecase

import android.app.Application
import android.content.Context
import dagger.Lazy
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.data
import ru.galnelio.osnova.devicetoken.DeviceTokenManager
import ru.galnelio.osnova.di.SdkModule
import ru.galnelio.osnova.preferences.SharedPreferenceStorage
import ru.galnelio.osnova.sdk.TokenAuthenticator
import stubs.server.StandInServer

/** Attaching a file (J29): UploadFileUseCase sends the picture as the "file" part of v1 uploader/upload and gets the stored attach back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UploadFileUseCaseTest {

    private val server = StandInServer()

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("osnova.server")
    }

    @Test
    fun uploadedPictureComesBackAsImageWithUuid() = runBlocking {
        System.setProperty("osnova.server", "http://127.0.0.1:" + server.start(0))
        val context: Context = RuntimeEnvironment.getApplication()
        val storage = SharedPreferenceStorage(context)
        val tokens = DeviceTokenManager(context, storage)
        val authenticator = TokenAuthenticator()
        val api = SdkModule.provideApi(context, SdkModule.provideGson(), OsnovaConfiguration(), authenticator, tokens, storage)
        authenticator.api = Lazy { api }
        authenticator.deviceToken = Lazy { tokens }
        api.methodsV2.authLogin("reader@example.org", "secret123")
        val picture = File(context.cacheDir, "кот.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }

        val attach = UploadFileUseCase(Dispatchers.IO, api)(picture).data!!

        assertEquals("image", attach.type)
        assertTrue(attach.data!!.uuid!!.isNotEmpty())
    }
}
