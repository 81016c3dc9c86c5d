package ru.galnelio.osnova

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.annotation.LayoutRes
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.notifications.PushBundle
import ru.galnelio.osnova.util.helper.AnalyticsManager
import ru.galnelio.osnova.view.activity.OsnovaActivity

/**
 * Base of Main: counts the session and starts the update-count poll through BasicMainModel, and
 * marks a push as read when the app is opened from it.
 */
@AndroidEntryPoint(OsnovaActivity::class)
abstract class BasicMain(@LayoutRes layout: Int) : Hilt_BasicMain(layout) {

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var auth: Auth

    /**
     * Emitted when a setting must be stored at once; no replay, so nothing waits for a collector.
     */
    val cacheDataImmediate = MutableSharedFlow<Boolean>()

    private val basicMainModel: BasicMainModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        basicMainModel.start()
        if (savedInstanceState == null) notifyPushIsOpened(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        notifyPushIsOpened(intent)
    }

    private fun notifyPushIsOpened(intent: Intent?) {
        intent?.extras?.let { PushBundle(it).getNotificationId() }?.let(basicMainModel::notifyPushIsOpened)
    }
}
