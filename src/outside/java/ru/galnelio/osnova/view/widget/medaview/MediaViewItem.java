/*
 * Shows one media entry inside a media grid: an image or GIF as a cover button, an iframe as a
 * cover plus a preview icon, or an MP4 in a texture video player layered under its cover.
 * setMediaItem, setVideoEnabled and setLoop each store their value and call refresh, which sets
 * view visibilities, loads the cover with Picasso and wires the click handlers; refresh does
 * nothing while no item is set. playVideo, pauseVideo and stopVideo move the integer videoState
 * between 0, 1 and 2, and act only on MP4 items with video enabled. The player callbacks hide the
 * cover once frames render, mute the video and reset the state when playback completes.
 */
package ru.galnelio.osnova.view.widget.medaview;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.galnelio.osnova.view.widget.TouchHighlightImageButton;
import ru.galnelio.osnova.view.widget.videoplayer.ScaleType;
import ru.galnelio.osnova.view.widget.videoplayer.TextureVideoView;
import ru.elbevik.app.torravo.R;

public class MediaViewItem extends FrameLayout {
	@BindView(R.id.media_video_player)
	TextureVideoView tvv_video_player;
	@BindView(R.id.media_image)
	TouchHighlightImageButton thib_media_image;
	@BindView(R.id.media_video_preview)
	AppCompatImageView iv_media_video_preview;
	@BindView(R.id.media_type)
	OsnovaTextView tvtj_media_type;
	@BindView(R.id.media)
	RelativeLayout rl_media;
	@BindView(R.id.media_video_sound)
	AppCompatImageView iv_media_video_sound;

	/**
	 * Playback state: 0 after construction or stopVideo, 1 after playVideo, 2 after pauseVideo;
	 * the guards in playVideo and pauseVideo compare against it, so repeating either call does
	 * nothing.
	 */
	int videoState = 0;

	/**
	 * Read by refresh and by the play and pause guards; while false, MP4 items show only their
	 * cover and preview icon and the player is never started.
	 */
	boolean videoEnabled;
	boolean loop;
	boolean soundEnabled;
    /**
     * Read only inside refresh, so a new value takes effect at the next refresh.
     */
    private boolean touchEnabled;

    OsnovaMediaView.MediaItem mediaItem;
	MediaClickListener clickListener;
	
	/**
	 * Captured when the player is prepared, and combined with a fresh hasAudio check to decide
	 * whether the sound toggle is shown.
	 */
	private boolean hasAudio;

	/**
	 * Index of this item in the parent's list; the parent compares it to choose which video plays.
	 */
	private int inLayoutPosition = 0;

	public MediaViewItem(Context context) {
		super(context);
		initView();
	}

	public MediaViewItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		initView();
	}

	private void initView() {
		// Inflated without a parent and then added as the only child; binding against the inflated
		// view fills the annotated fields, which refresh dereferences without null checks.
		View vi = LayoutInflater.from(getContext()).inflate(R.layout.widget_media_item, null);

		ButterKnife.bind(this, vi);

		addView(vi);
		
		// mediaItem is still null at this point, so this call changes nothing.
		refresh();
	}

	public OsnovaMediaView.MediaItem getMediaItem() {
		return mediaItem;
	}

	public void playVideo() {
		// Plays only an MP4 item with video enabled that is not already in state 1. The cover and
		// preview stay visible here; onInfo hides them once the first frame renders.
		if (isVideoEnabled() && getMediaItem() != null && getMediaItem().getType() == OsnovaMediaView.MediaItem.TYPE.MP4 && videoState != 1) {
			videoState = 1;
			
            if(thib_media_image != null) {
                thib_media_image.setVisibility(View.VISIBLE);
            }

            if(iv_media_video_preview != null) {
				iv_media_video_preview.setVisibility(View.VISIBLE);
			}

            if(tvv_video_player != null) {
                tvv_video_player.start();
            }
		}
	}

	public void pauseVideo() {
		// Same guards as playVideo but against state 2, so a second pause is a no-op; the cover
		// and preview are shown again over the paused frame.
		if (isVideoEnabled() && getMediaItem()!= null && getMediaItem().getType() == OsnovaMediaView.MediaItem.TYPE.MP4 && videoState != 2) {
			if (tvv_video_player != null) {
                tvv_video_player.pause();
            }

			if(thib_media_image != null) {
				thib_media_image.setVisibility(View.VISIBLE);
			}

            if(iv_media_video_preview != null) {
				iv_media_video_preview.setVisibility(View.VISIBLE);
			}
			videoState = 2;
		}
	}

	public void stopVideo() {
		// When the state is already 2, pauseVideo does nothing, yet the state still drops to 0
		// below, so the next playVideo passes its guard either way.
		pauseVideo();
		videoState = 0;
	}

	interface MediaClickListener {
		void onItemClick(MediaViewItem item);
	}

	public void setMediaItem(OsnovaMediaView.MediaItem mediaItem, MediaClickListener clickListener) {
		this.mediaItem = mediaItem;
		this.clickListener = clickListener;

		refresh();
	}

	/**
	 * Rebuilds the visible state from mediaItem and the flags. It runs again on every setter, so
	 * for a video item each call registers a new player callback and listeners and, if a URL is
	 * present, sets the video path again.
	 */
	void refresh() {
		if (mediaItem != null) {
			switch (mediaItem.getType()) {
				case IMAGE:
					thib_media_image.setVisibility(VISIBLE);
					tvv_video_player.setVisibility(GONE);
					iv_media_video_preview.setVisibility(GONE);
					iv_media_video_sound.setVisibility(GONE);
					break;
				case GIF:
					thib_media_image.setVisibility(VISIBLE);
					tvv_video_player.setVisibility(GONE);
					iv_media_video_preview.setVisibility(GONE);
					iv_media_video_sound.setVisibility(GONE);
					break;
				case IFRAME:
					thib_media_image.setVisibility(VISIBLE);
					tvv_video_player.setVisibility(GONE);
					iv_media_video_preview.setVisibility(VISIBLE);
					iv_media_video_sound.setVisibility(GONE);
					break;
				case MP4:
                    // Cover and preview stay over the player until onInfo reports rendering start,
                    // or until prepare on API levels below 17.
                    if (isVideoEnabled()) {
                        thib_media_image.setVisibility(VISIBLE);
                        tvv_video_player.setVisibility(VISIBLE);
                        iv_media_video_preview.setVisibility(VISIBLE);
						iv_media_video_sound.setVisibility(GONE);
						
						tvv_video_player.setMediaPlayerCallback(new TextureVideoView.MediaPlayerCallback() {
							@Override
							public void onPrepared(MediaPlayer md) {
								hasAudio = tvv_video_player.hasAudio();
								// MEDIA_INFO_VIDEO_RENDERING_START exists only from API 17
								// (JELLY_BEAN_MR1), so on older devices the cover is hidden as
								// soon as the player is prepared.
								if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
									thib_media_image.setVisibility(GONE);
									iv_media_video_preview.setVisibility(GONE);
									iv_media_video_sound.setVisibility((hasAudio && tvv_video_player.hasAudio()) ? VISIBLE : GONE);
								}
								try {
									// Each prepared video starts muted and takes the current loop
									// flag; exceptions thrown by the player here are caught and
									// ignored.
									setSoundEnabled(false);
									md.setLooping(loop);
								} catch (Exception e) {}
							}

							@Override
							public void onBufferingUpdate(MediaPlayer mp, int percent) {

							}

							@Override
							public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

							}

							@Override
							public boolean onInfo(MediaPlayer mp, int what, int extra) {
								// Only the rendering-start event is reported as handled; any other
								// info code returns false.
								boolean handled = true;
								if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
									thib_media_image.setVisibility(GONE);
									iv_media_video_preview.setVisibility(GONE);
									iv_media_video_sound.setVisibility((hasAudio && tvv_video_player.hasAudio()) ? VISIBLE : GONE);
									try {
										setSoundEnabled(false);
										mp.setLooping(loop);
									} catch (Exception e) {}
								} else {
									handled = false;
								}

								return handled;
							}

							@Override
							public void onCompletion(MediaPlayer mp) {
								// When not looping, completion takes the item back to state 0 with
								// the cover shown, so a tap starts it again.
								stopVideo();
							}

							@Override
							public boolean onError(MediaPlayer mp, int what, int extra) {
								// Falls back to the cover and preview icon; returning false
								// reports the error as unhandled.
								thib_media_image.setVisibility(VISIBLE);
								iv_media_video_preview.setVisibility(VISIBLE);
								iv_media_video_sound.setVisibility(GONE);
								return false;
							}
						});
						// Without a URL nothing is played and the cover stays.
						if (getMediaItem().getMediaUrl() != null)
							tvv_video_player.setVideoPath(getMediaItem().getMediaUrl());
						tvv_video_player.setScaleType(ScaleType.CENTER_CROP);
					} else {
						thib_media_image.setVisibility(VISIBLE);
						tvv_video_player.setVisibility(GONE);
						iv_media_video_preview.setVisibility(VISIBLE);
						iv_media_video_sound.setVisibility(GONE);
					}
					break;
			}

            // The type label is shown only when the item has type text.
            if (mediaItem.getTypeText() != null) {
                tvtj_media_type.setText(mediaItem.getTypeText());
                tvtj_media_type.setVisibility(VISIBLE);
            } else {
                tvtj_media_type.setVisibility(GONE);
            }

            // The same placeholder colour is used while loading and on failure; getCoverUrl never
            // returns null.
            Picasso.get().load(mediaItem.getCoverUrl()).error(ru.galnelio.osnova.common.R.color.osnova_theme_ccc).placeholder(ru.galnelio.osnova.common.R.color.osnova_theme_ccc).into(thib_media_image);

            // Cover clicks go to the parent's listener, which decides from the media type what to
            // open.
            if (touchEnabled) {
                thib_media_image.setOnClickListener(v -> clickListener.onItemClick(MediaViewItem.this));
                thib_media_image.setClickable(true);
                thib_media_image.setFocusable(true);
                thib_media_image.setHighlightEnabled(true);
            } else {
                thib_media_image.setClickable(false);
                thib_media_image.setFocusable(false);
                thib_media_image.setHighlightEnabled(false);
            }

			// Flips the stored sound flag; setSoundEnabled updates both the icon and the mute
			// state.
			iv_media_video_sound.setOnClickListener(v -> setSoundEnabled(!soundEnabled));

			// Tapping the player pauses a video in state 1 and otherwise plays it, which covers
			// resuming after a pause or a stop.
			tvv_video_player.setOnClickListener(view -> {
				if (videoState == 1) {
					pauseVideo();
				} else {
					playVideo();
				}
			});
		}
	}

	public boolean isVideoEnabled() {
		return videoEnabled;
	}

	public void setVideoEnabled(boolean videoEnabled) {
		this.videoEnabled = videoEnabled;
		// Runs refresh again so the MP4 layout switches between the player and the static cover.
		refresh();
	}

	public void setLoop(boolean loop) {
		this.loop = loop;
		// refresh registers a new callback, which reads loop when the video is prepared or starts
		// rendering.
		refresh();
	}

	public int getVideoState() {
		return videoState;
	}

	public int getInLayoutPosition() {
		return inLayoutPosition;
	}

	public void setInLayoutPosition(int inLayoutPosition) {
		this.inLayoutPosition = inLayoutPosition;
	}

	/**
	 * The icon and the player's mute state always change together, and each view is null-checked
	 * first.
	 */
	public void setSoundEnabled(boolean enabled) {
		soundEnabled = enabled;
		if(iv_media_video_sound != null) {
			iv_media_video_sound.setImageResource(enabled ? R.drawable.osnova_theme_volume_on : R.drawable.osnova_theme_volume_off);
		}
		if(tvv_video_player != null) {
			if (enabled) {
				tvv_video_player.unmute();
			} else {
				tvv_video_player.mute();
			}
		}
	}

    /**
     * Does not call refresh; the flag is read at the next refresh.
     */
    public void setTouchEnable(boolean touchEnable) {
        this.touchEnabled = touchEnable;
    }
}
