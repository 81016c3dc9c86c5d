/*
 * Drives the big entries home-screen widget. Updates from the system, the refresh button or a new
 * list factory all go through updateEntries, which draws the loading state, fetches the short news
 * list, replaces the rows stored under "tagWidget" and then redraws. The final redraw attaches the
 * list service, the click intents and the refresh broadcast, then notifies the list so
 * EntriesBigListFactory rereads the stored rows. Enabling and disabling the widget are logged as
 * analytics events.
 */
package ru.galnelio.osnova.appwidget.big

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
class EntriesBigWidgetProvider : Hilt_EntriesBigWidgetProvider() {
    @Inject
    lateinit var entriesRepo: EntriesRepo

    @Inject
    lateinit var api: API

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var coroutineScope: CoroutineScope

    override fun onDisabled(context: Context) {
        analyticsManager.logEvent("appwidget_disabled_entries_big")
    }

    override fun onEnabled(context: Context) {
        analyticsManager.logEvent("appwidget_enabled_entries_big")
    }

    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        // A null manager or context returns from onUpdate altogether, so no id is refreshed;
        // otherwise each id gets its own fetch.
        appWidgetIds?.forEach { appWidgetId ->
            appWidgetManager ?: return
            context ?: return

            updateEntries(
                context = context,
                appWidgetId = appWidgetId,
                entriesRepo = entriesRepo,
                api = api,
                coroutineScope = coroutineScope
            )
        }
    }

    /**
     * Redraws with the day or night layout when the widget's options change, first setting a bare
     * layout and then the full final state.
     */
    override fun onAppWidgetOptionsChanged(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetId: Int, newOptions: Bundle?) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)

        val isNight = context?.resources?.configuration?.uiMode?.minus(1) == Configuration.UI_MODE_NIGHT_YES
        val layoutId = if (isNight) R.layout.appwidget_entries_news_night else R.layout.appwidget_entries_news

        val views = RemoteViews(context?.packageName, layoutId)
        appWidgetManager?.updateAppWidget(appWidgetId, views)

        renderWidget(context, appWidgetId, isNight = isNight)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)

        when (intent?.action) {
            // The update action needs nothing here because super.onReceive already dispatches it
            // to onUpdate, which covers taps on the refresh button too.
            AppWidgetManager.ACTION_APPWIDGET_UPDATE -> {}
        }
    }

    companion object {
        /**
         * With updating true only the loading placeholder is shown and nothing is attached;
         * otherwise the list, its adapter and the click handlers are set and the list data is
         * invalidated. Either way updateAppWidget replaces the widget's whole views.
         */
        fun renderWidget(context: Context?, appWidgetId: Int, updating: Boolean = false, isNight: Boolean = false) {
            val manager = AppWidgetManager.getInstance(context)

            val layoutId = if (isNight) R.layout.appwidget_entries_news_night else R.layout.appwidget_entries_news
            val views = RemoteViews(context?.packageName, layoutId)

            val serviceIntent = Intent(context, EntriesBigWidgetService::class.java).apply {
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                // Intents that differ only in extras compare equal, so putting the intent's own
                // URI form into data gives each widget id its own list factory.
                data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
            }

            if (updating) {
                views.setViewVisibility(R.id.list, View.GONE)
                views.setViewVisibility(R.id.loadingPlaceholder, View.VISIBLE)
                views.setViewVisibility(R.id.errorLayout, View.GONE)
            } else {
                // From Android 12 mutability must be stated, so the icon and refresh intents are
                // marked immutable there.
                val flags = when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    else -> PendingIntent.FLAG_UPDATE_CURRENT
                }

                views.setViewVisibility(R.id.list, View.VISIBLE)
                views.setViewVisibility(R.id.loadingPlaceholder, View.GONE)

                // errorLayout is shown whenever the factory reports no rows.
                views.setRemoteAdapter(R.id.list, serviceIntent)
                views.setEmptyView(R.id.list, R.id.errorLayout)

                // Pending intent for the icon, opens the main screen
                views.setOnClickPendingIntent(
                    R.id.icon,
                    PendingIntent.getActivity(
                        context,
                        Random().nextInt(),
                        Intent(context, Main::class.java),
                        flags
                    )
                )

                // Pending intent widget template
                views.setPendingIntentTemplate(
                    R.id.list,
                    PendingIntent.getActivity(
                        context,
                        0,
                        Intent(context, OsnovaSlingerActivity::class.java),
                        // The template must stay mutable so the list items' fill-in data is applied.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )

                // Pending intent "Update" button
                val updatePendingIntent = Intent(context, EntriesBigWidgetProvider::class.java).apply {
                    action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                    // Only this widget's id is sent, so its refresh button runs onUpdate for this
                    // widget alone.
                    putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(appWidgetId))
                }

                // Using appWidgetId as the request code keeps each widget's refresh PendingIntent
                // separate, since differing extras alone would not.
                views.setOnClickPendingIntent(
                    R.id.update,
                    PendingIntent.getBroadcast(
                        context,
                        appWidgetId,
                        updatePendingIntent,
                        flags
                    )
                )

                // Makes the host call the factory's onDataSetChanged, which rereads the rows
                // written by updateEntries.
                manager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.list)
            }

            manager.updateAppWidget(appWidgetId, views)
        }

        fun updateEntries(context: Context, appWidgetId: Int, entriesRepo: EntriesRepo, api: API, coroutineScope: CoroutineScope) {
            coroutineScope.launch(Dispatchers.IO) {
                // Masks uiMode to its night bits before comparing, so other bits set in uiMode
                // don't hide night mode.
                val isNight = (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                try {
                    // The placeholder goes up first so the old list is hidden during the fetch.
                    renderWidget(context, appWidgetId, updating = true, isNight = isNight)

                    // A null result stores an empty list, which clears the widget's rows and
                    // leaves the empty view showing.
                    val entries = api.methodsV2.newsMin().result ?: emptyList()
                    entriesRepo.apply {
                        // Clearing before inserting leaves only the newest batch under the tag.
                        clearEntries("tagWidget")
                        insertAllV2(entries, "tagWidget")
                    }
                } catch (e: Throwable) {
                    // Any failure, from the network or from storage, is only logged, and the
                    // render below still runs, swapping the placeholder back for the list.
                    Timber.e("EntriesListFactory: $e")
                }
                renderWidget(context, appWidgetId, isNight = isNight)
            }
        }
    }
}
