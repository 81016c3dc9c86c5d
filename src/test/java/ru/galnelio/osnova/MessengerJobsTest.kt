package ru.galnelio.osnova

import android.app.Activity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import com.squareup.picasso.PicassoProvider
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import ru.galnelio.osnova.mapper.SubsiteV2Mapper
import ru.galnelio.osnova.mapper.embeds.DBBannedInfoMapper
import ru.galnelio.osnova.mapper.embeds.ExternalServiceMapper
import ru.galnelio.osnova.mapper.embeds.SubsiteCommentEditorMapper
import ru.galnelio.osnova.mapper.embeds.SubsiteContactMapper
import ru.galnelio.osnova.mapper.embeds.SubsiteCountersMapper
import ru.galnelio.osnova.mapper.embeds.SubsiteCountersOldMapper
import ru.galnelio.osnova.mapper.embeds.ThumbMapper
import ru.galnelio.osnova.modules.auth.Socials
import ru.galnelio.osnova.standin.ShadowFirebaseMessaging
import ru.galnelio.osnova.usecase.auth.AuthUseCaseV2

/** P09: notifications, messenger, push, realtime events, background counts; the side drawer and launcher shortcuts. */
@Config(shadows = [ShadowFirebaseMessaging::class], instrumentedPackages = ["com.google.firebase.messaging"])
class MessengerJobsTest : AppTestBase() {

    /** Signs the seed's user in as the sign-in screen does: AuthUseCaseV2 with the e-mail and password, then Auth.login. */
    private fun signIn() {
        // Android creates the manifest's content providers at start; Robolectric only on first use, and Picasso's is never used.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val main = launch(launcher(), 1500) as Main
        val mapper = SubsiteV2Mapper(ThumbMapper(ExternalServiceMapper()), SubsiteContactMapper(), SubsiteCountersMapper(),
            SubsiteCountersOldMapper(), SubsiteCommentEditorMapper(), DBBannedInfoMapper())
        val useCase = AuthUseCaseV2(Dispatchers.IO, main.auth, mapper, main.api, main.analyticsManager)
        val subsite = runBlocking {
            useCase(AuthUseCaseV2.Params(Socials.EMAIL.value, "", "", "", 0, 0, "reader@example.org", "secret123"))
        }
        main.auth.login((subsite as Either.Success).value)
        idle(1000)
    }

    @Test
    fun explore() {
        signIn()
        for (l in listOf("osnova://notifications")) {
            val a: Activity = launch(link(l), 3000)
            println("SCREEN $l:\n" + screen(a))
        }
        println("TOPICS " + ShadowFirebaseMessaging.topics)
    }
}
