package ru.galnelio.osnova.ktx

import android.widget.SeekBar

/**
 * A seek bar listener whose implementers answer only the callbacks they need.
 */
interface SimpleOnSeekBarChangeListener : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}
