package ru.galnelio.osnova.view.activity

import androidx.annotation.LayoutRes

/**
 * Base of the activities that play media themselves: playback starts each time the activity
 * comes to the foreground. OsnovaActivity already stops it in onPause and around phone calls.
 */
abstract class BasePlayerActivity(@LayoutRes layout: Int) : OsnovaActivity(layout) {

    abstract override fun startPlayback()

    abstract override fun stopPlayback()

    override fun onResume() {
        super.onResume()
        startPlayback()
    }
}
