/*
 * Holds one club post, builds its media list and intro links once at construction, and binds them
 * into a ViewHolderPost row. Taps come from three places: the row and domain strip through
 * onClick, intro links through listeners set in bindViewHolder, and the ClubFooter through the
 * ClickListener callbacks. Rating clicks call sendLike. It posts the vote off the main thread and,
 * on success, writes the new like state into the club and sends a ClubItemChangedEvent through
 * DataClub.
 */
package ru.elbevik.app.torravo.view.listitem;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.adapter.TJAdapterHelper;
import ru.elbevik.app.torravo.model.DataClub;
import ru.elbevik.app.torravo.model.TJCLubLikeResult;
import ru.elbevik.app.torravo.util.helper.DimensionHelper;
import ru.elbevik.app.torravo.util.helper.ShareHelper;
import ru.elbevik.app.torravo.util.otto.ClubItemChangedEvent;
import ru.elbevik.app.torravo.util.rx.TJSubscriber;
import ru.elbevik.app.torravo.view.activity.TJFragmentContainerActivity;
import ru.elbevik.app.torravo.view.widget.ActiveTextView;
import ru.elbevik.app.torravo.view.widget.ClubFooter;
import ru.elbevik.app.torravo.view.widget.MediaView;
import ru.elbevik.app.torravo.view.widget.TextViewTJ;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import torravo.sdk.api.TJApi;
import torravo.sdk.api.model.TJClub;
import torravo.sdk.util.TJHelper;
import torravo.sdk.util.TJUIHelper;

/**
 * View list item - post
 */
public class ProfileItemPost implements View.OnClickListener, TJListItem, ClubFooter.ClickListener {

    /**
     * List of media-content for each post
     */
    private ArrayList<MediaView.MediaItem> mediaItems = new ArrayList<>();

    /**
     * Links extracted from the post intro
     */
    private ArrayList<TextViewTJ.HTMLLinkExtractor.HtmlLink> htmlLinks = new ArrayList<>();

    /**
     * The post shown by this row; updateClub replaces it after a successful like.
     */
    TJClub club;

    public ProfileItemPost(TJClub data) {
        this.club = data;
        // Both run once here, so each bind reuses the same lists and does not parse the post
        // again.
        buildMediaItems();
        parseLinks();
    }

    @Override
    public int getViewType() {
        return TJAdapterHelper.ViewType.POST.ordinal();
    }

    public TJClub getClub() {
        return club;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final Context context = TJUIHelper.getCurrentActivity();
        final TJAdapterHelper.ViewHolderPost holder =
                (TJAdapterHelper.ViewHolderPost) viewHolder;

        // Rebound on every bind so a recycled row opens this post.
        holder.rootView.setOnClickListener(this);

        holder.tv_title.setText(club.title);
        // The footer gets this item as its ClickListener, which is how the rating, avatar and
        // comments callbacks below are reached.
        holder.cf_footer.setClubData(club, this);

        // Only a null intro hides the subtitle; an empty string still shows it.
        if (club.intro != null) {
            holder.tv_subtitle.setVisibility(View.VISIBLE);
            holder.tv_subtitle.setHTMLTrimmed(club.intro);
            holder.tv_subtitle.setLinkClickedListener(new ActiveTextView.OnLinkClickedListener() {
                @Override
                public void onLinkClicked(String url) {
                    // A null URL from the text view is ignored and not passed to openLink.
                    if (url != null)
                        TJHelper.openLink(context, url, TJHelper.LINK_ACTION.NORMAL);
                }
            });
            holder.tv_subtitle.setLongPressedLinkListener(new ActiveTextView.OnLongPressedLinkListener() {
                @Override
                public void onLongPressedLink(String url) {
                    // A long press copies the link to the clipboard, with a label taken from a
                    // string resource.
                    ShareHelper.copyToClipboard(context, context.getString(2131296450), url);
                }
            });
        } else
            holder.tv_subtitle.setVisibility(View.GONE);

        // If post has external link (article in the web)
        if (club.externalLink != null) {
            // Visibility is set in both branches because recycled rows keep the last state.
            holder.ll_domain.setVisibility(View.VISIBLE);
            holder.ll_domain.setOnClickListener(this);
            holder.tv_domain_text.setText(club.externalLink.domain);
        } else
            holder.ll_domain.setVisibility(View.GONE);

        // The media view is sized to the full screen width before the list is handed over.
        if (mediaItems.size() > 0) {
            holder.mv_media_content.setVisibility(View.VISIBLE);
            holder.mv_media_content.setWidth(DimensionHelper.getScreenWidth(context));
            holder.mv_media_content.setMedias(mediaItems);
        } else
            holder.mv_media_content.setVisibility(View.GONE);
    }

    private void parseLinks() {
        // Reads the intro present at construction; a club stored later by updateClub does not
        // refresh htmlLinks.
        htmlLinks = TextViewTJ.HTMLLinkExtractor.extractLinks(getClub().intro);
    }

    public void buildMediaItems() {
        // Example: cover type 1 adds one IMAGE item and type 2 one VIDEO item. Any other type
        // leaves type at -1, so nothing is added. A null cover also leaves the list empty, which
        // later hides the media view.
        int type = -1;
        if (getClub().cover != null) {
            switch (getClub().cover.type) {
                case 1:
                    type = MediaView.TYPE.IMAGE.ordinal();
                    break;
                case 2:
                    type = MediaView.TYPE.VIDEO.ordinal();
                    break;
            }
            if (type != -1)
                mediaItems.add(new MediaView.MediaItem(getClub().cover.url, getClub().cover.thumbnailUrl, type, getClub().cover.size.height, getClub().cover.size.width));
        }
    }

    /**
     * Stores the event's club as this item's club.
     */
    private void updateClub(ClubItemChangedEvent clubItemChangedEvent) {
        this.club = clubItemChangedEvent.club;
    }

    /// CLUB LIKES
    public void sendLike(final int value) {

        final Context context = TJUIHelper.getCurrentActivity();

        // The request carries the club id, the vote and the current likes hash. It runs on a new
        // thread and delivers results on the main thread, where toasts and view changes are
        // allowed.
        TJApi.getService().like(getClub().id, value, getClub().likes.hash)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TJSubscriber<TJCLubLikeResult>() {
                    @Override
                    public void onSuccess(TJCLubLikeResult res) {
                        // The server's count and sign overwrite the local likes, and
                        // setHidden(false) makes the tally visible after voting.
                        getClub().getLikes().summ = res.likesCount;
                        getClub().getLikes().isLiked = res.sign;
                        getClub().getLikes().setHidden(false);

                        // The event wraps the same club object; updateClub stores it back and
                        // DataClub.notifyUpdate passes it on.
                        ClubItemChangedEvent clubChangedEvent = new ClubItemChangedEvent(getClub());
                        updateClub(clubChangedEvent);
                        DataClub.notifyUpdate(clubChangedEvent);
                    }

                    @Override
                    public void onFailure(torravo.sdk.api.model.Error error) {
                        // Code -1 shows a fixed string resource; any other code shows the server's
                        // error.message.
                        if (error.code != -1)
                            Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(context, 2131296528, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        final Context context = TJUIHelper.getCurrentActivity();
        switch (v.getId()) {
            case R.id.ll_domain:
                // The domain strip opens externalLink.url with ACTION_VIEW.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((getClub().externalLink.url))));
                break;
            default:
                // Only club types 1 to 4 open fragment 4 with the club id; any other type makes a
                // row tap do nothing.
                switch (getClub().type) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        context.startActivity(new Intent(context, TJFragmentContainerActivity.class)
                                .putExtra("id_fragment", 4)
                                .putExtra("id", getClub().id)
                        );
                        break;
                }
                break;
        }
    }

    /**
     * RATING UP CLICK
     */
    @Override
    public void onRatingUpClick() {
        // Up and down votes share sendLike and differ only in sending 1 or -1.
        sendLike(1);
    }

    /**
     * RATING DOWN CLICK
     */
    @Override
    public void onRatingDownClick() {
        sendLike(-1);
    }

    /**
     * OPEN AUTHOR PAGE
     */
    @Override
    public void onAvatarClick() {
        final Context context = TJUIHelper.getCurrentActivity();
        // If signed in and the author id matches the account's id, fragment 14 opens with no id;
        // otherwise fragment 13 opens for the author's id. The authorization check comes first, so
        // getInfo() is only read for a signed-in account.
        if (TJApi.getAccount().isAuthorized() && club.publicAuthor.id == TJApi.getAccount().getInfo().id)
            TJFragmentContainerActivity.start(TJUIHelper.getCurrentActivity(), 14);
        else
            context.startActivity(new Intent(context, TJFragmentContainerActivity.class)
                    .putExtra("id_fragment", 13)
                    .putExtra("id", club.publicAuthor.id)
            );
    }

    @Override
    public void onCommentsCountClick() {
        final Context context = TJUIHelper.getCurrentActivity();
        // Posts pass type 1 to fragment 5, where paper rows pass type 0.
        context.startActivity(new Intent(context, TJFragmentContainerActivity.class)
                .putExtra("id_fragment", 5)
                .putExtra("id", getClub().id)
                .putExtra("type", 1)
                .putExtra("from_paper", false)
        );
    }
}
