/*
 * Shows one tweet in the tweet list: avatar, names, relative time, HTML text with clickable links,
 * counts and media. The constructor prepares data once: unless the tweet already holds a converted
 * copy, it converts the raw text to HTML with newlines as <br />, then builds media items and
 * extracts links from that HTML. bind fills a TweetAdapter.ViewHolder from these cached values and
 * sets this item as click listener. onClick either shares the tweet text with its status URL or
 * opens a Twitter intent or profile URL.
 */
package ru.elbevik.app.torravo.view.listitem;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;

import java.util.ArrayList;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.adapter.TweetAdapter;
import ru.elbevik.app.torravo.util.PicassoCustomCache;
import ru.elbevik.app.torravo.util.helper.DateFormatter;
import ru.elbevik.app.torravo.util.helper.DimensionHelper;
import ru.elbevik.app.torravo.util.helper.RegExHelper;
import ru.elbevik.app.torravo.util.helper.ShareHelper;
import ru.elbevik.app.torravo.view.widget.ActiveTextView;
import ru.elbevik.app.torravo.view.widget.MediaView;
import ru.elbevik.app.torravo.view.widget.RoundedTransformation;
import ru.elbevik.app.torravo.view.widget.TextViewTJ;

import torravo.sdk.api.model.TJTweet;
import torravo.sdk.util.TJHelper;

public class TweetItemSimple implements View.OnClickListener,
        TweetItem {
    TJTweet tweet;
    /**
     * Filled once by buildMediaItems in the constructor; bind shows the media view only when this
     * list is non-empty.
     */
    private ArrayList<MediaView.MediaItem> mediaItems = new ArrayList<>();
    private ArrayList<TextViewTJ.HTMLLinkExtractor.HtmlLink> links = new ArrayList<>();
    private final Context context;

    public TweetItemSimple(Context context, TJTweet tweet) {
        this.tweet = tweet;
        this.context = context;

        // The converted text is stored on the tweet itself, so wrapping the same tweet again
        // reuses it instead of converting twice.
        if (getTweet().text_converted == null) {
            getTweet().text_converted = RegExHelper.convertText(getTweet().text);
            // Newlines become <br /> so line breaks survive when the text is rendered as HTML.
            getTweet().text_converted = getTweet().text_converted.replace("\n", "<br />");
        }
        buildMediaItems();
        extractLinks();
    }

    @Override
    public int getViewType() {
        return TweetAdapter.RowType.SIMPLE.ordinal();
    }

    @Override
    public TJTweet getTweet() {
        return tweet;
    }

    @Override
    public void bind(final TweetAdapter.ViewHolder viewHolder, int position) {
        // Avatar loads through the app's Picasso instance with rounded corners; one resource
        // serves as both placeholder and error image.
        PicassoCustomCache.getPicasso(context)
                .load(getTweet().user.profile_image_url)
                .transform(new RoundedTransformation(4, 0))
                .error(2131689587)
                .placeholder(2131689587)
                .into(viewHolder.iv_avatar);

        viewHolder.tv_full_name.setText(TextViewTJ.stripControlChars(getTweet().user.name));

        // The @ is added before control characters are stripped, so the shown handle always starts
        // with @.
        viewHolder.tv_username.setText(TextViewTJ.stripControlChars("@"
                + getTweet().user.screen_name));

        viewHolder.tv_time.setText(DateFormatter.getInstance().formatTimeAgo(
                getTweet().created_at, true));

        // Empty converted text hides the text view; link taps and long-press sharing are wired
        // only when there is text.
        if (getTweet().text_converted.length() > 0) {
            viewHolder.tv_text.setVisibility(View.VISIBLE);
            viewHolder.tv_text.setHTMLTrimmed(getTweet().text_converted);
            viewHolder.tv_text.setLinkClickedListener(
                    new ActiveTextView.OnLinkClickedListener() {
                        @Override
                        public void onLinkClicked(String href) {
                            // Taps that yield a null href are ignored.
                            if (href != null) {
                                TJHelper.openLink(context, href, TJHelper.LINK_ACTION.NORMAL);
                            }
                        }
                    }
            );
            viewHolder.tv_text.setLongPressedLinkListener(
                    new ActiveTextView.OnLongPressedLinkListener() {
                        @Override
                        public void onLongPressedLink(String href) {
                            ShareHelper.shareLink(context,
                                    context.getString(R.string.TJCommentShareTitle),
                                    href);
                        }
                    }
            );

        } else {
            viewHolder.tv_text.setVisibility(View.GONE);
        }

        // Appending an empty string turns the counts into text for the TextViews.
        viewHolder.tv_favorite.setText(getTweet().favorite_count + "");
        viewHolder.tv_retweet.setText(getTweet().retweet_count + "");

        if (mediaItems.size() > 0) {
            // Media width is set to the full screen width before the items are handed over.
            viewHolder.mv_media_content.setWidth(DimensionHelper.getScreenWidth(context));
            viewHolder.mv_media_content.setMedias(mediaItems);

            viewHolder.mv_media_content.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mv_media_content.setVisibility(View.GONE);
        }

        // This item handles taps on retweet, favorite, share and avatar; onClick dispatches on the
        // view id.
        viewHolder.ll_retweet_container.setOnClickListener(this);
        viewHolder.ll_favorite_container.setOnClickListener(this);
        viewHolder.ll_share_container.setOnClickListener(this);
        viewHolder.iv_avatar.setOnClickListener(this);
    }


    private void extractLinks() {
        links = TextViewTJ.HTMLLinkExtractor.extractLinks(getTweet().text_converted);
    }

    /**
     * Each call appends to mediaItems without clearing it, so a second call would add every media
     * item again.
     */
    public void buildMediaItems() {
        int type = -1;

        if (getTweet().media != null) {
            for (TJTweet.media mediaTJ : getTweet().media) {
                // Type 1 maps to an image; any other value maps to video.
                switch (mediaTJ.type) {
                    case 1:
                        type = MediaView.TYPE.IMAGE.ordinal();
                        break;
                    default:
                        type = MediaView.TYPE.VIDEO.ordinal();
                        break;
                }
                // Each item keeps the media URL, thumbnail URL, mapped type and thumbnail
                // dimensions.
                mediaItems.add(new MediaView.MediaItem(
                        mediaTJ.getMedia_url(), mediaTJ.getThumbnail_url(),
                        type, mediaTJ.getThumbnail_height(), mediaTJ.getThumbnail_width()));
            }
        }
    }


    @Override
    public void onClick(View view) {
        Intent intent = null;

        switch (view.getId()) {
            case R.id.llShareContainer:
                // Sharing converts the raw text with a share-specific conversion rather than
                // reusing text_converted; after <br /> replacement and Html.fromHtml it becomes
                // plain text, a blank line, then the twitter.com status URL built from screen name
                // and tweet id.
                String text = RegExHelper.convertTextForShare(getTweet().text);
                text = text.replace("\n", "<br />");
                ShareHelper.shareText(context,
                        String.valueOf(Html.fromHtml(text + "<br /><br />" +
                                "https://twitter.com/" + getTweet().user.screen_name + "/status/" +
                                getTweet().id))
                );
                break;
            case R.id.llRetweetContainer:
                // Retweet and favorite open twitter.com intent URLs for this tweet id in whatever
                // app handles ACTION_VIEW.
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://twitter.com/intent/retweet?tweet_id="
                        + getTweet().id + "&related=examplenews"));

                break;
            case R.id.llFavoriteContainer:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://twitter.com/intent/favorite?tweet_id="
                        + getTweet().id + "&related=examplenews"));
                break;
            case R.id.ivAvatar:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://twitter.com/" + getTweet().user.screen_name));
                break;
        }
        // A click on any other view leaves intent null, so nothing is started.
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
