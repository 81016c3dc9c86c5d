/*
 * Shows one audio block: an optional cover image, title, duration, listen count, and play, rewind,
 * forward, speed and seek-bar controls that all drive the shared MusicConnection. setData binds
 * the data, wires the listeners and starts two coroutines on the injected scope. One collects
 * playbackState to refresh the play icon and speed label. The other polls every 100 ms to move the
 * seek bar. A block counts as the current track when its block hash equals
 * musicConnection.mediaId; only then do seeks and pauses act on playback, otherwise the play
 * button loads this block's audio through playNew.
 */
package ru.galnelio.osnova.view.widget.blocks

import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.transition.TransitionManager
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.galnelio.osnova.databinding.WidgetBlockAudioBinding
import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.ktx.SimpleOnSeekBarChangeListener
import ru.galnelio.osnova.ktx.clearStyleSpans
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.ktx.seekBack
import ru.galnelio.osnova.ktx.seekForward
import ru.galnelio.osnova.ktx.setDrawableStartRes
import ru.galnelio.osnova.leonardo.LeonardoOsnova
import ru.galnelio.osnova.modules.music.MusicConnection
import ru.galnelio.osnova.service.MusicService
import ru.galnelio.osnova.view.widget.OsnovaSeekBar
import ru.galnelio.osnova.view.widget.blocks.base.BlockView
import ru.galnelio.osnova.view.widget.media.MediaClickListener
import ru.galnelio.osnova.view.widget.media.MediaItem
import ru.galnelio.osnova.view.widget.media.MediaLongClickListener
import ru.elbevik.app.torravo.R

@AndroidEntryPoint(BlockView::class)
class AudioBlockView(context: Context) : Hilt_AudioBlockView<AudioBlockView.Data>(context, null) {
  /**
   * Callbacks for the cover image. onMediaClick has an empty default and is wired only when the
   * block is not shown inside an entry.
   */
  interface Listener {
    fun onMediaLongClick(mediaItem: MediaItem)
    fun onMediaClick() {}
  }

  /**
   * Every read of block goes through a safe call, so a null block renders with no image or title
   * and a duration of 0:00. hash is the id compared with the loaded metadata in playNew, while
   * isCurrentTrack compares block.hash instead.
   */
  data class Data(
    val block: Embeds.DBBlockAudio?,
    val entryId: Int,
    val hash: String?,
    val authorId: Int,
    val author: String?,
    val inEntry: Boolean = false
  )

  @Inject
  lateinit var musicConnection: MusicConnection

  @Inject
  lateinit var coroutineScope: CoroutineScope

  /**
   * The binding is inflated with attachToRoot true, so the layout becomes this view's children as
   * soon as the view is constructed.
   */
  private val binding = WidgetBlockAudioBinding.inflate(
    LayoutInflater.from(context),
    this,
    true
  )

  /**
   * This block must stay below the binding initializer, because Kotlin runs property initializers
   * and init blocks in declaration order. From API N_MR1 onward the icon is switched by image
   * state sets; older versions get static drawables instead.
   */
  init {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
      binding.playIcon.setImageDrawable(
        AnimatedVectorDrawableCompat.create(context, R.drawable.osnova_theme_avd_music)
      )
    }
  }

  /**
   * The last position, in ms, that the poll loop wrote. It is compared against each new reading so
   * the seek bar is only updated when the position changes.
   */
  private var progress = 0
  private var duration = 0
  /**
   * Set true while the user drags the seek bar, so the poll loop does not overwrite the thumb
   * mid-drag.
   */
  private var seeking = false
  /**
   * Set by onSpeedClick and cleared by refreshSpeedLabel, so only the first state update after a
   * speed tap takes the animated path.
   */
  private var speedChanging = false
  /**
   * This value is returned from the seek bar's touch listener. True consumes the touch, so
   * dragging is blocked for blocks that are not the current track.
   */
  private var touchEnabled = true
  /**
   * Both jobs are cancelled and relaunched on every setData, so a rebound view keeps one collector
   * and one poll loop.
   */
  private var stateJob: Job? = null
  private var pollJob: Job? = null

  var listener: Listener? = null

  /**
   * Clones the current constraints, sizes photoView to the given pixels, pins it to the parent's
   * top, start and end and above the seek bar, then applies the result back to the root.
   */
  fun setPhotoConstraints(photoWidth: Int, photoHeight: Int) {
    val set = ConstraintSet().apply {
      clone(binding.root)
      constrainWidth(binding.photoView.id, photoWidth)
      constrainHeight(binding.photoView.id, photoHeight)
      connect(binding.photoView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
      connect(binding.photoView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
      connect(binding.photoView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
      connect(binding.photoView.id, ConstraintSet.BOTTOM, binding.seekBar.id, ConstraintSet.TOP)
    }
    set.applyTo(binding.root)
  }

  override fun setData(data: Data) {
    super.setData(data)

    if (blockData.block?.image != null) {
      binding.photoView.setTouchEnable(true)
      binding.photoView.setMedia(MediaItem.createFromThumb(blockData.entryId, blockData.block?.image))
      binding.photoView.longClickListener = object : MediaLongClickListener {
        override fun onLongClick(mediaItem: MediaItem) {
          listener?.onMediaLongClick(mediaItem)
        }
      }
      if (!blockData.inEntry) {
        binding.photoView.clickListener = object : MediaClickListener<View> {
          override fun onClick(widget: View) {
            listener?.onMediaClick()
          }
        }
      }

      binding.photoView.visibility = VISIBLE
    } else {
      binding.photoView.visibility = GONE
    }

    // Listeners are reassigned on every bind, so a reused view never keeps callbacks tied to
    // earlier data.
    binding.seekBar.setOnSeekBarChangeListener(seekBarChangeListener)
    binding.seekBar.setOnProgressChangeListener(seekBarProgressChangeListener)
    binding.seekBar.setOnTouchListener { view, motionEvent ->
      onSeekBarTouch(view, motionEvent)
    }

    binding.rewindIcon.setOnClickListener {
      onPositionClick(it)
    }

    binding.forwardIcon.setOnClickListener {
      onPositionWithServiceClick(it)
    }

    // The icon is reset to the play state here. refreshPlayButton corrects it once the state
    // collector runs.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
      binding.playIcon.setImageState(playStateSet, true)
    } else {
      binding.playIcon.setImageResource(R.drawable.osnova_theme_ic_player_play)
    }
    binding.playIcon.setOnClickListener {
      onPlayButtonClick(it)
    }

    if (blockData.block?.title != null) {
      binding.titleText.setMarkdown(blockData.block?.title?.trim(), true)
      binding.titleText.setLinkTextColor(
        ContextCompat.getColor(
          context,
          R.color.osnova_theme_skins_TextPrimaryDefault
        )
      )
      binding.titleText.clearStyleSpans(blockData.block?.title != null)
      binding.titleText.visibility = VISIBLE
    } else {
      binding.titleText.visibility = GONE
    }

    // block.duration is in seconds. For example, 3725 s gives 1 hour, 62 − 60 = 2 minutes and 3725
    // − 3720 = 5 seconds, shown as "1:02:05". A value of 125 s has zero hours and is shown as
    // "2:05".
    val seconds = blockData.block?.duration?.toLong() ?: 0L
    val hours = TimeUnit.SECONDS.toHours(seconds)
    binding.durationText.text = if (hours == 0L) {
      String.format(
        "%d:%02d",
        TimeUnit.SECONDS.toMinutes(seconds),
        seconds - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(seconds))
      )
    } else {
      String.format(
        "%d:%02d:%02d",
        hours,
        TimeUnit.SECONDS.toMinutes(seconds) -
          TimeUnit.HOURS.toMinutes(TimeUnit.SECONDS.toHours(seconds)),
        TimeUnit.SECONDS.toSeconds(seconds) -
          TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(seconds))
      )
    }

    // Digits of the listen count are grouped with the Russian locale's separator.
    val user = Locale("ru", "RU")
    binding.listenCount.text = String.format(user, "%,d", blockData.block?.listensCount)
    binding.listenCount.setDrawableStartRes(R.drawable.osnova_theme_ic_headphones)
    binding.listenCount.compoundDrawablePadding = 6.dpToPxInt(context)
    binding.listenCount.visibility = VISIBLE

    // The speed label starts at ×1 in the secondary colour until refreshSpeedLabel sees a real
    // playback speed.
    binding.speedTextView.text = "×1"
    binding.speedTextView.setTextColor(
      ContextCompat.getColor(
        binding.speedTextView.context,
        R.color.osnova_theme_skins_TextSecondaryDefault
      )
    )
    binding.speedTextView.setOnClickListener { onSpeedClick(it) }

    stateJob?.cancel()
    // Passing speedChanging makes the label animate only after this view's own speed tap.
    stateJob = coroutineScope.launch(Dispatchers.Main) {
      musicConnection.playbackState.collect {
        refreshPlayButton()
        refreshSpeedLabel(speedChanging)
      }
    }

    pollJob?.cancel()
    pollJob = coroutineScope.launch(Dispatchers.Main) {
      // Polls every 100 ms until the view is rebound. The seek bar is written only when the
      // computed position differs from the last one stored in progress.
      while (true) {
        val position = musicConnection
          .playbackState
          .value
          ?.run {
            // While playing, extrapolate the position from the last update
            if (state == PlaybackStateCompat.STATE_PLAYING) {
              // For example, a stored position of 10000 ms, last updated 2000 ms ago at speed 1.5,
              // gives 10000 + 2000 × 1.5 = 13000 ms.
              val timeDelta = SystemClock.elapsedRealtime() - lastPositionUpdateTime
              (this.position + timeDelta * playbackSpeed).toLong()
            } else {
              this.position
            }
          }
          ?.toInt()
        if (position != null && position != progress) {
          progress = position
          duration = MusicService.durationMs

          // When another track is current, the bar is put back to 0 and its max is left as it was.
          if (isCurrentTrack()) {
            if (!seeking) {
              binding.seekBar.max = duration
              binding.seekBar.progress = progress
            }
          } else {
            binding.seekBar.progress = 0
          }
        }

        delay(100)
      }
    }
  }

  /**
   * Two nulls compare equal, so a block without a hash counts as current while no media id is set.
   */
  private fun isCurrentTrack(): Boolean {
    return blockData.block?.hash == musicConnection.mediaId.value
  }

  @Suppress("DEPRECATION")
  private fun refreshPlayButton() {
    val playbackState = musicConnection.playbackState.value

    // Buffering counts as playing, so the icon shows pause while audio loads.
    val isPlaying = playbackState != null &&
        (playbackState.state == PlaybackStateCompat.STATE_BUFFERING ||
            playbackState.state == PlaybackStateCompat.STATE_PLAYING)

    if (isCurrentTrack()) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
        binding.playIcon.setImageState(if (isPlaying) pauseStateSet else playStateSet, true)
      } else {
        binding.playIcon.setImageResource(
          if (isPlaying) {
            R.drawable.osnova_theme_ic_player_pause_filled
          } else {
            R.drawable.osnova_theme_ic_player_play
          }
        )
      }
      // Returning false from the touch listener lets the seek bar handle the drag itself, which
      // happens only for the current track.
      touchEnabled = false
    } else {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
        binding.playIcon.setImageState(playStateSet, true)
      } else {
        binding.playIcon.setImageResource(R.drawable.osnova_theme_ic_player_play)
      }
      touchEnabled = true
    }
  }

  /**
   * A speed of 0 leaves the label untouched. Any speed other than 1 or 1.25 is labelled ×1.5; for
   * example, 2.0 shows "×1.5". Every speed other than 1 uses the primary colour.
   */
  private fun refreshSpeedLabel(animate: Boolean) {
    val speed = musicConnection.playbackState.value?.playbackSpeed ?: 1f
    if (speed == 0f) return

    val label = when {
      speed == 1.0f -> "×1"
      speed == 1.25f -> "×1.25"
      else -> "×1.5"
    }
    val color = when {
      speed == 1.0f -> R.color.osnova_theme_skins_TextSecondaryDefault
      else -> R.color.osnova_theme_skins_TextPrimaryDefault
    }

    // The text is written only when the label actually changes.
    if (label != binding.speedTextView.text) {
      binding.speedTextView.text = label
    }
    binding.speedTextView.setTextColor(
      ContextCompat.getColor(
        context,
        color
      )
    )

    if (animate) {
      TransitionManager.beginDelayedTransition(binding.root)
      speedChanging = false
    }
  }

  /**
   * The speed cycles 1 → 1.25 → 1.5 → 1 through a custom browser action, and only while playing or
   * buffering. A null speed or any other value, such as 2.0, resets it to 1.
   */
  private fun onSpeedClick(view: View) {
    val playbackState = musicConnection.playbackState.value
    if (playbackState != null &&
      (playbackState.state == PlaybackStateCompat.STATE_BUFFERING ||
        playbackState.state == PlaybackStateCompat.STATE_PLAYING)
    ) {
      speedChanging = true
      val speed = musicConnection.playbackState.value?.playbackSpeed
      musicConnection.browser.sendCustomAction(
        "action_set_playback_speed",
        bundleOf(
          "arg_playback_speed" to when (speed) {
            1f -> 1.25f
            1.25f -> 1.5f
            else -> 1f
          }
        ),
        null
      )
    }
  }

  /**
   * Forward button. It extrapolates the live position as the poll loop does, falls back to 0
   * without a state, and hands the position and MusicService.durationMs to seekForward. For a
   * block that is not current, it does nothing.
   */
  private fun onPositionWithServiceClick(view: View) {
    if (isCurrentTrack()) {
      val playbackState = musicConnection.playbackState.value
      // While playing, extrapolate the position from the last update
      val track = if (playbackState != null) {
        if (playbackState.state == PlaybackStateCompat.STATE_PLAYING) {
          val timeDelta = SystemClock.elapsedRealtime() - playbackState.lastPositionUpdateTime
          (playbackState.position + timeDelta * playbackState.playbackSpeed).toLong()
        } else {
          playbackState.position
        }
      } else {
        0L
      }
      musicConnection.transportControls.seekForward(track, MusicService.durationMs)
    }
  }

  /**
   * With no metadata or a different track, playback goes through playNew. For the current track,
   * buffering or playing pauses and stopped resumes with play. A null state or any other state,
   * such as paused, falls back to playNew, which can resume a paused track of the same hash.
   */
  private fun onPlayButtonClick(view: View) {
    if (musicConnection.metadata.value == null ||
      !isCurrentTrack()
    ) {
      playNew()
      return
    }

    val playbackState = musicConnection.playbackState.value
    when {
      playbackState == null -> {
        playNew()
      }
      playbackState.state == PlaybackStateCompat.STATE_BUFFERING ||
        playbackState.state == PlaybackStateCompat.STATE_PLAYING -> {
        musicConnection.transportControls.pause()
      }
      playbackState.state == PlaybackStateCompat.STATE_STOPPED -> {
        musicConnection.transportControls.play()
      }
      else -> {
        playNew()
      }
    }
  }

  /**
   * Rewind button. It works like the forward button but passes only the position to seekBack.
   */
  private fun onPositionClick(view: View) {
    if (isCurrentTrack()) {
      val playbackState = musicConnection.playbackState.value
      // While playing, extrapolate the position from the last update
      val track = if (playbackState != null) {
        if (playbackState.state == PlaybackStateCompat.STATE_PLAYING) {
          val timeDelta = SystemClock.elapsedRealtime() - playbackState.lastPositionUpdateTime
          (playbackState.position + timeDelta * playbackState.playbackSpeed).toLong()
        } else {
          playbackState.position
        }
      } else {
        0L
      }
      musicConnection.transportControls.seekBack(track)
    }
  }

  private fun onSeekBarTouch(@Suppress("UNUSED_PARAMETER") v: View?, @Suppress("UNUSED_PARAMETER") event: MotionEvent?): Boolean {
    return touchEnabled
  }

  /**
   * If this block's hash matches the loaded media id and playback is buffering, playing or paused,
   * the call only toggles the player. Otherwise it loads this block as a new item.
   */
  private fun playNew() {
    val playbackState = musicConnection.playbackState.value
    if (playbackState != null &&
      (playbackState.state == PlaybackStateCompat.STATE_BUFFERING ||
        playbackState.state == PlaybackStateCompat.STATE_PLAYING ||
        playbackState.state == PlaybackStateCompat.STATE_PAUSED) &&
      blockData.hash == musicConnection.metadata.value?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
    ) {
      // A paused state that offers neither ACTION_PLAY nor ACTION_PLAY_PAUSE leaves playback as it
      // is.
      when {
        playbackState.state == PlaybackStateCompat.STATE_BUFFERING ||
          playbackState.state == PlaybackStateCompat.STATE_PLAYING -> musicConnection.transportControls.pause()
        (playbackState.actions and PlaybackStateCompat.ACTION_PLAY) != 0L ||
          ((playbackState.actions and PlaybackStateCompat.ACTION_PLAY_PAUSE) != 0L &&
            playbackState.state == PlaybackStateCompat.STATE_PAUSED) -> musicConnection.transportControls.play()
        else -> {
        }
      }
    } else {
      val previewUrl = LeonardoOsnova.getPreviewUrl(
        blockData.block?.image?.uuid,
        700
      )
      // mediaId and index are emitted in a launched coroutine. If blockData.hash is null, the
      // return below leaves before playFromUri, but after this launch.
      coroutineScope.launch {
        musicConnection.mediaId.emit(blockData.block?.hash)
        musicConnection.index.emit(blockData.authorId)
      }
      musicConnection.musicSource.updateMediaItems(
        blockData.hash ?: return,
        blockData.entryId,
        blockData.block?.title,
        blockData.author,
        blockData.block?.mp3url.toString(),
        previewUrl?.takeIf { it.isNotEmpty() } ?: "https://null"
      )
      musicConnection.transportControls.playFromUri(blockData.block?.mp3url.toString().toUri(), null)
    }
  }

  /**
   * On release, the player seeks to the dragged position in ms and the poll loop resumes writing
   * the bar.
   */
  private val seekBarChangeListener = object : SimpleOnSeekBarChangeListener {
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
      seeking = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
      seeking = false
      seekBar?.let {
        musicConnection.transportControls.seekTo(it.progress.toLong())
      }
    }
  }

  /**
   * Formats the seek bar's current position in ms as the hint text. For example, 3905000 ms is
   * 3905 s, which gives 1 hour, 5 minutes and 5 seconds, shown as "1:05:05".
   */
  private val seekBarProgressChangeListener = object : OsnovaSeekBar.OnSeekBarHintProgressChangeListener {
    override fun formatProgress(seekBarHint: OsnovaSeekBar, progress: Int): String {
      val duration = binding.seekBar.progress.toLong()
      return if (TimeUnit.MILLISECONDS.toHours(duration) == 0L) {
        String.format(
          "%d:%02d",
          TimeUnit.MILLISECONDS.toMinutes(duration),
          TimeUnit.MILLISECONDS.toSeconds(duration) -
            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
        )
      } else {
        String.format(
          "%d:%02d:%02d",
          TimeUnit.MILLISECONDS.toHours(duration),
          TimeUnit.MILLISECONDS.toMinutes(duration) -
            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)),
          TimeUnit.MILLISECONDS.toSeconds(duration) -
            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
        )
      }
    }
  }

  /**
   * These are passed to setImageState with merge true. A negative attribute marks that state as
   * absent, so each set enables exactly one of play or pause and clears stop.
   */
  private companion object {
    @Suppress("DEPRECATION")
    private val playStateSet = intArrayOf(R.attr.state_play, -R.attr.state_pause, -R.attr.state_stop)

    @Suppress("DEPRECATION")
    private val pauseStateSet = intArrayOf(-R.attr.state_play, R.attr.state_pause, -R.attr.state_stop)
  }
}
