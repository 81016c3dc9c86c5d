/*
 * Shows a level-two comment with attached media. bindViewHolder fills the common comment views
 * through the parent, then loads the comment's media into the media view with looping and
 * vertical-only mode. The last bound holder is kept so that activate and deactivate can start or
 * pause its playback.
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

public class CommentLevelTwoMediaListItem extends CommentLevelTwoListItem {

    /**
     * Null until the first bind; until then activate and deactivate only log.
     */
    private ViewHolderMedia mediaHolder;

    public CommentLevelTwoMediaListItem(Data data) {
        super(data);
    }

    float aspectRatio = -1;

    @Override
    public boolean isExpandable() {
        return false;
    }

    @Override
    public int getViewType() {
        return 20;
    }

    public static RecyclerView.ViewHolder createViewHolder2(ViewGroup parent, int viewType, View.OnClickListener listener, View.OnLongClickListener longlistener) {
        ViewHolderMedia holder1 = new ViewHolderMedia(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_comment_2_media, parent, false), null, null);
        return holder1;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.bindViewHolder(holder, position);

        // A holder that is not a ViewHolderMedia fails here with ClassCastException, after the
        // base fields have already been filled.
        mediaHolder = (ViewHolderMedia) holder;
        mediaHolder.mv_media.setLooping(true);
        mediaHolder.mv_media.setOnlyVertical(true);
        mediaHolder.mv_media.setMedias(buildMediaItems(getData().getComment().getMedia()));
        mediaHolder.mv_media.setVisibility(View.VISIBLE);
    }

    @Override
    public void activate(View v, int position) {
        LOG.d("GIFMP4", "try active"+position);
        if (mediaHolder != null) {
            LOG.d("GIFMP4", "active"+position);
            mediaHolder.mv_media.autoStart();
        }
    }

    @Override
    public void deactivate(View v, int position) {
        LOG.d("GIFMP4", "try deactivate"+position);
        if (mediaHolder != null) {
            LOG.d("GIFMP4", "deactivate"+position);
            mediaHolder.mv_media.pauseAll();
        }
    }

    /**
     * Adds only the media view; the ViewHolderMedia binding fills it when the parent constructor
     * calls ButterKnife.bind.
     */
    public static class ViewHolderMedia extends ViewHolder {

        @BindView(R.id.media)
        public OsnovaMediaView mv_media;

        public ViewHolderMedia(View itemView, View.OnClickListener listener, View.OnLongClickListener longlistener) {
            super(itemView, listener, longlistener);

        }
    }
}
