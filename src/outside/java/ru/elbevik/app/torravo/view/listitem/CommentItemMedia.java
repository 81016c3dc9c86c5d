/*
 * Comment row with media. On construction it turns each media entry of the comment into a
 * MediaView.MediaItem. Binding first runs the base comment binding, then hands that list to the
 * holder's media view.
 */
package ru.elbevik.app.torravo.view.listitem;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import ru.elbevik.app.torravo.adapter.CommentAdapter;
import ru.elbevik.app.torravo.view.widget.MediaView;

import torravo.sdk.api.model.TJComment;

public class CommentItemMedia extends CommentItemSimple {

    ArrayList<MediaView.MediaItem> mediaItems = new ArrayList<>();

    public CommentItemMedia(final Context context, final TJComment comment, HashMap<Integer, TJComment.user> paperUsers, final boolean hasBottomBorder) {
        super(context, comment, paperUsers, hasBottomBorder);
        // mediaItems is initialized after the super constructor returns, so the list exists when
        // this call fills it.
        showActionDialog();
    }

    public void showActionDialog() {
        // Adds one item per media entry, in list order. Type 1 becomes an image and every other
        // type a video, so types 2 and 5 both map to VIDEO. Each call appends to the list.
        for (TJComment.media media : getComment2().media) {

            int type;
            switch (media.type) {
                case 1:
                    type = MediaView.TYPE.IMAGE.ordinal();
                    break;
                default:
                    type = MediaView.TYPE.VIDEO.ordinal();
                    break;
            }

            mediaItems.add(new MediaView.MediaItem(media.picture_url, media.thumbnail_url, type, media.thumbnail_height, media.thumbnail_width));
        }
    }

    @Override
    public int getViewType() {
        return CommentAdapter.RowType.MEDIA.ordinal();
    }

    @Override
    public void bindViewHolder(final CommentAdapter.ViewHolder holder, final int position) {
        super.bindViewHolder(holder, position);
        holder.mv_media_content.setMedias(mediaItems);
    }
}
