/*
 * Shows one attachment tile, either a local file or a link, with a preview image, a remove button,
 * a progress wheel and an error caption. Each setter stores its value and then calls updateViews,
 * which redraws the whole tile from the current state and type, so setters can be chained in any
 * order and the last call wins. setFile and setLink choose the media type from the path or URL. A
 * tap on the remove button is reported to the ClickListener with this tile's random UUID.
 */
package ru.galnelio.osnova.view.widget.fileitem;

import android.content.Context;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.net.URLConnection;
import java.util.UUID;

import ru.galnelio.osnova.util.LOG;
import ru.galnelio.osnova.util.picasso.RoundedTransformation;
import ru.elbevik.app.torravo.R;

public class FileItem extends FrameLayout implements View.OnClickListener {

    public enum TYPE {
	none, file_image, file_video, link_image, link_video
    }

    @BindView(R.id.placeholder) FrameLayout fl_placeholder;
    @BindView(R.id.caption) TextView tv_caption;
    @BindView(R.id.progress) ProgressWheel pb_progress;
    @BindView(R.id.attach) ImageView iv_attach;
    @BindView(R.id.remove) ImageButton ib_remove;
    @BindView(R.id.icon) AppCompatImageView iv_icon;

    /**
     * Only LOADING and ERROR change what is shown; IDLE, WAITING and FINISHED all hide the
     * placeholder.
     */
    public enum StateView {
	IDLE, WAITING, LOADING, FINISHED, ERROR
    }

    private Context context;
    View view;
    private StateView state = StateView.IDLE;
    private int progress = 0;
    private File file;
    private TYPE type = TYPE.none;
    private String link;
    private String videoType = null;
    /**
     * Created once per instance and never changed, so it identifies this tile in remove callbacks.
     */
    private UUID uuid = UUID.randomUUID();
    ClickListener clickListener;

    public void refresh(){
	updateViews();
    }

    public FileItem(Context context) {
	super(context);
	this.context = context;
	init();
    }

    public FileItem(Context context, AttributeSet attrs, int defStyleAttr) {
	super(context, attrs, defStyleAttr);
	this.context = context;
	init();
    }

    public void setClickListener(ClickListener clickListener) {
	this.clickListener = clickListener;
    }

    private void updateViews() {
	// Listener and tag are reset on every redraw; the tag carries the UUID that onClick hands to
	// the listener.
	ib_remove.setOnClickListener(this);
	ib_remove.setTag(getUUID());

	if (state == StateView.LOADING) {
	    fl_placeholder.setVisibility(View.VISIBLE);
	    pb_progress.setVisibility(View.VISIBLE);
	    LOG.log("setprogress pb: " + progress);
	    pb_progress.setProgress(progress);
	    tv_caption.setVisibility(View.GONE);
	} else if (state == StateView.ERROR) {
	    fl_placeholder.setVisibility(View.VISIBLE);
	    tv_caption.setVisibility(View.VISIBLE);
	    pb_progress.setVisibility(View.GONE);
	} else {
	    fl_placeholder.setVisibility(View.GONE);
	    tv_caption.setVisibility(View.GONE);
	    pb_progress.setVisibility(View.GONE);
	}
	switch (type) {
	    case file_image:
		iv_icon.setVisibility(View.GONE);
		Picasso.get()
			.load(getFile())
			.error(R.color.osnova_theme_ccc)
			.placeholder(R.color.osnova_theme_ccc)
			.transform(new RoundedTransformation(0, 0f, 4f))
			.into(iv_attach);
		break;
	    case link_image:
		iv_icon.setVisibility(View.GONE);
		Picasso.get()
			.load(getLink())
			.error(R.color.osnova_theme_ccc)
			.placeholder(R.color.osnova_theme_ccc)
			.transform(new RoundedTransformation(0, 0f, 4f))
			.into(iv_attach);
		break;
	    case file_video:
	    case link_video:
		iv_icon.setVisibility(View.VISIBLE);
		iv_attach.setImageResource(R.drawable.osnova_common_media_file_item_video_background);
		break;
	    // Reached while type is still none, for example right after init, and loads from the link
	    // field.
	    default:
		Picasso.get()
			.load(getLink())
			.error(R.color.osnova_theme_ccc)
			.placeholder(R.color.osnova_theme_ccc)
			.transform(new RoundedTransformation(0, 0f, 4f))
			.into(iv_attach);

		break;
	}
    }

    public void init() {
	removeAllViews();
	// Inflated with no parent and then added by hand, so this FrameLayout holds the layout root as
	// its single child; removeAllViews first keeps a second init from stacking layouts.
	view = LayoutInflater.from(getContext()).inflate(R.layout.widget_file_item, null);
	addView(view);
	// The fields must be bound before updateViews touches them.
	ButterKnife.bind(this, view);
	updateViews();
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	    case R.id.remove:
		if (clickListener != null)
		    clickListener.onRemoveClick((UUID) v.getTag());
		break;
	}
    }

    public float getProgress() {
	return progress;
    }

    public FileItem setProgress(float mProgress) {
	// The fraction is truncated: 42.9f is stored as 42.
	progress = (int) mProgress;
	updateViews();
	return this;
    }

    public File getFile() {
	return file;
    }

    public FileItem setFile(File mFile) {
	this.file = mFile;
	this.state = StateView.WAITING;
	// A path that is neither image nor video leaves type unchanged, though state still becomes
	// WAITING.
	if (isImage(mFile.getPath())) {
	    type = TYPE.file_image;
	} else {
	    if (isVideo(mFile.getPath())) {
		type = TYPE.file_video;
	    }
	}
	updateViews();
	return this;
    }

    public interface ClickListener {
	void onRemoveClick(UUID uuid);
    }

    public UUID getUUID() {
	return uuid;
    }

    public TYPE getType() {
	return type;
    }

    public StateView getState() {
	return state;
    }

    public FileItem setState(StateView mState) {
	this.state = mState;
	updateViews();
	return this;
    }

    public String getLink() {
	return link;
    }

    public FileItem setLink(String link) {
	this.link = link;
	this.state = StateView.WAITING;
	// Anything not recognised as an image, including a link with no extension, is treated as a
	// video link.
	if (isImage(this.link)) {
	    type = TYPE.link_image;
	} else {
	    type = TYPE.link_video;
	}
	updateViews();
	return this;
    }

    private boolean isImage(String path) {
	String[] img = {"png", "PNG", "jpg", "JPG", "jpeg", "JPEG", "bmp", "BMP"};
	String mimeType = URLConnection.guessContentTypeFromName(path);
	// First the last three characters are compared against the list, so 'photo.png' matches on
	// 'png'; otherwise any name whose guessed content type starts with 'image' also counts.
	if (path != null && path.length() > 3) {
	    for (String image : img) {
		if (image.equals(path.substring(path.length() - 3, path.length()))) {
		    return true;
		}
	    }
	}
	return mimeType != null && mimeType.startsWith("image");
    }

    private boolean isVideo(String path) {
	String mimeType = URLConnection.guessContentTypeFromName(path);
	return mimeType != null && mimeType.startsWith("video");
    }

    public String getVideoType() {
	return videoType;
    }

    public FileItem setVideoType(String videoType) {
	this.videoType = videoType;
	return this;
    }
}
