/*
 * When run, evaluates the start script in the given web view, then enables app links on the
 * fragment.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.galnelio.osnova.view.widget.CustomWebView

class AirStartRunnable(
	private val view: CustomWebView,
	private val fragment: EntryFragment
) : Runnable {
	override fun run() {
		view.evaluateScript("Air.start()")
		fragment.setAppLinksEnabled(true)
	}
}
