/*
 * Shows a bottom-sheet media player dialog that mirrors the playback state held by
 * PlayerDialogModel and sends user taps back to it. onCreateDialog inflates the binding and starts
 * two collectors. setupDialog wires the click and seek handlers, renders once through bindUi and
 * hooks the sheet behavior. onDestroyView unhooks that callback and drops the binding. Each
 * playback-state emission re-renders the whole UI, while position emissions refresh only the seek
 * bar and time labels.
 */
package ru.galnelio.osnova.view.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.squareup.picasso.Picasso
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import ru.galnelio.osnova.databinding.DialogFragmentPlayerBinding
import ru.galnelio.osnova.ktx.SimpleOnSeekBarChangeListener
import ru.galnelio.osnova.ktx.applyDialogWindowBackground
import ru.galnelio.osnova.ktx.dpToPxFloat
import ru.galnelio.osnova.mvvm.model.PlayerDialogModel
import ru.galnelio.osnova.util.picasso.CropSquareTransformation
import ru.galnelio.osnova.util.picasso.RoundedTransformation
import ru.elbevik.app.torravo.R
import java.util.concurrent.TimeUnit

@AndroidEntryPoint(BaseBSDF::class)
class PlayerBottomSheetDialogFragment : Hilt_PlayerBottomSheetDialogFragment() {
    /**
     * Called only after the dialog has dismissed itself: onPrevious receives the entry id and
     * onNext the queue index, both read from the view model.
     */
    interface Listener {
        fun onPrevious(index: Int)
        fun onNext(index: Int)
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    private val viewModel: PlayerDialogModel by viewModels()
    /**
     * Assigned only when setupDialog finds a BottomSheetBehavior, which is why onDestroyView
     * checks isInitialized before removing it.
     */
    private lateinit var bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback
    private var dismissListener: BaseBSDF.OnDismissListener? = null
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private var binding: DialogFragmentPlayerBinding? = null
    /**
     * Throws if called before onCreateDialog inflates the binding or after onDestroyView clears
     * it; bindUi checks for null first because collectors can still deliver late updates.
     */
    private fun requireBinding() = binding!!

    /**
     * A cancel, such as a back press or outside tap, reports through dismissListener, just as the
     * hide and collapse paths in the sheet callback do.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        dismissListener?.onDismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated before super.onCreateDialog because setupDialog, which runs once the dialog
        // exists, reads the binding immediately.
        binding = DialogFragmentPlayerBinding.inflate(LayoutInflater.from(requireContext()))

        val dialog = super.onCreateDialog(savedInstanceState)
        // Forces the expanded state on every show, so the sheet never rests at its zero peek
        // height.
        dialog.setOnShowListener {
            val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
            val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(
                bottomSheet!!
            )
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        dialog.applyDialogWindowBackground()

        lifecycleScope.launch {
            // Both collectors run only while the fragment is at least STARTED, and they restart
            // when it returns to that state.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.musicConnection.playbackState.collect {
                        // Reads the flow's current value rather than the emitted item. A zero
                        // speed is not forwarded, so a state reporting 0 leaves an earlier 1.25 in
                        // playbackSpeed.
                        val s = viewModel.musicConnection.playbackState.value
                        s?.playbackSpeed?.let { speed ->
                            if (speed != 0f) {
                                viewModel.musicConnection.playbackSpeed.emit(speed)
                            }
                        }
                        bindUi()
                    }
                }
                launch {
                    viewModel.positionFlow.collect {
                        // The emitted value is ignored; the emission only acts as a trigger, and
                        // the arguments are read from view-model properties.
                        updateSeekBar(viewModel.currentMusicId, viewModel.position)
                    }
                }
            }
        }
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()

        if (this::bottomSheetCallback.isInitialized) {
            bottomSheetBehavior?.removeBottomSheetCallback(bottomSheetCallback)
        }

        binding = null
    }

    private var seeking = false

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)

        requireBinding().titleText.isSelected = true

        requireBinding().titleText.setOnClickListener {
            // A null or zero id is ignored. Otherwise the dialog notifies, dismisses and only then
            // passes the id to the listener.
            if (viewModel.getEntryId() == null || viewModel.getEntryId() == 0) return@setOnClickListener
            dismissListener?.onDismiss()
            dismiss()
            listener?.onPrevious(viewModel.getEntryId()!!)
        }

        requireBinding().summaryText.setOnClickListener {
            // Same guard and order as the title tap, using the queue index and onNext.
            if (viewModel.getQueueIndex() == null || viewModel.getQueueIndex() == 0) return@setOnClickListener
            dismissListener?.onDismiss()
            dismiss()
            listener?.onNext(viewModel.getQueueIndex()!!)
        }

        requireBinding().playIcon.setOnClickListener {
            viewModel.togglePlayPause()
        }

        // From API 25 the animated vector replaces the icon, and updatePlayIcon drives it through
        // state sets; older versions swap static drawables.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            requireBinding().playIcon.setImageDrawable(
                AnimatedVectorDrawableCompat.create(
                    requireContext(),
                    R.drawable.osnova_theme_avd_music
                )
            )
        }

        requireBinding().rewindIcon.setOnClickListener {
            viewModel.restartPlayback()
        }

        requireBinding().forwardIcon.setOnClickListener {
            viewModel.seekToCurrentEntry()
        }

        requireBinding().slider.setOnSeekBarChangeListener(object : SimpleOnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                seeking = true
            }

            // The seek is issued once, on release, with the final progress. A null SeekBar seeks
            // to 0.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seeking = false
                viewModel.seekTo(seekBar?.progress?.toLong() ?: 0L)
            }

        })

        requireBinding().speedText.setOnClickListener {
            viewModel.changePlaybackSpeed()
        }

        bindUi()
        dialog.setContentView(requireBinding().root)

        // The content root's parent is the sheet container inside a CoordinatorLayout, so the
        // sheet behavior comes from its layout params.
        val params = (requireBinding().root.parent as View).layoutParams as CoordinatorLayout.LayoutParams?
        if (params != null) {
            val behavior = params.behavior
            bottomSheetBehavior = if (behavior is BottomSheetBehavior<*>) behavior else null
            bottomSheetBehavior?.let { bsb ->
                bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        val hidden = newState == BottomSheetBehavior.STATE_HIDDEN
                        // A collapse is treated as closing, because with peekHeight 0 nothing of a
                        // collapsed sheet stays visible.
                        val cancelled = newState == BottomSheetBehavior.STATE_COLLAPSED
                        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                            // Posted so the speed label updates after the state change has been
                            // handled.
                            bottomSheet.post {
                                updateSpeedText()
                            }
                        }
                        if (hidden || cancelled) {
                            dismissListener?.onDismiss()
                            dismiss()
                        }
                    }
                }
                bottomSheetBehavior?.addBottomSheetCallback(bottomSheetCallback)
                bsb.peekHeight = 0
            }
        }
    }

    /**
     * The duration sets the slider maximum, and progress changes only when the position lies
     * within the slider's range. Whether the time shows hours depends on the duration, not on the
     * position.
     */
    private fun updateSeekBar(duration: Int, position: Int) {
        val hh = TimeUnit.MILLISECONDS.toHours(duration.toLong())
        if (hh == 0L) {
            val max = duration
            requireBinding().slider.max = max
            val min: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                requireBinding().slider.min
            } else 0
            if (position in min..max) {
                requireBinding().slider.progress = position
            }
            // Example: duration 200000 and position 65000 give mm 1 and ss 65 − 60 = 5, shown as
            // "01:05".
            val mm = TimeUnit.MILLISECONDS.toMinutes(position.toLong())
            val ss = (TimeUnit.MILLISECONDS.toSeconds(position.toLong()) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(position.toLong())))
            requireBinding().counterFromStart.text = String.format("%02d:%02d", mm, ss)
        } else {
            val max = duration
            requireBinding().slider.max = max
            val min: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                requireBinding().slider.min
            } else 0
            if (position in min..max) {
                requireBinding().slider.progress = position
            }
            // Example: position 3725000 gives hh 1, mm 62 − 60 = 2 and ss 3725 − 3720 = 5, shown
            // as "01:02:05".
            val hh = TimeUnit.MILLISECONDS.toHours(position.toLong())
            val mm = (TimeUnit.MILLISECONDS.toMinutes(position.toLong()) -
                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(position.toLong())))
            val ss = (TimeUnit.MILLISECONDS.toSeconds(position.toLong()) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(position.toLong())))
            requireBinding().counterFromStart.text = String.format("%02d:%02d:%02d", hh, mm, ss)
        }
        // The duration label is derived from the slider max with integer division, so 200999
        // becomes 200 seconds, shown as "03:20".
        updateDurationLabel(requireBinding().slider.max / 1000L)
    }

    /**
     * Splits whole seconds by subtraction. For example, 3725 gives hh 1, mm 2 and ss 5, shown as
     * "01:02:05". Under an hour, minutes are not reduced, so 600 seconds shows "10:00".
     */
    private fun updateDurationLabel(seconds: Long) {
        val hh = TimeUnit.SECONDS.toHours(seconds)
        if (hh == 0L) {
            val mm = TimeUnit.SECONDS.toMinutes(seconds)
            val ss = seconds - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(seconds))
            requireBinding().counterFromEnd.text = String.format("%02d:%02d", mm, ss)
        } else {
            val mm = (TimeUnit.SECONDS.toMinutes(seconds) -
                    TimeUnit.HOURS.toMinutes(TimeUnit.SECONDS.toHours(seconds)))
            val ss = TimeUnit.SECONDS.toSeconds(seconds) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(seconds))
            requireBinding().counterFromEnd.text = String.format("%02d:%02d:%02d", hh, mm, ss)
        }
    }

    private fun updateSpeedText() {
        val speed = viewModel.getPlaybackSpeed()
        // Matches use exact float equality, so any value other than 1 or 1.25 falls to the "×1.5"
        // label.
        requireBinding().speedText.text = when (speed) {
            1f -> "×1"
            1.25f -> "×1.25"
            else -> "×1.5"
        }
    }

    private fun updatePlayIcon() {
        val m = viewModel.musicConnection.playbackState.value
        // Buffering counts as playing, so the pause icon shows while buffering. A null state shows
        // play.
        val isPlaying = m != null && (m.state == PlaybackStateCompat.STATE_PLAYING ||
                m.state == PlaybackStateCompat.STATE_BUFFERING)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // While playing, the animated icon shows the pause state
            requireBinding().playIcon.setImageState(
                if (isPlaying) PAUSE_STATE_SET else PLAY_STATE_SET, true
            )
        } else {
            requireBinding().playIcon.setImageResource(
                if (isPlaying) R.drawable.osnova_theme_ic_player_pause_filled else R.drawable.osnova_theme_ic_player_play
            )
        }
    }

    private fun bindUi() {
        // The collectors run in this fragment's lifecycle scope; any update that arrives after
        // onDestroyView must still stop here.
        if (binding == null) return
        // The title is written only when it differs, so repeated emissions carrying the same title
        // leave the TextView untouched.
        if (requireBinding().titleText.text != viewModel.getTitle()) {
            requireBinding().titleText.text = viewModel.getTitle()
        }
        requireBinding().summaryText.text = viewModel.getDisplaySubtitle()
        // Reloads the cover on every call: it crops to a square, then applies the rounded
        // transformation with the stroke color and two dp values converted to pixels. The app
        // cover is used both while loading and on failure.
        Picasso.get()
            .load(viewModel.getDisplayIconUrl())
            .transform(CropSquareTransformation())
            .transform(
                RoundedTransformation(
                    ContextCompat.getColor(requireContext(), R.color.osnova_theme_skins_Stroke),
                    1f.dpToPxFloat(requireContext()), 2f.dpToPxFloat(requireContext())
                )
            )
            .placeholder(R.drawable.osnova_theme_ic_app_cover)
            .error(R.drawable.osnova_theme_ic_app_cover)
            .into(requireBinding().cover)
        updatePlayIcon()
        updateSpeedText()
        updateSeekBar(viewModel.currentMusicId, viewModel.position)
    }

    companion object {
        /**
         * In Android state sets a negated attribute marks that state as off. Each set turns on
         * exactly one of play or pause and keeps stop off.
         */
        private val PLAY_STATE_SET = intArrayOf(
            R.attr.state_play, -R.attr.state_pause, -R.attr.state_stop
        )
        private val PAUSE_STATE_SET = intArrayOf(
            -R.attr.state_play, R.attr.state_pause, -R.attr.state_stop
        )
    }
}
