/*
 * Sets up an entry bottom view for one entry: new comments on, the entry bound, a divider shown,
 * and the shared listener attached.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.view.View
import ru.galnelio.osnova.db.pojo.EntryPOJO
import ru.galnelio.osnova.view.widget.EntryBottomView

internal class EntryBottomViewConfigurer(
	private val pojo: EntryPOJO,
	private val fragment: EntryFragment,
	private val listener: EntryBottomViewListener
) : (EntryBottomView) -> Unit {
	override fun invoke(bottomView: EntryBottomView) {
		with(bottomView) {
			setNewCommentsEnabled(true)
			bindPojo(pojo, false)
			setDivider(true)
			// Visibility is read from the fragment once, when the view is configured.
			visibility = if (fragment.isBottomViewsEnabledOf()) View.VISIBLE else View.GONE
			// The qualified this is needed because, inside with, the view's listener would hide
			// the configurer's own listener.
			this.listener = this@EntryBottomViewConfigurer.listener
		}
	}
}
