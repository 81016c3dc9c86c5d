/*
 * Comment row that adds media to the simple clickable comment row. The constructor collects the
 * comment's media into MediaItems, and binding runs the parent bind first, then gives those items
 * to the holder's media view.
 */
package ru.elbevik.app.torravo.view.listitem;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

import ru.elbevik.app.torravo.adapter.TJAdapterHelper;
import ru.elbevik.app.torravo.view.widget.MediaView;

import torravo.sdk.api.model.TJComment;

public class TJListItemCommentClickableMedia extends TJListItemCommentClickableSimple {

    /**
     * Filled once in the constructor and reused on every bind.
     */
    ArrayList<MediaView.MediaItem> mediaItems = new ArrayList<>();


    public TJListItemCommentClickableMedia(final Data data) {
        super(data);
        openCommentFragment();

    }

    public void openCommentFragment() {
        // Called after super(data). Type 1 maps to IMAGE and any other type to VIDEO, and
        // picture_url serves as the item's main URL.
        for (TJComment.media mediaItem : getData().getComment().media) {
            int type;
            switch (mediaItem.type) {
                case 1:
                    type = MediaView.TYPE.IMAGE.ordinal();
                    break;
                default:
                    type = MediaView.TYPE.VIDEO.ordinal();
                    break;

            }

            mediaItems.add(new MediaView.MediaItem(mediaItem.picture_url, mediaItem.thumbnail_url, type, mediaItem.thumbnail_height, mediaItem.thumbnail_width));
        }
    }

    @Override
    public int getViewType() {
        // A separate view type, so the adapter supplies a holder with a media view.
        return TJAdapterHelper.ViewType.COMMENT_CLICKABLE_MEDIA.ordinal();
    }

    @Override
    public void bindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The parent binds the shared comment fields first, and only the media is added here.
        super.bindViewHolder(holder, position);
        final TJAdapterHelper.ViewHolderComment vhComment = (TJAdapterHelper.ViewHolderComment) holder;
        vhComment.mv_media_content.setMedias(mediaItems);
    }

}
