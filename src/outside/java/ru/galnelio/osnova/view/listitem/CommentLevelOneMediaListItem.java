/*
 * Shows a first-level comment with attached media. Binding first runs the parent's text, rating
 * and avatar setup, then loads the comment's media into a looping, vertical-only media view and
 * remembers the holder. activate and deactivate use that remembered holder to start or pause
 * playback, and do nothing before the first bind.
 */
package ru.galnelio.osnova.view.listitem;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import ru.galnelio.osnova.util.LOG;
import ru.galnelio.osnova.view.widget.medaview.OsnovaMediaView;
import ru.elbevik.app.torravo.R;

public class CommentLevelOneMediaListItem extends CommentLevelOneListItem
{
    public CommentLevelOneMediaListItem(Data data)
    {
        super(data);
    }

    @Override
    public int getViewType()
    {
        return 19;
    }

    public static class ViewHolderMedia extends CommentLevelOneListItem.ViewHolder
    {
        @BindView(R.id.media)
        public OsnovaMediaView mv_media;

        public ViewHolderMedia(View itemView, View.OnClickListener click, View.OnLongClickListener longClick)
        {
            super(itemView, click, longClick);
        }
    }

    public static RecyclerView.ViewHolder createMediaViewHolder(ViewGroup parent, int viewType, View.OnClickListener click, View.OnLongClickListener longClick)
    {
        return new ViewHolderMedia(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_comment_1_media, parent, false), null, null);
    }

    /**
     * Set on every bind and read by activate and deactivate; it stays null until the first bind.
     */
    private ViewHolderMedia mediaHolder;

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder baseHolder, int position)
    {
        super.bindViewHolder(baseHolder, position);
        mediaHolder = (ViewHolderMedia)baseHolder;
        // The media view is set to loop and stay vertical, then given the items built from the
        // comment's media, and made visible.
        mediaHolder.mv_media.setLooping(true);
        mediaHolder.mv_media.setOnlyVertical(true);
        mediaHolder.mv_media.setMedias(buildMediaItems(getData().getComment().getMedia()));
        mediaHolder.mv_media.setVisibility(View.VISIBLE);
    }

    @Override
    public void activate(View real, int position)
    {
        // Logs the attempt before the null check, so calls that come before any bind still show in
        // the log.
        LOG.debug("GIFMP4", "try active" + position);
        if (mediaHolder != null) {
            LOG.debug("GIFMP4", "active" + position);
            mediaHolder.mv_media.autoStart();
        }
    }

    @Override
    public void deactivate(View real, int position)
    {
        // As in activate, a call before any bind is only logged and pauses nothing.
        LOG.debug("GIFMP4", "try deactivate" + position);
        if (mediaHolder != null) {
            LOG.debug("GIFMP4", "deactivate" + position);
            mediaHolder.mv_media.pauseAll();
        }
    }
}
