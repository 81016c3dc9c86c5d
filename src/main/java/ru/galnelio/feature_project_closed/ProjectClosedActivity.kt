/*
 * Shows a full-screen notice that inflates its view binding in onCreate, lifts the root above the
 * system bars, opens an external link from each of two cards, and replays a heartbeat scale
 * animation on the icon every time it resumes. Tapping the icon hides it and pulses the emoji text
 * with a haptic tick. The binding lives only from onCreate to onDestroy, and every setup step
 * reads it through getBinding. The screen is started through the companion's start and is meant to
 * run as the only activity in its task, which is closed on back.
 */
package ru.galnelio.feature_project_closed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import ru.galnelio.feature_project_closed.databinding.ActivityProjectClosedBinding
import ru.galnelio.feature_project_closed.utils.animation.BigHeartbeatAnimation
import ru.galnelio.osnova.ktx.LinkAction
import ru.galnelio.osnova.ktx.doOnApplyWindowInsets
import ru.galnelio.osnova.ktx.openLink

class ProjectClosedActivity : AppCompatActivity() {

    private var binding: ActivityProjectClosedBinding? = null
    /**
     * Throws a NullPointerException if called before onCreate assigns the binding or after
     * onDestroy clears it.
     */
    private fun getBinding(): ActivityProjectClosedBinding = binding!!

    private val heartbeatAnimation = BigHeartbeatAnimation()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The field is assigned before the setup calls below because each of them reads it through
        // getBinding or binding!!.
        val binding = ActivityProjectClosedBinding.inflate(layoutInflater).also {
            this.binding = it
        }
        setContentView(binding.root)

        setupInsets()
        setupClickListeners()
        setupEmojiClick()
    }

    override fun onDestroy() {
        super.onDestroy()

        binding = null
    }

    /**
     * This runs on every return to the foreground, not only the first, so the icon pulses each
     * time the screen is shown again.
     */
    override fun onResume() {
        super.onResume()

        // launch animation on resume
        heartbeatAnimation.start(getBinding().iconImage)
    }

    private fun setupClickListeners() {
        getBinding().cardView.setOnClickListener {
            applicationContext.openLink(
                "https://news-site.example/archive",
                LinkAction.NORMAL
            )
        }
        getBinding().footerCard.setOnClickListener {
            applicationContext.openLink(
                "https://t.me/ExampleChannel",
                LinkAction.NORMAL
            )
        }
    }

    private fun setupEmojiClick() {
        // hide icon and animate emoji on icon click
        val emojiText = getBinding().emojiTextview
        getBinding().iconImage.apply {
            setOnClickListener {
                // Alpha 0 hides the icon but leaves it in the layout and clickable, so later taps
                // keep pulsing the emoji.
                if (alpha != 0F) {
                    alpha = 0F
                }

                heartbeatAnimation.start(emojiText)

                emojiText.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            }
        }
    }

    private fun setupInsets() {
        // The root's bottom margin is set to the system bar inset, for example 48 px for a 48 px
        // navigation bar, so content clears the bar. The insets are returned unchanged so child
        // views still receive them.
        binding!!.root.doOnApplyWindowInsets { view, insets ->
            val insetsSystemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = insetsSystemBars.bottom
            }

            insets
        }
    }

    /**
     * Reset task history stack
     */
    override fun onBackPressed() {
        super.onBackPressed()

        // Because start clears the task, this activity is its only one, so removing the task also
        // drops it from recents.
        finishAndRemoveTask()
    }

    companion object {
        fun start(context: Context) {
            Intent(
                context,
                ProjectClosedActivity::class.java
            ).apply {
                // NEW_TASK allows starting from a non-activity context, and CLEAR_TASK finishes
                // every activity already in that task before this one starts.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }.let(context::startActivity)
        }
    }

}
