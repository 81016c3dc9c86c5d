/*
 * Runs a click action only if no click was accepted within the last delayMillis. The gate lives in
 * the companion, so all instances share it: a click on one view also blocks the others.
 */
package ru.galnelio.osnova.ktx

import android.view.View

class DebouncingOnClickListener(
	private val delayMillis: Long,
	private val doClick: (view: View) -> Unit) : View.OnClickListener {
	override fun onClick(v: View) {
		if (canClick) {
			canClick = false
			// The gate reopens when the view's handler runs the reset, after the delay.
			v.postDelayed(resetRunnable, delayMillis)
			doClick(v)
		}
	}

	companion object {
		private var canClick = true
		private val resetRunnable = Runnable { canClick = true }
	}
}
