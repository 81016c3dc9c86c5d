/*
 * Supplies the rows of the big entries widget's list from the entries stored under the "tagWidget"
 * tag. onCreate loads them on an IO coroutine and also asks the provider to refresh them from the
 * network, onDataSetChanged rereads them whenever the provider notifies the list, and getViewAt
 * turns each entry into a row whose click fill-in carries the entry's web address. The list is
 * written by the coroutine and read by the widget host's calls on other threads, hence the
 * volatile field.
 */
package ru.galnelio.osnova.appwidget.big

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService

import androidx.core.net.toUri

import kotlinx.coroutines.CompletableJob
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

class EntriesBigListFactory(
    private val context: Context,
    private val entriesRepo: EntriesRepo,
    private val appConfiguration: OsnovaConfiguration,
    private val api: API,
    private val coroutineScope: CoroutineScope,
    intent: Intent?
) : RemoteViewsService.RemoteViewsFactory {
    /**
     * Falls back to 0 when the intent or the extra is missing.
     */
    private val appWidgetId: Int = intent?.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0) ?: 0
    /**
     * Parent of the onCreate load, so onDestroy cancels that load without cancelling the shared
     * scope.
     */
    private val job: CompletableJob = Job()

    @Volatile
    private var entries: List<EntryPojoMini> = emptyList()

    override fun onCreate() {
        coroutineScope.launch(Dispatchers.IO + job) {
            entries = entriesRepo.loadEntryMinisByTag("tagWidget", 0)
            EntriesBigWidgetProvider.updateEntries(
                context = context,
                appWidgetId = appWidgetId,
                entriesRepo = entriesRepo,
                api = api,
                coroutineScope = coroutineScope
            )
        }
    }

    override fun onDestroy() {
        job.cancel()
    }

    override fun getCount(): Int = entries.size

    override fun getViewAt(position: Int): RemoteViews {
        // A position past the current list, possible after a reload shrinks it, yields the loading
        // view instead of throwing.
        val entry = entries.getOrNull(position) ?: return getLoadingView()
        val openAppIntent = Intent()
        // For id 42 this gives baseUrl followed by /42; the host merges this fill-in intent into
        // the provider's list template intent.
        openAppIntent.data = "${appConfiguration.baseUrl}/${entry.id}".toUri()

        openAppIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        openAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        openAppIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)

        val title = if (entry.title.isNullOrEmpty()) {
            // Untitled entries show a formatted string with the subsite name, which may be null.
            context.getString(R.string.appwidget_entry_from_subsite).format(entry.subsite?.name)
        } else {
            entry.title.toString()
        }
        return RemoteViews(context.packageName, R.layout.appwidget_entries_news_listitem_entry).apply {
            setTextViewText(R.id.title, title)
            setOnClickFillInIntent(R.id.entryBody, openAppIntent)
            setViewVisibility(R.id.isFlashNews, if (entry.isFlash) View.VISIBLE else View.GONE)
        }
    }

    override fun getLoadingView(): RemoteViews = RemoteViews(
        context.packageName,
        R.layout.appwidget_entries_news
    )

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getViewTypeCount(): Int = 1

    override fun hasStableIds(): Boolean = true

    override fun onDataSetChanged() {
        // Blocks until the repository read finishes so the count and rows asked for right after
        // this call see the new list.
        runBlocking {
            entries = entriesRepo.loadEntryMinisByTag("tagWidget", 0)
        }
    }

    companion object
}
