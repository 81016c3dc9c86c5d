/*
 * Supplies the rows of the small entries widget, keeping up to three entries stored under
 * "tagWidget" in memory and turning each into a clickable row. onCreate loads them in the
 * background and starts a network refresh through EntriesSmallWidgetProvider.updateEntries. That
 * refresh ends by notifying the list, so onDataSetChanged reloads it synchronously.
 */
package ru.galnelio.osnova.appwidget.small

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import androidx.core.net.toUri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.db.pojo.EntryPojoMini
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.storage.EntriesRepo
import ru.elbevik.app.torravo.R

class EntriesSmallListFactory(
    private val context: Context,
    private val entriesRepo: EntriesRepo,
    private val appConfiguration: OsnovaConfiguration,
    private val api: API,
    private val coroutineScope: CoroutineScope,
    intent: Intent?
) : RemoteViewsService.RemoteViewsFactory {
    /**
     * Falls back to INVALID_APPWIDGET_ID when the intent is null or lacks the extra.
     */
    private val appWidgetId: Int = intent?.getIntExtra(
        AppWidgetManager.EXTRA_APPWIDGET_ID,
        AppWidgetManager.INVALID_APPWIDGET_ID
    ) ?: AppWidgetManager.INVALID_APPWIDGET_ID

    /**
     * Written from IO and binder threads and read by getCount and getViewAt, so writes have to be
     * visible across threads.
     */
    @Volatile
    private var entries: List<EntryPojoMini> = emptyList()

    /**
     * Cancelled in onDestroy, which stops only the local load, since the refresh started from
     * onCreate runs in the shared scope without this job.
     */
    private val job = Job()

    override fun getItemId(position: Int) = position.toLong()
    override fun onCreate() {
        coroutineScope.launch(Dispatchers.IO + job) {
            entries = entriesRepo.loadEntryMinisByTag("tagWidget", 3)
            EntriesSmallWidgetProvider.updateEntries(
                context,
                appWidgetId,
                entriesRepo,
                api,
                coroutineScope
            )
        }
    }
    override fun onDestroy() { job.cancel() }
    override fun getCount(): Int = entries.size
    override fun getViewAt(position: Int): RemoteViews {
        // A position past the end, possible if the list shrank after getCount, yields the loading
        // view instead of throwing.
        val item = entries.getOrNull(position) ?: return getLoadingView()
        val fillInIntent = Intent().apply {
            data = "${appConfiguration.baseUrl}/${item.id}".toUri()
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        }
        // A null or empty title falls back to the subsite string resource formatted with the
        // subsite name.
        val entryTitle = item.title.takeIf { !it.isNullOrEmpty() }?.toString()
            ?: context.getString(
                R.string.appwidget_entry_from_subsite
            ).format(item.subsite?.name)
        return RemoteViews(
            context.packageName,
            R.layout.appwidget_entries_news_listitem_entry
        ).apply {
            setTextViewText(
                com.facebook.core.R.id.title,
                entryTitle
            )
            setOnClickFillInIntent(R.id.entryBody, fillInIntent)
            setViewVisibility(R.id.isFlashNews, if (!item.isFlash) View.GONE else View.VISIBLE)
        }
    }
    /**
     * runBlocking holds this call until the reload finishes, so the following getCount and
     * getViewAt see the new list.
     */
    override fun onDataSetChanged() = runBlocking {
        entries = entriesRepo.loadEntryMinisByTag("tagWidget", 3)
    }
    override fun getViewTypeCount(): Int = 1
    override fun getLoadingView(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.appwidget_entries_news)
    }
    override fun hasStableIds(): Boolean = true
}
