/*
 * Shows one coub as a full-screen page: author, subsite, rating, reposts, favourite state and
 * preview are set from a Data value, and the video and audio run through an injected shared
 * player. setCoubData must come before startPlayback, which does nothing without data. A started
 * flag makes start and stop run once each, and detaching the view always stops playback. As a
 * player listener the view hides the preview while playing and shows a spinner only while
 * buffering.
 */
package ru.galnelio.osnova.view.fullscreen

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.squareup.picasso.Picasso
import dagger.hilt.android.AndroidEntryPoint
import java.io.Serializable
import javax.inject.Inject
import ru.galnelio.osnova.databinding.WidgetCoubFullViewBinding
import ru.galnelio.osnova.db.pojo.EntryPojoMini
import ru.galnelio.osnova.exoplayer.OsnovaMediaPlayer
import ru.galnelio.osnova.leonardo.LeonardoOsnova
import ru.galnelio.osnova.preferences.SharedPreferenceStorage

/**
 * One coub of the full-screen pager: its author, subsite and rating, its preview, and the video played
 * through the shared player as the feed's CoubView plays it.
 */
@AndroidEntryPoint(ConstraintLayout::class)
class CoubFullView(context: Context, attributeSet: AttributeSet?) : Hilt_CoubFullView(context, attributeSet),
    Player.Listener {

    /** Serializable, as it travels in the page fragment's arguments. */
    data class Data(
        val id: Int,
        val videoUrl: String?,
        val audioUrl: String?,
        val previewUuid: String?,
        val authorName: String?,
        val subsiteName: String?,
        val subsiteAvatarUrl: String?,
        val rating: Int,
        val reposts: Int,
        val isFavorited: Boolean
    ) : Serializable {
        companion object {
            /**
             * Missing player data, author or subsite leave the matching fields null; missing likes
             * or counters become a rating and reposts of 0.
             */
            fun fromEntry(entry: EntryPojoMini) = Data(
                id = entry.id,
                videoUrl = entry.playerData?.videoUrl,
                audioUrl = entry.playerData?.audioUrl,
                previewUuid = entry.playerData?.previewImageLeonardoData?.uuid,
                authorName = entry.author?.name,
                subsiteName = entry.subsite?.name,
                subsiteAvatarUrl = entry.subsite?.avatarUrl,
                rating = entry.likes?.summ ?: 0,
                reposts = entry.counters?.reposts ?: 0,
                isFavorited = entry.isFavorited
            )
        }
    }

    @Inject
    internal lateinit var mediaPlayer: OsnovaMediaPlayer
    @Inject
    lateinit var preferenceStorage: SharedPreferenceStorage

    /**
     * Inflated into this layout at construction, so every view exists before setCoubData.
     */
    private val binding = WidgetCoubFullViewBinding.inflate(LayoutInflater.from(context), this, true)

    private var coub: Data? = null
    /**
     * Guards against attaching the texture and listener twice and lets stopPlayback skip release
     * when nothing started.
     */
    private var playbackStarted = false

    init {
        // Read once at construction; changing the preference affects only views created later.
        binding.debugTextView.visibility = if (preferenceStorage.exoplayerDebug) View.VISIBLE else View.GONE
    }

    fun setCoubData(data: Data) {
        coub = data
        binding.authorName.text = data.authorName
        binding.subsiteName.text = data.subsiteName
        binding.ratingTickerView.text = data.rating.toString()
        binding.repostText.text = data.reposts.toString()
        binding.faveIcon.isSelected = data.isFavorited
        // The avatar is loaded only for a non-empty URL; otherwise the view keeps whatever image
        // it already had.
        if (!data.subsiteAvatarUrl.isNullOrEmpty()) Picasso.get().load(data.subsiteAvatarUrl).into(binding.subsiteAvatar)
        LeonardoOsnova.getPreviewUrl(data.previewUuid, 1000)?.takeIf { it.isNotEmpty() }?.let {
            Picasso.get().load(it).into(binding.imageView)
        }
    }

    fun startPlayback() {
        // No data, or playback already running, means nothing to do.
        if (coub == null || playbackStarted) return
        val videoUrl = coub?.videoUrl ?: return
        // Both a video and an audio URL are required; with either missing the flag stays false and
        // nothing plays.
        val audioUrl = coub?.audioUrl ?: return
        playbackStarted = true
        mediaPlayer.setSources(videoUrl, audioUrl)
        mediaPlayer.attachTextureView(binding.textureView)
        // The listener is added only if the player exposes a video player at this point.
        mediaPlayer.videoPlayer?.addListener(this)
    }

    fun stopPlayback() {
        if (!playbackStarted) return
        // The texture listener is cleared before release so the released player gets no more
        // surface callbacks from this view.
        binding.textureView.surfaceTextureListener = null
        playbackStarted = false
        mediaPlayer.release()
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        // INVISIBLE keeps the preview's space, so the layout does not shift when playback starts
        // or pauses.
        binding.imageView.visibility = if (isPlaying) View.INVISIBLE else View.VISIBLE
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        binding.progressBar.visibility = if (playbackState == Player.STATE_BUFFERING) View.VISIBLE else View.GONE
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        // An error only hides the spinner; the preview is shown again through onIsPlayingChanged
        // when playback stops.
        binding.progressBar.visibility = View.GONE
    }

    override fun onDetachedFromWindow() {
        // Stopping first releases the shared player whenever a page leaves the window.
        stopPlayback()
        super.onDetachedFromWindow()
    }
}
