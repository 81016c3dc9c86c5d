package ru.galnelio.osnova.ktx

import android.widget.SeekBar

/**
 * A SeekBar listener whose callbacks do nothing unless overridden.
 */
interface SimpleOnSeekBarChangeListener : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}
