/*
 * Concrete home entries fragment; newInstance places the timeline settings in its arguments under
 * the "timelineSettings" key.
 */
package ru.galnelio.osnova.mvvm.fragment

import androidx.core.os.bundleOf
import ru.galnelio.osnova.models.TimelineSettings

class HomeChildEntriesFragment : AbstractHomeChildEntriesFragment() {
	companion object {

		fun newInstance(timelineSettings: TimelineSettings) = HomeChildEntriesFragment().apply {
			arguments = bundleOf("timelineSettings" to timelineSettings)
		}

	}
}
