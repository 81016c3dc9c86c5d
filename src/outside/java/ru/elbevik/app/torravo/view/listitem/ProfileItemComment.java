/*
 * Binds one of the user's comments as a profile list row: HTML text with clickable links, a signed
 * and coloured rating, the formatted date and any attached media. Media items and links are
 * collected once in the constructor, and bindViewHolder reuses the same media list on every bind.
 * A click anywhere on the row opens the comment's article in the comments screen with this comment
 * selected.
 */
package ru.elbevik.app.torravo.view.listitem;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.adapter.TJAdapterHelper;
import ru.elbevik.app.torravo.util.helper.DateFormatter;
import ru.elbevik.app.torravo.util.helper.ShareHelper;
import ru.elbevik.app.torravo.view.activity.TJFragmentContainerActivity;
import ru.elbevik.app.torravo.view.widget.ActiveTextView;
import ru.elbevik.app.torravo.view.widget.MediaView;
import ru.elbevik.app.torravo.view.widget.TextViewTJ;

import torravo.sdk.api.model.TJComment;
import torravo.sdk.util.TJHelper;
import torravo.sdk.util.TJUIHelper;

public class ProfileItemComment implements View.OnClickListener, TJListItem {

    /**
     * Filled by collectMediaItems from the constructor; each further call to that public method
     * appends the same items again.
     */
    ArrayList<MediaView.MediaItem> mediaItems = new ArrayList<>();
    private TJComment comment;
    // SPANS ETC.
    private ArrayList<TextViewTJ.HTMLLinkExtractor.HtmlLink> links = new ArrayList<>();

    public ProfileItemComment(TJComment comment) {
        this.comment = comment;

        collectMediaItems();
        extractLinks();
    }

    @Override
    public int getViewType() {
        return TJAdapterHelper.ViewType.COMMENT_PROFILE.ordinal();
    }

    /**
     * @return data object
     */
    public TJComment getComment() {
        return comment;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {

        TJAdapterHelper.ViewHolderCommentProfile viewHolder = (TJAdapterHelper.ViewHolderCommentProfile)holder;

        // Declared final so the link listeners below use the activity that was current at bind
        // time.
        final Context context = TJUIHelper.getCurrentActivity();

        viewHolder.rootView.setOnClickListener(this);

        // The text must be non-null. Empty text hides the text view and attaches no link
        // listeners.
        if (comment.text.length() > 0) {
            viewHolder.tv_text.setVisibility(View.VISIBLE);
            viewHolder.tv_text.setHtmlTrimmedClear(comment.text);
            viewHolder.tv_text.setLinkClickedListener(new ActiveTextView.OnLinkClickedListener() {
                @Override
                public void onLinkClicked(String url) {
                    if (url != null) {
                        // Null URLs are ignored; any other URL opens through TJHelper with the
                        // NORMAL action.
                        TJHelper.openLink(context, url, TJHelper.LINK_ACTION.NORMAL);
                    }
                }
            });
            viewHolder.tv_text.setLongPressedLinkListener(new ActiveTextView.OnLongPressedLinkListener() {
                @Override
                public void onLongPressedLink(String url) {
                    // A long press shares the URL, using the share dialog title string.
                    ShareHelper.share(context, context.getString(R.string.share_dialog_title), url);
                }
            });
        } else  {
            viewHolder.tv_text.setVisibility(View.GONE);
        }
        viewHolder.tv_rating.setText("" + comment.likes.summ);
        viewHolder.tv_time.setText(DateFormatter.getInstance().formatDate(this.comment.date));

        // RATING
        if (this.comment.likes.summ > 0) {
            // Positive sums get a plus sign and the high colour, negative sums keep their minus
            // sign and get the low colour, and zero uses the primary text colour; for example, 3
            // shows "+3" and -2 shows "-2".
            viewHolder.tv_rating.setText("+" + this.comment.likes.summ);
            viewHolder.tv_rating.setTextColor(context.getResources().getColor(R.color.rating_total_high));
        } else if (this.comment.likes.summ < 0) {
            viewHolder.tv_rating.setText("" + this.comment.likes.summ);
            viewHolder.tv_rating.setTextColor(context.getResources().getColor(R.color.rating_total_low));
        } else {
            viewHolder.tv_rating.setText("" + this.comment.likes.summ);
            viewHolder.tv_rating.setTextColor(context.getResources().getColor(R.color.primary_text));
        }

        // MEDIA
        if (mediaItems.size() > 0) {
            // The media view is shown only when at least one item was collected; otherwise it is
            // hidden, so a reused holder drops earlier media.
            viewHolder.mv_content.setVisibility(View.VISIBLE);
            viewHolder.mv_content.setMedias(mediaItems);
        } else {
            viewHolder.mv_content.setVisibility(View.GONE);
        }


    }

    private void extractLinks() {
        links = TextViewTJ.HTMLLinkExtractor.extractLinks(getComment().text);
    }

    public void collectMediaItems() {
        // Null media leaves the list empty. Type 1 becomes IMAGE and every other type becomes
        // VIDEO; for example, type 2 maps to VIDEO.
        if (getComment().media != null) {
            for (TJComment.media media : getComment().media) {
                int type;
                switch (media.type) {
                    case 1:
                        type = MediaView.TYPE.IMAGE.ordinal();
                        break;
                    default:
                        type = MediaView.TYPE.VIDEO.ordinal();
                }
                // MediaItem takes the picture URL, the thumbnail URL, the type ordinal, then the
                // thumbnail height before the width.
                mediaItems.add(new MediaView.MediaItem(media.picture_url, media.thumbnail_url, type, media.thumbnail_height, media.thumbnail_width));
            }
        }
    }

    @Override
    public void onClick(View v) {
        Context context = TJUIHelper.getCurrentActivity();
        int type = 0;

        // Section 1 maps to type 0 and section 2 to type 1; anything else keeps 0.
        switch (comment.article.section) {
            case 1:
                type = 0;
                break;
            case 2:
                type = 1;
                break;
        }
        // Opens fragment 5 for the article id, with this comment's id as comment_selected and
        // from_paper false.
        context.startActivity(new Intent(context, TJFragmentContainerActivity.class)
                        .putExtra("id_fragment", 5)
                        .putExtra("id", comment.article.id)
                        .putExtra("type", type)
                        .putExtra("comment_selected", this.comment.id)
                        .putExtra("from_paper", false)
        );
    }
}
