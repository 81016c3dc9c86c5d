/*
 * Shows coubs full screen in a swipeable pager that opens on a chosen coub from a timeline. start
 * packs the timeline type, settings, entry id, coub id and repo tag into intent extras. Lazy
 * properties read them back and pass them, with a SavedStateHandle, to the injected factory that
 * builds the view model. While the activity is at least started, each list the model emits
 * replaces the adapter's items, and selecting the last page asks the model for more.
 */
package ru.galnelio.osnova.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.widget.ViewPager2
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.models.TimelineSettings
import ru.galnelio.osnova.mvvm.model.CoubFullScreenModel
import ru.galnelio.osnova.view.fullscreen.CoubFragmentsAdapter
import ru.elbevik.app.torravo.R

@AndroidEntryPoint(OsnovaActivity::class)
class CoubFullScreenActivity : Hilt_CoubFullScreenActivity(R.layout.activity_coub_fullscreen) {
    @Inject lateinit var osnovaConfiguration: OsnovaConfiguration

    companion object {
        fun start(activity: Activity, timelineType: Int, timelineSettings: TimelineSettings?, entryId: Int, coubId: Int, repoTag: String) {
            val intent = Intent(activity, CoubFullScreenActivity::class.java).apply {
                putExtra("timelineType", timelineType)
                putExtra("timelineSettings", timelineSettings)
                putExtra("entryId", entryId)
                putExtra("coubId", coubId)
                putExtra("repoTag", repoTag)
            }
            activity.startActivity(intent)
        }
    }

    /**
     * Extras are read on first use. The casts to Int and String throw if a key is absent, so
     * callers go through start, which writes every key.
     */
    private val timelineType by lazy { intent?.extras?.get("timelineType") as Int }
    private val timelineSettings by lazy { intent?.extras?.get("timelineSettings") as TimelineSettings? }
    private val entryId by lazy { intent?.extras?.get("entryId") as Int }
    private val coubId by lazy { intent?.extras?.get("coubId") as Int }
    private val repoTag by lazy { intent?.extras?.get("repoTag") as String }

    @Inject lateinit var factory: CoubFullScreenModel.Factory
    /**
     * The lambda runs on the first read of model. That read happens in onCreate after
     * super.onCreate, where Hilt has already injected factory.
     */
    private val model by viewModels<CoubFullScreenModel> {
        // Passing intent.extras as default arguments gives the SavedStateHandle the same extras
        // that start wrote.
        object: AbstractSavedStateViewModelFactory(this@CoubFullScreenActivity, intent.extras) {
            override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
                return factory.create(handle, timelineType, timelineSettings, entryId, coubId, repoTag) as T
            }
        }
    }

    private val adapter by lazy { CoubFragmentsAdapter(this) }
    private lateinit var viewPager: ViewPager2
    private var positioned = false
    private val pageChangeCallback: ViewPager2.OnPageChangeCallback = object: ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }
        override fun onPageScrollStateChanged(state: Int) { }
        // Only the page whose item id equals the adapter's last item id triggers a load. For
        // example, with items 10, 11 and 12, selecting 12 calls loadNextPage(12), while selecting
        // 11 does nothing.
        override fun onPageSelected(position: Int) {
            val itemId = adapter.getItemId(position).toInt()
            if (itemId == adapter.getLastItemId().toInt()) model.loadNextPage(itemId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewPager = findViewById(R.id.viewPager)!!
        viewPager.adapter = adapter
        viewPager.registerOnPageChangeCallback(pageChangeCallback)
        lifecycleScope.launch {
            // Collection is cancelled when the activity drops below STARTED and starts again when
            // it returns to STARTED.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    model.coubs.collect {
                        adapter.setItems(it)
                        // Opens on the tapped coub once; a later list keeps the page the user is on.
                        if (!positioned) viewPager.setCurrentItem(model.startPosition, false)
                        positioned = true
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering after destruction stops the pager from calling into the model through this
        // callback.
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
    }
}
