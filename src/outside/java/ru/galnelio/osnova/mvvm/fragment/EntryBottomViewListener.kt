/*
 * Routes user actions from an entry bottom view to the entry fragment; most go to its view model,
 * while sharing, sign-in and error messages are handled by the fragment itself.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.view.View
import kotlinx.coroutines.Job
import ru.galnelio.osnova.mvvm.model.EntryModel
import ru.galnelio.osnova.util.helper.ShareHelper
import ru.galnelio.osnova.view.widget.EntryBottomView

class EntryBottomViewListener internal constructor(private val entryFragment: EntryFragment) : EntryBottomView.Listener {
	override fun onCommentsClick(entryView: View, scrollToLast: Boolean) {
		if (scrollToLast) {
			entryFragment.viewModelOf().scrollToLastComment()
		} else {
			// Without scrollToLast, scrolling targets the comments action by its numeric value.
			entryFragment.viewModelOf().scrollToAction(EntryModel.Action.SCROLL_TO_COMMENTS.value)
		}
	}

	override fun onFavoriteChanged(entryId: Int, isFavorite: Boolean) {
		entryFragment.viewModelOf().changeFavoriteState(entryId, isFavorite)
	}

	override fun onShareClick(entryId: Int) {
		// The shared link is the configured base URL, a slash and the id, e.g. base + "/42"; the
		// share event is logged after the share call returns.
		ShareHelper.share(entryFragment.requireActivity(), entryFragment.viewModelOf().configuration.entryBaseUrl() + "/" + entryId)
		entryFragment.analyticsManager.logEvent("article_share")
	}

	override fun onLikeClick(likesCount: Int) {
		entryFragment.viewModelOf().onRepostClick(likesCount)
	}

	override fun onAuthChanged() {
		entryFragment.openFragment(SignInSignUpFragment.newInstance())
	}

	/**
	 * The view model's Job is returned to the view, so it can track or cancel the vote.
	 */
	override fun onRate(entryId: Int, value: Int): Job {
		return entryFragment.viewModelOf().voteEntry(entryId, value)
	}

	override fun showError(errorRes: Int) {
		entryFragment.showMessage(errorRes)
	}
}
