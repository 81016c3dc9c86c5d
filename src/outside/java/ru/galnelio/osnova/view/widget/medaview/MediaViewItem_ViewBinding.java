/*
 * Looks up each view of the item layout by id, casts it to the field's type and writes it straight
 * into the item's fields, which works because those fields are package-private and this class
 * shares their package. unbind reverses that by nulling the same fields.
 */
package ru.galnelio.osnova.view.widget.medaview;

import androidx.appcompat.widget.AppCompatImageView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.galnelio.osnova.view.widget.TouchHighlightImageButton;
import ru.galnelio.osnova.view.widget.videoplayer.TextureVideoView;
import ru.elbevik.app.torravo.R;

/**
 * Binds the six views of the item layout by id. Each one is required, so a missing id or a wrong
 * view type fails during binding.
 */
public class MediaViewItem_ViewBinding implements Unbinder {
	/**
	 * Holds the item from construction until the first unbind, which sets it to null to mark the
	 * bindings as cleared.
	 */
	private MediaViewItem target;
	
	public MediaViewItem_ViewBinding(MediaViewItem target, View source) {
		this.target = target;
		
		target.tvv_video_player = Utils.findRequiredViewAsType(source, R.id.media_video_player, "field 'tvv_video_player'", TextureVideoView.class);
        target.thib_media_image = Utils.findRequiredViewAsType(source, R.id.media_image, "field 'thib_media_image'", TouchHighlightImageButton.class);
        target.iv_media_video_preview = Utils.findRequiredViewAsType(source, R.id.media_video_preview, "field 'iv_media_video_preview'", AppCompatImageView.class);
		target.tvtj_media_type = Utils.findRequiredViewAsType(source, R.id.media_type, "field 'tvtj_media_type'", OsnovaTextView.class);
		target.rl_media = Utils.findRequiredViewAsType(source, R.id.media, "field 'rl_media'", RelativeLayout.class);
		target.iv_media_video_sound = Utils.findRequiredViewAsType(source, R.id.media_video_sound, "field 'iv_media_video_sound'", AppCompatImageView.class);
	}
	
	@Override
	public void unbind() {
		MediaViewItem target = this.target;
		// A second unbind throws rather than being ignored.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Of the item's methods, setSoundEnabled, playVideo and pauseVideo check these fields for
		// null, while refresh uses them directly.
		target.tvv_video_player = null;
        target.thib_media_image = null;
        target.iv_media_video_preview = null;
        target.tvtj_media_type = null;
        target.rl_media = null;
		target.iv_media_video_sound = null;
	}
}
