/*
 * Keeps one navigation stack of child fragments in a single container: a root fragment supplied by
 * a RootFragmentSelector, with screens pushed above it. refreshRootFragment and replaceFragment
 * swap the root and mark it as the primary navigation fragment, addFragment pushes screens, and
 * the back methods pop them. backStackNames is a parallel list of names that countInBackStack and
 * getTagList read, and every path shown here that changes the child back stack also edits it.
 * Intent data that arrives before the view exists is stored and replayed in onViewCreated.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.ktx.LinkAction
import ru.galnelio.osnova.ktx.openLinkFromContext
import ru.galnelio.osnova.modules.entries.EntryKey
import ru.galnelio.osnova.sdk.enums.FeedType
import ru.galnelio.osnova.sdk.enums.TimelineSorting
import ru.galnelio.osnova.storage.RepoTags
import ru.galnelio.osnova.usecase.notification.NotificationsReadUseCase
import ru.galnelio.osnova.util.TransactionAnimations
import ru.galnelio.osnova.util.applyAnimationToTransaction
import ru.galnelio.osnova.util.deeplinks.IntentData
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.fragment.PreferencesFragment
import ru.elbevik.app.torravo.R
import timber.log.Timber

@AndroidEntryPoint(BaseFragment::class)
class SingleRootFragment : Hilt_SingleRootFragment(R.layout.fragment_bottomnavbar) {
    @Inject
    lateinit var configuration: OsnovaConfiguration

    @Inject
    lateinit var notificationsReadUseCase: NotificationsReadUseCase

    /**
     * Supplies the root screen, and stays null until setRootFragmentSelector is called. While it
     * is null, neither refreshRootFragment nor replaceFragment changes anything.
     */
    private var rootFragmentSelector: RootFragmentSelector? = null
    /**
     * Holds intent data received while the view is null, so onViewCreated can replay it. Swapping
     * the root clears it.
     */
    private var pendingIntentData: IntentData? = null
    /**
     * Runs once in onViewCreated and is cleared right after.
     */
    private var pendingViewCreatedAction: ((SingleRootFragment) -> Unit)? = null
    /**
     * Names in push order. A root swap resets it to one name, and pushes with addToBackStack
     * append the pushed fragment's simple name.
     */
    private val backStackNames = ArrayList<String>(2)
    /**
     * Runs the delayed retries from addFragment on the main thread. onDetach drops every pending
     * retry.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Installs the root as soon as the fragment is attached, provided a selector is already
        // set.
        refreshRootFragment()
    }

    override fun onDetach() {
        handler.removeCallbacksAndMessages(null)
        super.onDetach()
    }

    /**
     * With an empty child back stack, a back press only counts as handled when the root is
     * swapped. Otherwise the top entry and its recorded name are popped, unless the state is
     * saved, in which case nothing is popped and false is returned.
     */
    override fun isBackHandled(): Boolean = if (isBackAllowed()) {
        refreshRootFragment()
    } else {
        if (!childFragmentManager.isStateSaved) {
            backStackNames.removeLast()
            childFragmentManager.popBackStackImmediate()
            true
        } else false
    }

    override fun isFullScreen() = if (isBackHandled()) true else super.isFullScreen()

    override fun isLightStatusBar() = (childFragmentManager.findFragmentById(R.id.bottomNavbarLayout) as BaseFragment?)?.isLightStatusBar() ?: false

    /**
     * The fragment tag falls back to the canonical class name, but the back stack entry is named
     * by the raw tag. A null tag therefore gives a nameless entry, which clearBackStack skips.
     * executePendingTransactions runs the commit at once, so callers see the new fragment on
     * return. The IllegalStateException caught below is the one thrown when the transaction can't
     * be committed now.
     */
    override fun addFragment(fragment: BaseFragment, tag: String?, replace: Boolean, addToBackStack: Boolean, animations: TransactionAnimations.Type) {
        try {
            val transaction: FragmentTransaction
            if (replace) {
                transaction = childFragmentManager.beginTransaction()
                        .applyAnimationToTransaction(animations)
                        .replace(R.id.bottomNavbarLayout, fragment, tag ?: fragment::class.java.canonicalName)
                if (addToBackStack) {
                    transaction.addToBackStack(tag)
                } else {
                    transaction.disallowAddToBackStack()
                }
                transaction.commit()
                if (addToBackStack) backStackNames.add(fragment::class.java.simpleName)
                childFragmentManager.executePendingTransactions()
            } else {
                transaction = childFragmentManager
                        .beginTransaction()
                        .applyAnimationToTransaction(animations)
                        .add(R.id.bottomNavbarLayout, fragment, tag ?: fragment::class.java.canonicalName)
                if (addToBackStack) {
                    transaction.addToBackStack(tag)
                } else {
                    transaction.disallowAddToBackStack()
                }
                transaction.commit()
                if (addToBackStack) backStackNames.add(fragment::class.java.simpleName)
                childFragmentManager.executePendingTransactions()
            }
        } catch (e: IllegalStateException) {
            Timber.e(e)
            // Retries the same call on the main thread 100 ms later. Every failed attempt logs and
            // schedules another, until a commit succeeds or the fragment is detached.
            handler.postDelayed({ addFragment(fragment, tag, replace, addToBackStack) }, 100L)
        }
    }

    /**
     * Back passes to the host only when no screen is pushed above the root.
     */
    override fun isBackAllowed() = childFragmentManager.backStackEntryCount == 0

    /**
     * Pops everything above the root, then lets refreshRootFragment swap the root even while the
     * pops, which are asynchronous, are still pending.
     */
    override fun handleBackPress() {
        clearBackStack()
        refreshRootFragment(letBackStack = true)
    }

    /**
     * Walks the entries from top to bottom. When exclude is given, only entries whose name
     * contains it are popped, and unnamed entries are always left in place. Each pop is inclusive
     * by entry id. Recorded names that are substrings of the entry name are dropped, so popping an
     * entry named "EntryFragment-7" removes a recorded "EntryFragment".
     */
    override fun clearBackStack(exclude: String?) {
        if (!isBackAllowed()) {
            for (i in (childFragmentManager.backStackEntryCount - 1) downTo 0) {
                val backStackEntry = childFragmentManager.getBackStackEntryAt(i)
                if (exclude != null && backStackEntry.name != null && !backStackEntry.name!!.contains(exclude)) {
                    continue
                }
                val name = backStackEntry.name ?: continue
                if (!childFragmentManager.isStateSaved) {
                    backStackNames.removeAll { name.contains(it) }
                    childFragmentManager.popBackStack(backStackEntry.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                }
            }
        }
    }

    /**
     * The root is replaced only when the primary fragment's tag differs from "RootFragment-" plus
     * the canonical class name. Here backStackNames keeps that full tag, while refreshRootFragment
     * stores the simple name.
     */
    override fun replaceFragment(newFragment: BaseFragment, exclude: String?) {
        clearBackStack(exclude)
        rootFragmentSelector?.also { selector ->
            val tag = "RootFragment-${newFragment::class.java.canonicalName}"
            val rootFragment = childFragmentManager.primaryNavigationFragment
            if (pendingIntentData != null) {
                pendingIntentData = null
            }
            if (rootFragment == null || tag != rootFragment.tag) {
                val transaction = childFragmentManager.beginTransaction()
                with(backStackNames) {
                    clear()
                    add(tag)
                }
                transaction.replace(R.id.bottomNavbarLayout, newFragment, tag)
                transaction.setPrimaryNavigationFragment(newFragment)
                transaction.commit()
            }
        }
    }

    /**
     * The pending transactions are flushed first, so findFragmentById below sees the current root.
     */
    fun handleIntentData(data: IntentData?) {
        data ?: return
        if (view == null) {
            pendingIntentData = data
            return
        }

        childFragmentManager.executePendingTransactions()

        when (data.action) {
            // Home links carry the sorting of their path, whose MY_/NEW_/POPULAR_ prefix names the page.
            IntentData.actionFeed, IntentData.actionHome -> {
                // An explicit feed type in the extras wins. Otherwise any sorting whose name
                // starts with neither MY nor NEW maps to POPULAR.
                val sorting = data.extras?.getSerializable("sorting") as? TimelineSorting
                val feedType = IntentData.getFeedType(data.extras) ?: sorting?.run {
                    when {
                        name.startsWith("MY") -> FeedType.MY
                        name.startsWith("NEW") -> FeedType.NEW
                        else -> FeedType.POPULAR
                    }
                }
                if (feedType != null) {
                    (childFragmentManager.findFragmentById(R.id.bottomNavbarLayout) as? HomeFragment)?.apply {
                        // Posted: a home screen whose view is still to come would open its saved page over this one.
                        this@SingleRootFragment.requireView().post { selectFeed(feedType) }
                    }
                }
            }

            IntentData.actionFavorites, "ru.galnelio.osnova.appshortcuts.FAVORITES" -> {
                addFragment(BookmarksContainerFragment.newInstance())
            }

            IntentData.actionSubsiteMe -> {
                // Without authorization, the sign-in screen is pushed in place of the user's own
                // subsite.
                if (auth.isAuthorized()) {
                    auth.getCurrentSubsite()?.apply {
                        addFragment(SubsiteFragment.newInstance(id))
                    }
                } else {
                    addFragment(SignInSignUpFragment.newInstance())
                }
            }

            IntentData.actionSubsite -> {
                IntentData.getSubsiteId(data.extras)?.also {
                    addFragment(SubsiteFragment.newInstance(it.toInt()))
                }
            }

            IntentData.actionMessenger -> {
                IntentData.getMessengerChannelId(data.extras)?.also {
                    addFragment(MessengerChatFragment.newInstance(it))
                }
            }

            IntentData.actionEntry -> {
                IntentData.parseEntryArguments(data.extras) { entryId, viewType, commentId, comments ->
                    if (entryId != null) {
                        addFragment(EntryFragment.newInstance(
                            EntryKey(entryId, ""),
                            null,
                            viewType?.ordinal,
                            commentId,
                            canGoToComments = comments ?: false
                        ))
                    }
                }
            }

            IntentData.actionVacancies -> {
                addFragment(JobsFragment())
            }

            IntentData.actionEvents -> {
                addFragment(EventsFragment())
            }

            // When Plus is restricted, only Plus users get the link. Everyone else gets no action.
            IntentData.actionPlus -> {
                if (configuration.isPlusRestricted()) {
                    if (auth.isPlus()) {
                        context?.openLinkFromContext("${configuration.getBaseUrl()}/plus", LinkAction.CHROME_CUSTOM_TABS)
                    }
                } else {
                    context?.openLinkFromContext("${configuration.getBaseUrl()}/plus", LinkAction.CHROME_CUSTOM_TABS)
                }
            }

            IntentData.actionRating -> {
                addFragment(RatingTabsFragment())
            }

            IntentData.actionSubscriptions -> {
                if (auth.isAuthorized()) {
                    auth.getCurrentSubsite()?.id?.also { userId ->
                        addFragment(SubsitesByTagFragment.newInstance(
                            subsiteId = userId,
                            titleRes = R.string.title_subs,
                            subsitesRepoTag = RepoTags.subsiteSubscriptions(userId),
                            apiFromSection = 1,
                            isSearchFilterEnabled = true,
                            isSettingsEnabled = auth.isCurrentSubsite(userId)
                        ))
                    }
                } else {
                    addFragment(SignInSignUpFragment.newInstance())
                }
            }

            IntentData.actionSearch -> {
                IntentData.getQuery(data.extras)?.also {
                    // A query starting with "#" opens hashtag search under a freshly generated
                    // tag, so repeated hashtag searches get distinct entries.
                    if (!it.startsWith("#")) {
                        addFragment(SearchFragment.newInstance(titleRes = R.string.search, text = it))
                    } else {
                        addFragment(SearchHashtagFragment.newInstance(it), SearchHashtagFragment.generateTag())
                    }
                }
            }

            IntentData.actionSettings -> {
                addFragment(PreferencesFragment())
            }
        }

        pendingIntentData = null
    }

    /**
     * A null tag counts every name, and any other tag counts names that contain it. With names
     * ["HomeFragment", "EntryFragment"] and tag "Entry", the result is 1.
     */
    override fun countInBackStack(tag: String?) = backStackNames.count { tag == null || it.contains(tag) }

    /**
     * The root can be swapped only when the selector is set and the back stack is empty, or when
     * letBackStack allows the swap anyway. The result is true only when a replace was committed.
     * For example, if the selector returns a HomeFragment and the primary tag already ends in its
     * canonical name, nothing happens without force and the method returns false.
     */
    fun refreshRootFragment(force: Boolean = false, letBackStack: Boolean = false): Boolean {
        if (rootFragmentSelector != null && (isBackAllowed() || letBackStack)) {
            val rootFragment = rootFragmentSelector?.getFragment()
            val tag = "RootFragment-${rootFragment?.javaClass?.canonicalName}"
            val currentPrimaryFragment = childFragmentManager.primaryNavigationFragment
            if (pendingIntentData != null) {
                pendingIntentData = null
            }
            if (rootFragment != null && (currentPrimaryFragment == null || force || tag != currentPrimaryFragment.tag)) {
                val transaction = childFragmentManager.beginTransaction()
                with(backStackNames) {
                    clear()
                    add(rootFragment::class.java.simpleName)
                }
                transaction.replace(R.id.bottomNavbarLayout, rootFragment, tag)
                transaction.setPrimaryNavigationFragment(rootFragment)
                transaction.commit()
                return true
            }
        }
        return false
    }

    fun setRootFragmentSelector(selector: RootFragmentSelector?) {
        rootFragmentSelector = selector
    }

    /**
     * Returns the live list itself, so later pushes and pops show through it.
     */
    override fun getTagList(): List<String> = backStackNames

    /**
     * Matches the simple name that refreshRootFragment records for the root.
     */
    override fun getRootTag() = rootFragmentSelector?.getFragment()?.javaClass?.simpleName

    override fun getRootFragmentManager(): FragmentManager = childFragmentManager

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Replays intent data that came in before the view existed. A null value returns at once.
        handleIntentData(pendingIntentData)
        pendingViewCreatedAction?.invoke(this)
        pendingViewCreatedAction = null
    }

    /**
     * A null result from getFragment leaves the current root in place.
     */
    interface RootFragmentSelector {
        fun getFragment(): Fragment?
    }

    companion object
}
