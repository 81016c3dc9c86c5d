/*
 * Drives the small entries widget. onUpdate and the refresh button start updateEntries for each
 * widget id, which shows a loading state, replaces the "tagWidget" entries with the API's newsMin
 * result and then rebuilds the list views. updateWidgetViews builds either that loading state or
 * the full list state, wiring the adapter to EntriesSmallWidgetService, the click intents and an
 * update broadcast, and notifies the list so its factory reloads. Enable and disable events go to
 * analytics, and option changes redraw the widget without fetching.
 */
package ru.galnelio.osnova.appwidget.small

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import dagger.hilt.android.AndroidEntryPoint
import java.util.Random
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.galnelio.osnova.Main
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.storage.EntriesRepo
import ru.galnelio.osnova.util.helper.AnalyticsManager
import ru.galnelio.osnova.view.activity.OsnovaSlingerActivity
import ru.elbevik.app.torravo.R
import timber.log.Timber

@AndroidEntryPoint(AppWidgetProvider::class)
class EntriesSmallWidgetProvider : Hilt_EntriesSmallWidgetProvider() {
    @Inject lateinit var entriesRepo: EntriesRepo
    @Inject lateinit var api: API
    @Inject lateinit var analyticsManager: AnalyticsManager
    @Inject lateinit var coroutineScope: CoroutineScope

    override fun onAppWidgetOptionsChanged(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        // Night mode is detected as night flag combined with the normal UI mode type
        val nightMode = (context?.resources?.configuration?.uiMode ?: 0) - 1 == Configuration.UI_MODE_NIGHT_YES
        // Pushes a bare layout first, and updateWidgetViews then replaces it with the full list
        // state.
        val resId = if (nightMode) R.layout.appwidget_entries_news_night else R.layout.appwidget_entries_news
        val updateViews = RemoteViews(context?.packageName, resId)
        appWidgetManager?.updateAppWidget(appWidgetId, updateViews)
        updateWidgetViews(context, appWidgetId, false, nightMode)
    }

    override fun onDisabled(context: Context) {
        analyticsManager.logEvent("appwidget_disabled_entries_small")
    }
    override fun onEnabled(context: Context) {
        analyticsManager.logEvent("appwidget_enabled_entries_small")
    }
    override fun onReceive(context: Context?, intent: Intent?) {
        // super.onReceive dispatches ACTION_APPWIDGET_UPDATE carrying EXTRA_APPWIDGET_IDS to
        // onUpdate, which is how the refresh button's broadcast reaches updateEntries.
        super.onReceive(context, intent)

        when (intent?.action) {
            AppWidgetManager.ACTION_APPWIDGET_UPDATE -> {}
        }
    }
    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        if (appWidgetManager == null || appWidgetIds == null) return
        for (appWidgetId in appWidgetIds) {
            // A null context leaves the whole loop, so no widget is refreshed.
            updateEntries(context ?: return, appWidgetId, entriesRepo, api, coroutineScope)
        }
    }

    companion object {
        /**
         * With isLoading true it only swaps the list for the placeholder; otherwise it attaches
         * the adapter and all click handlers.
         */
        private fun updateWidgetViews(
            context: Context?,
            appWidgetId: Int,
            isLoading: Boolean,
            nightMode: Boolean
        ) {
            val appWidgetManager = AppWidgetManager.getInstance(context)

            val resId = if (nightMode) R.layout.appwidget_entries_news_night else R.layout.appwidget_entries_news
            val updateViews = RemoteViews(context?.packageName, resId)

            val adapterIntent = Intent(context, EntriesSmallWidgetService::class.java)
            adapterIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            // Putting the intent's own URI into its data makes adapter intents differ per widget
            // id, since intent equality ignores extras, so widgets do not share one factory.
            adapterIntent.data = Uri.parse(adapterIntent.toUri(Intent.URI_INTENT_SCHEME))

            when {
                isLoading -> {
                    updateViews.setViewVisibility(R.id.list, View.GONE)
                    updateViews.setViewVisibility(R.id.loadingPlaceholder, View.VISIBLE)
                    updateViews.setViewVisibility(R.id.errorLayout, View.GONE)
                }
                else -> {
                    // From Android 12 a PendingIntent has to declare mutability, and the list
                    // template needs FLAG_MUTABLE so each row's fill-in intent can add its data.
                    val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                    } else {
                        PendingIntent.FLAG_UPDATE_CURRENT
                    }

                    updateViews.run {
                        setViewVisibility(R.id.list, View.VISIBLE)
                        setViewVisibility(R.id.loadingPlaceholder, View.GONE)
                        setRemoteAdapter(R.id.list, adapterIntent)
                        // errorLayout appears whenever the factory reports zero items, such as
                        // after a refresh that left no stored entries.
                        setEmptyView(R.id.list, R.id.errorLayout)
                        setOnClickPendingIntent(
                            com.facebook.core.R.id.icon,
                            PendingIntent.getActivity(
                                context,
                                Random().nextInt(),
                                Intent(context, Main::class.java),
                                flag
                            )
                        )
                        setPendingIntentTemplate(
                            R.id.list,
                            PendingIntent.getActivity(
                                context,
                                0,
                                Intent(context, OsnovaSlingerActivity::class.java),
                                flag
                            )
                        )
                        val updateIntent = Intent(context, EntriesSmallWidgetProvider::class.java).apply {
                            action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                            putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(appWidgetId))
                        }
                        setOnClickPendingIntent(
                            R.id.update,
                            PendingIntent.getBroadcast(
                                context,
                                appWidgetId,
                                updateIntent,
                                flag
                            )
                        )
                    }

                    // Triggers the factory's onDataSetChanged so rows are reloaded from the
                    // repository.
                    appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.list)
                }
            }

            appWidgetManager.updateAppWidget(appWidgetId, updateViews)
        }

        /**
         * Shows the loading state, replaces all "tagWidget" entries with the fresh list, then
         * shows the list again. These refreshes keep the current day or night layout.
         */
        fun updateEntries(
            context: Context,
            appWidgetId: Int,
            entriesRepo: EntriesRepo,
            api: API,
            coroutineScope: CoroutineScope
        ) {
            // Each call launches independently in the given scope, so several calls may overlap,
            // each showing loading and rewriting the tag.
            coroutineScope.launch(Dispatchers.IO) {
                val nightMode = context.resources.configuration.uiMode - 1 == Configuration.UI_MODE_NIGHT_YES
                runCatching {
                    updateWidgetViews(context, appWidgetId, true, nightMode)

                    // If this call throws, nothing is cleared and the list returns with the stored
                    // entries; a null result clears the tag and inserts nothing.
                    val entries = api.methodsV2.newsMin().result
                    entriesRepo.clearEntries("tagWidget")
                    entriesRepo.insertAllV2(entries.orEmpty(), "tagWidget")
                }.onSuccess {
                    updateWidgetViews(context, appWidgetId, false, nightMode)
                }.onFailure { t ->
                    Timber.e("EntriesListFactory: $t")
                    updateWidgetViews(context, appWidgetId, false, nightMode)
                }
            }
        }
    }
}
