/*
 * Supplies the RemoteViewsFactory that fills the small entries widget's list. Hilt injects the
 * entries repository, configuration, API client and coroutine scope into the fields before
 * onGetViewFactory runs. Each factory request gets a new EntriesSmallListFactory built from those
 * fields plus the application context and the caller's intent.
 */
package ru.galnelio.osnova.appwidget.small

import android.content.Intent
import android.widget.RemoteViewsService
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.storage.EntriesRepo

@AndroidEntryPoint(RemoteViewsService::class)
class EntriesSmallWidgetService : Hilt_EntriesSmallWidgetService() {
    @Inject
    lateinit var entriesRepo: EntriesRepo

    @Inject
    lateinit var appConfiguration: OsnovaConfiguration

    @Inject
    lateinit var api: ru.galnelio.osnova.sdk.API

    @Inject
    lateinit var coroutineScope: CoroutineScope

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        return EntriesSmallListFactory(
            applicationContext,
            entriesRepo,
            appConfiguration,
            api,
            coroutineScope,
            intent
        )
    }
}
