/*
 * Hosts the app's main screen, a two-page pager with the drawer at index 0 and the main page at
 * index 1; it opens on the main page. Launch and new intents go first to the deep-link resolver.
 * Its callbacks, and any intent it leaves unresolved, become IntentData queued on the adapter,
 * which hands a copy to a registered MainFragment or keeps it until the pager instantiates one.
 * The activity also links the shake detector to a feedback dialog. It follows sign-in to publish
 * launcher shortcuts and schedule the notification check, and it plays or releases the media
 * player on resume and pause.
 */
package ru.galnelio.osnova

import android.content.DialogInterface
import android.content.Intent
import android.hardware.SensorManager
import android.os.Build
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.cmtt.app_debug.DebugFeatures
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import ru.galnelio.osnova.debugScreens.OsnovaListItemDebugActivity
import ru.galnelio.osnova.exoplayer.OsnovaMediaPlayer
import ru.galnelio.osnova.ktx.LinkAction
import ru.galnelio.osnova.ktx.openLinkFromActivity
import ru.galnelio.osnova.ktx.sendFeedbackEmailWithoutText
import ru.galnelio.osnova.ktx.setEventValue
import ru.galnelio.osnova.ktx.setInsetsListener
import ru.galnelio.osnova.livedata.LiveDataEvent
import ru.galnelio.osnova.mvvm.fragment.DrawerFragment
import ru.galnelio.osnova.mvvm.fragment.MainFragment
import ru.galnelio.osnova.mvvm.model.DrawerModel
import ru.galnelio.osnova.mvvm.model.EntryModel
import ru.galnelio.osnova.notifications.CheckNewNotificationsWorker
import ru.galnelio.osnova.resolver.OsnovaIntentResolver
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.enums.TimelineSorting
import ru.galnelio.osnova.shortcuts.Shortcuts
import ru.galnelio.osnova.storage.MessengerRepository
import ru.galnelio.osnova.util.ShakeDetector
import ru.galnelio.osnova.util.deeplinks.DeepLinksResolver
import ru.galnelio.osnova.util.deeplinks.IntentData
import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.widget.BottomNavBar
import ru.galnelio.osnova.view.widget.viewpager.ScrollableViewPager
import ru.elbevik.app.torravo.R

@AndroidEntryPoint(BasicMain::class)
class Main : Hilt_Main(R.layout.activity_main) {

    /**
     * Looked up on every access instead of cached; the !! throws if the layout has no such id, so
     * in this class it is only touched after super.onCreate.
     */
    private val viewPager: ScrollableViewPager
        get() = findViewById<ScrollableViewPager>(R.id.viewPager)!!

    val bottomNavBar: BottomNavBar
        get() = findViewById<BottomNavBar>(R.id.bottomNavigation)!!

    @Inject
    internal lateinit var osnovaMediaPlayer: OsnovaMediaPlayer

    @Inject
    lateinit var sensorManager: SensorManager

    @Inject
    lateinit var shakeDetector: ShakeDetector

    @Inject
    lateinit var messengerRepository: MessengerRepository

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var api: API

    /**
     * Set to true when the pager reports scrolling at position 1 (main) and false at position 0
     * (drawer), on every scroll callback.
     */
    val mainPageEvent = MutableLiveData<LiveDataEvent<Boolean>>()
    val drawerCells = MutableSharedFlow<DrawerModel.Cell>()

    /**
     * Built in onCreate and cancelled and nulled in onDestroy; every call goes through ?., so work
     * that finishes after destruction reaches nothing.
     */
    private var deepLinksResolver: DeepLinksResolver? = null
    private var fragmentsAdapter: FragmentsAdapter? = null

    /**
     * Stops repeated shakes from stacking dialogs; only the dialog's dismiss listener resets it.
     */
    private var feedbackDialogShown = false

    val tabFlow = MutableSharedFlow<Int>()
    val openEvents = MutableLiveData<LiveDataEvent<Any>>()

    /**
     * Tracks scrolling to update the main page's shadow and the main-page event, and reacts when
     * the drawer is selected.
     */
    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // Does nothing until the main page fragment has been instantiated and registered at
            // index 1 of the adapter's array.
            val mainFragment = fragmentsAdapter?.getFragmentAt(1) as? MainFragment
            if (mainFragment != null) {
                mainPageEvent.setEventValue(position == 1)
                mainFragment.updateShadowVisibility(position)
                // The offset is the fraction of the way toward the next page, so while dragging
                // from the drawer halfway to the main page (position 0, offset 0.5) the shadow
                // alpha is 0.5 and follows the finger.
                mainFragment.setShadowAlpha(positionOffset)
            }
        }

        override fun onPageSelected(position: Int) {
            // Every selection of the drawer reloads its content and logs an analytics event, not
            // just the first one.
            if (position == 0) {
                (fragmentsAdapter?.getFragmentAt(position) as? DrawerFragment)?.reloadContent()
                analyticsManager.logEvent("drawer_opened")
            }
        }
    }

    /**
     * Only the visible page is resumed. Fragments are recorded by position as the pager
     * instantiates and destroys them, so the activity can reach live pages through getFragmentAt.
     */
    private class FragmentsAdapter(manager: FragmentManager) :
        FragmentStatePagerAdapter(manager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        private val fragments = SparseArray<BaseFragment>()

        private var pendingIntentData: IntentData? = null

        override fun getCount(): Int = 2

        override fun getItem(position: Int): Fragment = if (position == 0) DrawerFragment() else MainFragment()

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            // Removing the entry makes getFragmentAt return null for this position until
            // instantiateItem registers it again.
            fragments.remove(position)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The base adapter supplies the fragment. If IntentData is pending, a copy goes to it
            // when it is the MainFragment, and the pending slot is then emptied.
            val fragment = super.instantiateItem(container, position) as BaseFragment
            val intent = pendingIntentData
            if (intent != null) {
                (fragment as? MainFragment)?.handleIntentData(intent.copy())
                setPendingIntentData(null)
            }
            fragments.put(position, fragment)
            return fragment
        }

        /**
         * The drawer spans 80% of the pager width, so on a 1000 px pager it is 800 px wide and the
         * main page's left 200 px stays in view beside it.
         */
        override fun getPageWidth(position: Int) = if (position == 0) 0.8f else 1.0f

        fun getFragmentAt(position: Int): BaseFragment? = fragments[position]

        /**
         * Stores the data, then hands a copy to each registered MainFragment and empties the slot.
         * With nothing registered yet, the data waits for instantiateItem; a null argument just
         * clears the slot.
         */
        fun setPendingIntentData(data: IntentData?) {
            pendingIntentData = data
            if (data != null) {
                for (i in 0 until fragments.size()) {
                    fragments.keyAt(i)
                    val fragment = fragments.valueAt(i)
                    (fragment as? MainFragment)?.handleIntentData(data.copy())
                    pendingIntentData = null
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be applied before super.onCreate inflates the layout, or the views would
        // miss its attributes.
        setTheme(R.style.osnova_theme_AppTheme)
        // On API 30 and later the decor stops fitting system windows and content draws edge to
        // edge; on older versions the system-UI flags set on the pager below do that job.
        WindowCompat.setDecorFitsSystemWindows(window, Build.VERSION.SDK_INT < Build.VERSION_CODES.R)

        super.onCreate(savedInstanceState)

        if (deepLinksResolver == null) {
            // Each callback maps a resolved destination to an IntentData action, with an extras
            // bundle where needed, and queues it on the adapter. Errors show as an in-app toast,
            // and plain links open from the activity.
            deepLinksResolver = DeepLinksResolver(this, messengerRepository, gson, api, auth, appConfiguration).also { resolver ->
                resolver.callback = object : DeepLinksResolver.DeepLinksCallback {

                    override fun showError(any: Any) {
                        showInAppToast(any)
                    }

                    override fun openPlus() {
                        fragmentsAdapter?.setPendingIntentData(IntentData(IntentData.actionPlus))
                    }

                    override fun openRating() {
                        fragmentsAdapter?.setPendingIntentData(IntentData(IntentData.actionRating))
                    }

                    override fun openDiscover() {
                        fragmentsAdapter?.setPendingIntentData(IntentData(IntentData.actionDiscover))
                    }

                    override fun openEvents() {
                        fragmentsAdapter?.setPendingIntentData(IntentData(IntentData.actionEvents))
                    }

                    override fun openSettings() {
                        fragmentsAdapter?.setPendingIntentData(IntentData(IntentData.actionSettings))
                    }

                    override fun openUpdates() {
                        fragmentsAdapter?.setPendingIntentData(IntentData(IntentData.actionNotifications))
                    }

                    override fun openHome(sorting: TimelineSorting?) {
                        fragmentsAdapter?.setPendingIntentData(IntentData(IntentData.actionHome, null, bundleOf("sorting" to sorting)))
                    }

                    override fun openVacancies() {
                        fragmentsAdapter?.setPendingIntentData(IntentData(IntentData.actionVacancies))
                    }

                    override fun openEntry(id: Int, action: EntryModel.Action, commentId: Int?, autoplay: Boolean) {
                        // The action is passed by ordinal, so whoever reads entry_action must
                        // rebuild it with the same enum order.
                        fragmentsAdapter?.setPendingIntentData(
                            IntentData(IntentData.actionEntry, null, bundleOf("entry_id" to id, "entry_action" to action.ordinal, "comment_id" to commentId, "is_auto_play_audio_enabled" to autoplay))
                        )
                    }

                    override fun openMyProfile() {
                        fragmentsAdapter?.setPendingIntentData(IntentData(IntentData.actionSubsiteMe))
                    }

                    override fun openById(id: Int) {
                        fragmentsAdapter?.setPendingIntentData(IntentData(IntentData.actionSubsite, null, bundleOf("subsite_id" to id)))
                    }

                    override fun openSubscriptions() {
                        fragmentsAdapter?.setPendingIntentData(IntentData(IntentData.actionSubscriptions))
                    }

                    override fun openHashtag(query: String) {
                        fragmentsAdapter?.setPendingIntentData(IntentData(IntentData.actionSearch, null, bundleOf("serahc_query" to query)))
                    }

                    override fun openMessenger(channelId: String?) {
                        fragmentsAdapter?.setPendingIntentData(IntentData(IntentData.actionMessenger, null, bundleOf("messenger_channel_id" to channelId)))
                    }

                    override fun openLink(url: String, action: LinkAction) {
                        openLinkFromActivity(url, action)
                    }

                    override fun openInAppAction(action: String?) {
                    }
                }
            }
        }

        if (fragmentsAdapter == null) {
            fragmentsAdapter = FragmentsAdapter(supportFragmentManager)
        }

        viewPager.apply {
            setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            )

            // On every insets pass the pager's top and bottom margins are reset to zero and the
            // insets are returned unchanged for the children to handle.
            setInsetsListener { v, insets ->
                val params = v.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = 0
                params.bottomMargin = 0
                v.layoutParams = params
                insets
            }

            adapter = fragmentsAdapter
            addOnPageChangeListener(pageChangeListener)
            // Opens on the main page, since index 0 is the drawer.
            currentItem = 1
        }

        lifecycleScope.launch(Dispatchers.Main) {
            // The launch intent is handled only on a fresh start, not on recreation
            if (savedInstanceState != null) {
                return@launch
            }

            // A dynamic link, when present, is turned into an intent with the link as its data and
            // offered to the resolver; otherwise the launch intent itself is offered.
            val link = deepLinksResolver?.getDynamicLink(intent)
            var linkIntent: Intent? = null
            if (link != null) {
                linkIntent = OsnovaIntentResolver(this@Main, appConfiguration).resolveIntentToSling(link)
                linkIntent.data = link
            }

            val resolved = deepLinksResolver?.handleLinkIntent(linkIntent ?: intent) ?: false
            // An intent the resolver did not handle is passed on whole, as action, data, extras
            // and type, for the main fragment. The activity's intent is then set to null.
            if (!resolved && intent != null) {
                fragmentsAdapter?.setPendingIntentData(
                    IntentData(intent.action, intent.data, intent.extras, intent.type)
                )
                intent = null
            }
        }

        shakeDetector.setShakeThreshold(15)
        shakeDetector.setListener(object : ShakeDetector.Listener {
            override fun onShake() {
                showShakeFeedbackDialog()
            }
        })

        // The launcher shortcuts (favourites only for a signed-in user) and the update-count check follow the sign-in.
        lifecycleScope.launch {
            // Because of distinctUntilChanged, repeated subsite updates while already signed in do
            // not republish shortcuts or reschedule the worker; signing out republishes shortcuts
            // only.
            auth.subsiteFlow.map { it != null }.distinctUntilChanged().collect { signedIn ->
                Shortcuts.publishShortcuts(this@Main, signedIn)
                if (signedIn) CheckNewNotificationsWorker.schedule(this@Main)
            }
        }

        // With this debug flag on, the list-item debug screen opens on top right after every
        // creation.
        if (DebugFeatures.listItemDebugScreen.isEnabled()) {
            startActivity(Intent(this, OsnovaListItemDebugActivity::class.java))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the resolver and drops the reference, so later ?. calls from coroutines still
        // running do nothing.
        deepLinksResolver?.cancel()
        deepLinksResolver = null
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // Takes the same path as the launch intent, but has no saved-state check and leaves the
        // activity intent in place. A null intent skips the dynamic-link step and goes to the
        // resolver as it is.
        lifecycleScope.launch(Dispatchers.Main) {
            val link = intent?.let { deepLinksResolver?.getDynamicLink(it) }
            var linkIntent: Intent? = null
            if (link != null) {
                linkIntent = OsnovaIntentResolver(this@Main, appConfiguration).resolveIntentToSling(link)
                linkIntent.data = link
            }

            val resolved = deepLinksResolver?.handleLinkIntent(linkIntent ?: intent) ?: false
            if (!resolved && intent != null) {
                fragmentsAdapter?.setPendingIntentData(IntentData(intent.action, intent.data, intent.extras, intent.type))
            }
        }
    }

    private fun showShakeFeedbackDialog() {
        if (feedbackDialogShown) return
        feedbackDialogShown = true
        MaterialAlertDialogBuilder(this, R.style.osnova_theme_MaterialDialog).apply {
            setTitle(R.string.app_name)
            setMessage(R.string.about_feedback_shake_message)
            setOnDismissListener { feedbackDialogShown = false }
            setNeutralButton(R.string.action_turn_off) { d, _ -> onTurnOffFeedbackClicked(d) }
            setPositiveButton(R.string.action_yes) { d, _ -> onFeedbackConfirmed(d) }
            setNegativeButton(R.string.action_no, null)
            show()
        }
    }

    private fun onTurnOffFeedbackClicked(dialog: DialogInterface) {
        // The stored preference is turned off and the detector stopped; onResume will not
        // restart it.
        sharedPreferenceStorage.appFeedbackShake = false
        shakeDetector.stop()
        lifecycleScope.launch {
            // Emitted from a coroutine because emit suspends, after the preference has been
            // written.
            cacheDataImmediate.emit(true)
        }
        dialog.dismiss()
    }

    private fun onFeedbackConfirmed(dialog: DialogInterface) {
        // The feedback email is started from an IO coroutine, and the dialog is dismissed right
        // away without waiting for it.
        lifecycleScope.launch(Dispatchers.IO) {
            openFeedbackScreen()
        }
        dialog.dismiss()
    }

    private fun openFeedbackScreen() {
        sendFeedbackEmailWithoutText(appConfiguration)
    }

    override fun onPause() {
        super.onPause()
        // The player is released on every pause, not just paused, and onResume starts it again
        // through startPlayback.
        stopPlayback()
        shakeDetector.stop()
    }

    override fun onResume() {
        super.onResume()
        startPlayback()
        // The detector runs only while the activity is resumed and only while the shake preference
        // is on; turning it off in the dialog keeps it off on later resumes.
        if (sharedPreferenceStorage.appFeedbackShake) {
            shakeDetector.start(sensorManager)
        }
    }

    override fun onBackPressed() {
        when {
            // On the drawer, back slides to the main page instead of leaving the activity; on the
            // main page it falls through to the default handling.
            viewPager.currentItem == 0 -> {
                showMainPage()
            }
            else -> super.onBackPressed()
        }
    }

    fun showMainPage() {
        viewPager.setCurrentItem(1, true)
    }

    fun setViewPagerPagingEnabled(isEnabled: Boolean) {
        // Passes the flag to the pager's own switch, which controls swiping between the drawer and
        // the main page.
        viewPager.setPagingEnabled(isEnabled)
    }

    fun showDrawerPage() {
        viewPager.setCurrentItem(0, true)
    }

    override fun startPlayback() {
        // Called from onResume; pairs with stopPlayback, which releases the same injected player.
        osnovaMediaPlayer.play()
    }

    override fun stopPlayback() {
        osnovaMediaPlayer.release()
    }
}
