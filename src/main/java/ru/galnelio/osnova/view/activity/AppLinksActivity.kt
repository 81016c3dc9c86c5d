/*
 * Acts as a trampoline for links: it takes an incoming intent, may turn a relative path in its
 * data into a full address, then forwards to either OsnovaSlingerActivity or Main and finishes
 * itself. The companion builds the intents that steer this. openPath and its wrappers set both
 * isPath and isSlinger, so the path is expanded and then sent to the slinger. openLink goes
 * straight to the slinger. openHashtag and the createIntent variants carry link and pattern extras
 * towards Main. The injected configuration is used only to expand paths.
 */
package ru.galnelio.osnova.view.activity

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.galnelio.osnova.Main
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.resolver.BaseOsnovaIntentResolver
import ru.galnelio.osnova.sdk.enums.TimelineSorting
import ru.galnelio.osnova.util.deeplinks.Link

@AndroidEntryPoint(AppCompatActivity::class)
class AppLinksActivity : Hilt_AppLinksActivity() {
    @Inject
    lateinit var appConfiguration: OsnovaConfiguration

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A relative path is turned into a full link on the configured site
        if (intent.extras?.getBoolean("isPath", false) == true) {
            // The Uri is joined as its string, so openEntry with id 42 gives data "/42", which
            // becomes baseUrl() followed by "/42".
            val newData = Uri.parse(appConfiguration.baseUrl() + intent.data)
            intent.data = newData
        }

        // Checked after path expansion so the slinger gets the full address; finish and return
        // stop the forwarding to Main below from also running.
        if (intent.extras?.getBoolean("isSlinger", false) == true) {
            startActivity(
                Intent(this, OsnovaSlingerActivity::class.java)
                    .setData(intent.data)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            finish()
            return
        }

        // The flag is set on this activity's own intent so that the copy made below carries it,
        // along with the data and the extras such as link, pattern and sorting.
        intent
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        startActivity(
            Intent(intent)
                .setComponent(ComponentName(this, Main::class.java))
        )
        finish()
    }

    companion object {
        private fun createSlingerIntent(context: Context, link: String): Intent {
            return Intent(context, OsnovaSlingerActivity::class.java)
                .setData(
                    Uri.parse(link)
                )
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        /**
         * With both flags true, onCreate expands the path and then hands it to the slinger rather
         * than to Main.
         */
        private fun createLinkIntent(context: Context, link: String): Intent {
            return Intent(context, AppLinksActivity::class.java)
                .putExtras(bundleOf("isPath" to true, "isSlinger" to true))
                .setData(
                    Uri.parse(link)
                )
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        /**
         * No data and neither flag are set, so onCreate skips both checks and forwards these
         * extras to Main.
         */
        fun createIntent(activity: Activity, link: Link, pattern: String): Intent {
            return Intent(activity, AppLinksActivity::class.java)
                .putExtras(
                    bundleOf(
                        "pattern" to pattern, "link" to link
                    )
                )
        }

        fun createIntentWithSorting(
            activity: Activity, link: Link, pattern: String, sorting: TimelineSorting
        ): Intent {
            return Intent(activity, AppLinksActivity::class.java)
                .putExtras(
                    bundleOf(
                        "pattern" to pattern, "sorting" to sorting, "link" to link
                    )
                )
        }

        fun openLink(context: Context, link: String) {
            context.startActivity(createSlingerIntent(context, link))
        }

        fun openDiscover(context: Context) {
            openLink(context, "osnova://discover")
        }

        fun openEntry(context: Context, entryId: Any) {
            openPath(context, "/${entryId}")
        }

        fun openEntryComment(context: Context, entryId: Any, entryCommentId: Any) {
            openPath(context, "/${entryId}-entry?comment=${entryCommentId}")
        }

        fun openHashtag(context: Context, hashtag: String, configuration: OsnovaConfiguration) {
            // Every "#" is removed, so "#news" becomes "/tag/news".
            val path = "/tag/${hashtag.replace("#", "")}"

            // Only isPath is set, so the expanded tag address goes to Main with the hashtag link
            // and pattern instead of to the slinger.
            context.startActivity(
                Intent(context, AppLinksActivity::class.java)
                    .putExtra("link", Link.SEARCH_HASHTAG)
                    .putExtra("pattern", BaseOsnovaIntentResolver.buildTagPattern(configuration))
                    .putExtra("isPath", true)
                    .setData(Uri.parse(path))
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }

        fun openChannel(context: Context, channelId: String) {
            openPath(context, "/m/${channelId}")
        }

        fun openSubsite(context: Context, subsiteId: Int) {
            openLink(context, "osnova://subsite/$subsiteId")
        }

        fun openPath(context: Context, link: String) {
            context.startActivity(createLinkIntent(context, link))
        }
    }
}
