/*
 * Shows a tweet row with a media strip beneath the shared tweet content. Binding runs the parent's
 * binding first, then converts the tweet's media list into media view items. The last bound holder
 * is kept so that attaching the row starts the media and detaching pauses it. Each medium's type
 * code and URL decide how the media view treats it.
 */
package ru.galnelio.osnova.view.listitem;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import ru.galnelio.osnova.sdk.model.Tweet;
import ru.galnelio.osnova.sdk.model.TweetMedium;
import ru.galnelio.osnova.view.widget.medaview.OsnovaMediaView;
import ru.elbevik.app.torravo.R;

public class TweetMediaListItem extends TweetListItem {

    public static class ViewHolderMedia extends ViewHolder {
        @BindView(R.id.media) OsnovaMediaView mv_media;

        public ViewHolderMedia(View itemView, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
            super(itemView, onClickListener, onLongClickListener);

            this.root = itemView;
            this.root.setOnClickListener(onClickListener);
            this.root.setOnLongClickListener(onLongClickListener);

            ButterKnife.bind(this, itemView);
        }
    }


    public TweetMediaListItem(Tweet tweet) {
        super(tweet);
    }

    /**
     * Inflates listitem_tweet_media, which must hold both the shared tweet views and the media
     * view; the listener arguments are not passed to the holder.
     */
    public static RecyclerView.ViewHolder createMediaViewHolder(ViewGroup viewGroup, int viewType, View.OnClickListener listener, View.OnLongClickListener longClickListener) {
        return new ViewHolderMedia(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_tweet_media, viewGroup, false), null, null);
    }

    /**
     * Set on each bind and read by the attach and detach callbacks; until the first bind it is
     * null and those callbacks do nothing.
     */
    private ViewHolderMedia mediaHolder;

    @Override
    public int getViewType() {
        return Integer.MAX_VALUE - 3;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.bindViewHolder(holder, position);

        mediaHolder = (ViewHolderMedia) holder;


        // Media is shown only for a non-null, non-empty list; an empty list hides the media view.
        boolean l_has_media = getData().getTweet().getMedia() != null && getData().getTweet().getMedia().size() > 0;


        if (getData() == null || getData().getTweet() == null)
            return;

        if (l_has_media) {
            mediaHolder.mv_media.setMedias(buildMediaItems(getData().getTweet().getMedia()));
            mediaHolder.mv_media.setVisibility(View.VISIBLE);
        } else {
            mediaHolder.mv_media.setVisibility(View.GONE);
        }
    }

    /**
     * Maps each medium to a MediaItem. Type code 2 becomes IFRAME. Code 1 becomes GIF, with type
     * text "GIF", when its URL contains ".gif", and otherwise becomes MP4 when the URL contains
     * ".mp4". Anything else stays IMAGE. GIF is tested first, so a code-1 URL containing both
     * substrings is a GIF. Code 1 with "clip.mp4" gives MP4, the media URL and no type text, while
     * an IMAGE uses the thumbnail source as its URL. A null list yields an empty list.
     */
    ArrayList<OsnovaMediaView.MediaItem> buildMediaItems(ArrayList<TweetMedium> tweetMediaList) {
        ArrayList<OsnovaMediaView.MediaItem> items = new ArrayList<>();

        if (tweetMediaList != null) {
            for (TweetMedium tweetMedium : tweetMediaList) {
                OsnovaMediaView.MediaItem.TYPE type = OsnovaMediaView.MediaItem.TYPE.IMAGE;
                String gifText = null;

                if (tweetMedium.getType() == 2)
                    type = OsnovaMediaView.MediaItem.TYPE.IFRAME;
                else if (tweetMedium.getType() == 1 && tweetMedium.getMediaUrl().contains(".gif")) {
                    type = OsnovaMediaView.MediaItem.TYPE.GIF;
                    gifText = "GIF";
                } else if (tweetMedium.getType() == 1 && tweetMedium.getMediaUrl().contains(".mp4"))
                    type = OsnovaMediaView.MediaItem.TYPE.MP4;

                OsnovaMediaView.MediaItem mediaItem = new OsnovaMediaView.MediaItem()
                        .setThumbnailUrl(tweetMedium.getThumbnailUrl())
                        .setUrl(type == OsnovaMediaView.MediaItem.TYPE.IMAGE ? tweetMedium.getThumbnailSource() : tweetMedium.getMediaUrl())
                        .setHeight(tweetMedium.getThumbnailHeight().longValue())
                        .setWidth(tweetMedium.getThumbnailWidth().longValue())
                        .setRatio(tweetMedium.getRatio().doubleValue())
                        .setTypeText(gifText)
                        .setType(type);

                items.add(mediaItem);
            }
        }

        return items;
    }

    @Override
    public void onViewAttached(View view, int adapterPosition) {
        if (mediaHolder != null) {
            mediaHolder.mv_media.autoStart();
        }
    }

    @Override
    public void onViewDetached(View view, int adapterPosition) {
        if (mediaHolder != null) {
            this.mediaHolder.mv_media.pauseAll();
        }
    }
}
