/*
 * Robolectric tests of SharedPreferenceStorage in which each value is written on one instance and
 * read back on another. This means values must come from the backing preferences, not from fields
 * of an instance. Robolectric gives each test empty preferences, so the defaults checked are those
 * of an empty store.
 */
package ru.galnelio.osnova.preferences

import android.app.Application
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Settings the jobs read back through SharedPreferenceStorage, each from a fresh instance as the injector would give it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SharedPreferenceStorageTest {

    /**
     * A new instance on every call; none is kept between steps.
     */
    private fun storage() = SharedPreferenceStorage(RuntimeEnvironment.getApplication())

    @Test
    fun tokensTheAuthenticatorReadsSurviveANewInstance() {
        storage().apply {
            deviceToken = "device"
            refreshToken = "refresh"
        }
        assertEquals("device", storage().deviceToken)
        assertEquals("refresh", storage().refreshToken)
    }

    @Test
    fun offlineFavouritesSettingsStartAtDefaultsAndRoundTrip() {
        storage().apply {
            // On an empty store, offline download is off, Wi-Fi only is on, and the comments
            // setting is 1.
            assertFalse(offlineFavEntriesEnabled)
            assertTrue(offlineFavEntriesOverWIFI)
            assertEquals(1, offlineFavEntriesComments)
            offlineFavEntriesEnabled = true
            offlineFavEntriesOverWIFI = false
            offlineFavEntriesComments = 3
        }
        storage().apply {
            assertTrue(offlineFavEntriesEnabled)
            assertFalse(offlineFavEntriesOverWIFI)
            assertEquals(3, offlineFavEntriesComments)
        }
    }

    @Test
    fun clearPreferencesBringsBackTheDefaults() {
        storage().apply {
            refreshToken = "refresh"
            saveBoolean("some_flag", true)
            // clearPreferences drops both the named properties and keys written through
            // saveBoolean; afterwards refreshToken reads as an empty string.
            clearPreferences()
        }
        assertEquals("", storage().refreshToken)
        assertFalse(storage().readBoolean("some_flag", false))
    }

    @Test
    fun textSettingStoredAsANumberReadsBackAsThatNumber() {
        val app = RuntimeEnvironment.getApplication()
        // An int is written straight into the default preferences file, named after the package
        // plus _preferences, which the read below shows is the file storage uses.
        app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE).edit()
            .putInt("MESSENGER_NOTIFICATION_LAST_NEW_MESSAGE_ID", 42).commit()
        // The stored int comes back as its decimal string, 42 as "42", instead of failing on the
        // type mismatch.
        assertEquals("42", storage().notificationLastNewMessageId)
    }
}
