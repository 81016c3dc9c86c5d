/*
 * Serves widget list adapters by creating one EntriesBigListFactory per binding request. The
 * factory gets the injected repository, configuration, API client and coroutine scope, which are
 * filled in before the system asks for a factory.
 */
package ru.galnelio.osnova.appwidget.big

import android.content.Intent
import android.widget.RemoteViewsService
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.storage.EntriesRepo

@AndroidEntryPoint(RemoteViewsService::class)
class EntriesBigWidgetService : Hilt_EntriesBigWidgetService() {
    @Inject lateinit var entriesRepo: EntriesRepo
    @Inject lateinit var appConfiguration: OsnovaConfiguration
    @Inject lateinit var api: API
    @Inject lateinit var coroutineScope: CoroutineScope

    /**
     * The intent is passed on unchanged, so any widget id extra it carries reaches the factory.
     */
    override fun onGetViewFactory(intent: Intent?): RemoteViewsFactory {
        return EntriesBigListFactory(
            applicationContext,
            entriesRepo,
            appConfiguration,
            api,
            coroutineScope,
            intent,
        )
    }
}
