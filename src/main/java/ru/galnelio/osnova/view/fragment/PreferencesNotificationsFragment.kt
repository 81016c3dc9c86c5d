/*
 * Builds a notification settings screen with two switch sections and keeps paired switches in
 * step. Switches in the first section read isLoaded and write setCategoryEnabled, while those in
 * the second read isEnabled and write setCategoryPushEnabled, all on the injected Notifications
 * object. Several switches are linked: turning a category off also turns off its partner push
 * entry, and turning a push entry on also turns its partner category on. After such a linked
 * change the whole block is rebuilt shortly afterwards, so the partner switch shows the stored
 * value instead of its old state.
 */
package ru.galnelio.osnova.view.fragment

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import ru.galnelio.osnova.notifications.Notifications
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.view.widget.preference.PreferenceBlock
import ru.galnelio.osnova.view.widget.preference.PreferenceBlock.PreferenceBlockBuilder
import ru.galnelio.osnova.view.widget.preference.PreferenceViewInfo
import ru.elbevik.app.torravo.R
import javax.inject.Inject

/**
 * The annotation argument names the base class, and Hilt generates
 * Hilt_PreferencesNotificationsFragment extending it, which this class must extend.
 */
@AndroidEntryPoint(OsnovaPreferencesFragment::class)
class PreferencesNotificationsFragment : Hilt_PreferencesNotificationsFragment() {

    /**
     * Hilt injects this field when the fragment attaches, so it is set before onCreate and before
     * any switch callback reads it.
     */
    @Inject
    lateinit var notifications: Notifications

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleRes(R.string.settings_notifications)
    }

    override fun onResume() {
        super.onResume()
        // Building the block on every resume means the switches show whatever Notifications holds
        // when the screen comes back, not values cached from an earlier build.
        updatePreferences()
    }

    private fun updatePreferences() {
        // Only rebuilds while the fragment has a view; without one there is no shown list to
        // replace.
        if (view != null) {
            setPreferenceBlocks(blockNotifications())
        }
    }

    /**
     * Each call builds a new block whose switches start from the current Notifications state,
     * which is why calling it again refreshes every switch at once. The switches for category 4096
     * and for push 1, 64 and 128 have no partner, so they never schedule a rebuild.
     */
    private fun blockNotifications(): PreferenceBlock {
        return PreferenceBlockBuilder.create(requireContext(), sharedPreferenceStorage)
            .addHeader(PreferenceViewInfo(
                titleRes = R.string.settings_notifications_section_notification_center_title,
                titleColorRes = R.color.osnova_theme_skins_ButtonPrimaryDefault,
                titleDrawableIcon = DrawableHelper.getTintedDrawable(
                    requireContext(),
                    R.drawable.osnova_theme_ic_center_notification,
                    R.color.osnova_theme_skins_ButtonPrimaryDefault
                )
            ))
            .addSwitch(PreferenceViewInfo(
                titleRes = R.string.settings_push_comment_replies_title,
                initial = notifications.isLoaded(4),
                onCheckedChange = {
                    notifications.setCategoryEnabled(4, it)

                    if (!it) {
                        // Worked example: switching off category 4 also calls
                        // setCategoryPushEnabled(16, false), so the push switch for 16 in the
                        // section below would still look on until the block is rebuilt.
                        notifications.setCategoryPushEnabled(
                            16, it
                        )

                        // rebuild the list after a short delay
                        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                            // The delay suspends, so this callback returns true before the rebuild
                            // runs. launchWhenResumed pauses the block while the view is not
                            // resumed, and the view lifecycle scope cancels it when the view is
                            // destroyed.
                            delay(250L)
                            // Rebuilds from stored state, so the partner push switch now shows
                            // off.
                            updatePreferences()
                        }
                    }

                    true
                }
            ))
            .addSwitch(PreferenceViewInfo(
                titleRes = R.string.settings_push_votes_title,
                initial = notifications.isLoaded(2),
                onCheckedChange = {
                    notifications.setCategoryEnabled(2, it)

                    if (!it) {
                        // Category 2 is paired with push 6; the same one-way rule applies, and it
                        // only acts when the switch is turned off.
                        notifications.setCategoryPushEnabled(
                            6, it
                        )

                        // rebuild the list after a short delay
                        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                            delay(250L)
                            updatePreferences()
                        }
                    }

                    true
                }
            ))
            .addSwitch(PreferenceViewInfo(
                titleRes = R.string.settings_push_new_comments_title,
                initial = notifications.isLoaded(32),
                onCheckedChange = {
                    notifications.setCategoryEnabled(32, it)

                    if (!it) {
                        // Category 32 is paired with push 8. The numbers belong to different
                        // setters, so category 32 here is not the same value as push 32 used for
                        // mentions below.
                        notifications.setCategoryPushEnabled(
                            8, it
                        )

                        // rebuild the list after a short delay
                        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                            delay(250L)
                            updatePreferences()
                        }
                    }

                    true
                }
            ))
            .addSwitch(PreferenceViewInfo(
                titleRes = R.string.settings_push_mentions_title,
                initial = notifications.isLoaded(1024),
                onCheckedChange = {
                    notifications.setCategoryEnabled(1024, it)

                    if (!it) {
                        // Category 1024 is paired with push 32.
                        notifications.setCategoryPushEnabled(
                            32, it
                        )

                        // rebuild the list after a short delay
                        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                            delay(250L)
                            updatePreferences()
                        }
                    }

                    true
                }
            ))
            .addSwitch(PreferenceViewInfo(
                titleRes = R.string.settings_push_new_followers_title,
                initial = notifications.isLoaded(4096),
                onCheckedChange = {
                    notifications.setCategoryEnabled(4096, it)
                    true
                }
            ))
            .addSpace(resources.getDimension(R.dimen.app_margin).toInt())
            .addHeader(PreferenceViewInfo(
                titleRes = R.string.settings_notifications_section_push_title,
                titleColorRes = R.color.osnova_theme_skins_ButtonPrimaryDefault
            ))
            .addSwitch(PreferenceViewInfo(
                titleRes = R.string.settings_common_entries_news_enabled_title,
                initial = notifications.isEnabled(1),
                onCheckedChange = {
                    notifications.setCategoryPushEnabled(1, it)
                    true
                }
            ))
            .addSwitch(PreferenceViewInfo(
                titleRes = R.string.settings_push_comment_replies_title,
                initial = notifications.isEnabled(16),
                onCheckedChange = {
                    notifications.setCategoryPushEnabled(16, it)

                    if (it) {
                        // Reverse direction: turning push 16 on also enables category 4. Turning
                        // push off leaves the category unchanged, so push can be off while the
                        // category stays on, but the code never leaves push on with its category
                        // off.
                        notifications.setCategoryEnabled(
                            4, it
                        )

                        // rebuild the list after a short delay
                        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                            // Same deferred rebuild as above, so the category 4 switch in the
                            // first section shows on.
                            delay(250L)
                            updatePreferences()
                        }
                    }

                    true
                }
            ))
            .addSwitch(PreferenceViewInfo(
                titleRes = R.string.settings_push_mentions_title,
                initial = notifications.isEnabled(32),
                onCheckedChange = {
                    notifications.setCategoryPushEnabled(32, it)

                    if (it) {
                        // Push 32 turning on enables category 1024, the mentions switch in the
                        // first section.
                        notifications.setCategoryEnabled(
                            1024, it
                        )

                        // rebuild the list after a short delay
                        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                            delay(250L)
                            // Refreshes the first-section switch, which still shows its pre-change
                            // value until now.
                            updatePreferences()
                        }
                    }

                    true
                }
            ))
            .addSwitch(PreferenceViewInfo(
                titleRes = R.string.settings_push_votes_title,
                initial = notifications.isEnabled(6),
                onCheckedChange = {
                    notifications.setCategoryPushEnabled(6, it)

                    if (it) {
                        // Push 6 turning on enables category 2, mirroring the votes pairing above.
                        notifications.setCategoryEnabled(
                            2, it
                        )

                        // rebuild the list after a short delay
                        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                            delay(250L)
                            // Each rebuild replaces every switch, including the one just toggled,
                            // with values read back from Notifications.
                            updatePreferences()
                        }
                    }

                    true
                }
            ))
            .addSwitch(PreferenceViewInfo(
                titleRes = R.string.settings_push_new_comments_title,
                initial = notifications.isEnabled(8),
                onCheckedChange = {
                    notifications.setCategoryPushEnabled(8, it)

                    if (it) {
                        // Push 8 turning on enables category 32, the partner of the new comments
                        // switch in the first section.
                        notifications.setCategoryEnabled(
                            32,
                            it
                        )

                        // rebuild the list after a short delay
                        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                            delay(250L)
                            // Final linked rebuild; the switches below set push only and trigger
                            // no refresh.
                            updatePreferences()
                        }
                    }

                    true
                }
            ))
            .addSwitch(PreferenceViewInfo(
                titleRes = R.string.settings_push_new_posts_title,
                initial = notifications.isEnabled(64),
                onCheckedChange = {
                    notifications.setCategoryPushEnabled(64, it)
                    true
                }
            ))
            .addSwitch(PreferenceViewInfo(
                titleRes = R.string.settings_push_messenger_title,
                initial = notifications.isEnabled(128),
                onCheckedChange = {
                    notifications.setCategoryPushEnabled(128, it)
                    true
                }
            ))
            .build()
    }
}
