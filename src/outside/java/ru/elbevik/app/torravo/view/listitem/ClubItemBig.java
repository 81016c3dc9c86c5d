/*
 * Large club row. It binds a club's title, footer, HTML intro, external-link domain and full-width
 * cover media into a ClubAdapter holder, and it handles clicks on the domain row and the footer.
 * The cover becomes at most one MediaView item, which is built once in the constructor and reused
 * on every bind. A footer rating tap sends a like request; its result is written back into the
 * club's likes and announced through DataClub. Avatar and comment-count taps open
 * TJFragmentContainerActivity with fragment extras.
 */
package ru.elbevik.app.torravo.view.listitem;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.adapter.ClubAdapter;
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

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import torravo.sdk.api.TJApi;
import torravo.sdk.api.model.TJClub;
import torravo.sdk.util.TJHelper;
import torravo.sdk.util.TJUIHelper;

public class ClubItemBig implements View.OnClickListener, ClubItem, ClubFooter.ClickListener {

    private final Context context;

    /**
     * Package-private and replaceable through setClub; binding and the click handlers read it when
     * they run, not at construction.
     */
    TJClub club;
    /**
     * Holds zero or one item derived from the cover; bindViewHolder shows the media view only when
     * the list is non-empty.
     */
    private ArrayList<MediaView.MediaItem> mediaItems = new ArrayList<>();

    public ClubItemBig(final Context context, final TJClub data) {
        this.club = data;
        this.context = context;


        // Runs after club is assigned, because buildMediaItems reads getClub().
        buildMediaItems();
    }

    public void buildMediaItems() {
        if (getClub().cover != null) {

            // cover type: 1 - picture, 2 - video
            int type = -1;
            switch (getClub().cover.type) {
                case 1:
                    type = MediaView.TYPE.IMAGE.ordinal();
                    break;
                case 2:
                    type = MediaView.TYPE.VIDEO.ordinal();
                    break;
            }

            if (type != -1) {
                mediaItems.add(new MediaView.MediaItem(getClub().cover.url, getClub().cover.thumbnailUrl, type, getClub().cover.size.height, getClub().cover.size.width));
            }
        }
    }

    @Override
    public int getViewType() {
        return ClubAdapter.RowType.BIG.ordinal();
    }

    @Override
    public TJClub getClub() {
        return club;
    }

    @Override
    public void setClub(TJClub club) {
        this.club = club;
    }

    @Override
    public void bindViewHolder(final ClubAdapter.ViewHolder holder, final int position) {

        holder.tv_title.setText(club.title);

        // Passes this item as the footer's listener, so rating, avatar and comment-count taps come
        // back to the methods below.
        holder.cf_footer.setClubData(club, this);

        // Each optional view has its visibility set in both branches, so a holder bound earlier to
        // another club keeps no stale content.
        if (club.intro != null) {
            holder.tv_subtitle.setVisibility(View.VISIBLE);

            holder.tv_subtitle.setHTMLTrimmed(club.intro);
            // Taps on links inside the intro open them with the normal link action; a null url is
            // ignored.
            holder.tv_subtitle.setLinkClickedListener(new ActiveTextView.OnLinkClickedListener() {
                @Override
                public void onLinkClicked(String url) {
                    if (url != null) {
                        TJHelper.openLink(context, url, TJHelper.LINK_ACTION.NORMAL);
                    }
                }
            });

            // A long press on a link shares its url under the share-link caption instead of
            // opening it.
            holder.tv_subtitle.setLongPressedLinkListener(new ActiveTextView.OnLongPressedLinkListener() {
                @Override
                public void onLongPressedLink(String url) {
                    ShareHelper.share(context, context.getString(R.string.action_share_link), url);
                }
            });

        } else {
            holder.tv_subtitle.setVisibility(View.GONE);
        }

        if (club.externalLink != null) {
            holder.ll_domain.setVisibility(View.VISIBLE);
            // The domain row uses this item's onClick, which reads externalLink.url from the club
            // current at tap time.
            holder.ll_domain.setOnClickListener(this);
            holder.tv_domain_text.setText(club.externalLink.domain);
        }
        else {
            holder.ll_domain.setVisibility(View.GONE);
        }


        if (mediaItems.size() > 0) {
            holder.mv_media_content.setVisibility(View.VISIBLE);

            // The media view is sized to the full screen width before the items are set.
            int width = DimensionHelper.getScreenWidth(context);
            holder.mv_media_content.setWidth(width);
            holder.mv_media_content.setMedias(mediaItems);
        } else {
            holder.mv_media_content.setVisibility(View.GONE);
        }
    }

    @Override
    public void prepareView(View rootView, ClubAdapter adapter) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_domain:
                TJHelper.openLink(context, getClub().externalLink.url, TJHelper.LINK_ACTION.NORMAL);
                break;
        }
    }

    /**
     * value is 1 for an up vote and -1 for a down vote; the request also carries the club's
     * current likes hash.
     */
    public void sendLike(int value) {
        // The request runs on a new thread and its callbacks arrive on the Android main thread,
        // which is why toasts and model changes can happen there.
        TJApi.getApi().like(getClub().id, value, getClub().likes.hash)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TJSubscriber<TJCLubLikeResult>() {
                    @Override
                    public void onSuccess(TJCLubLikeResult tjcLubLikeResult) {
                        // Writes the server's count and sign into the club's likes in place and
                        // unhides them before notifying.
                        getClub().getLikes().summ = tjcLubLikeResult.likesCount;
                        getClub().getLikes().isLiked = tjcLubLikeResult.sign;
                        getClub().getLikes().setHidden(false);

                        // Subscribers to ClubItemChangedEvent receive this same club with its new
                        // like state.
                        DataClub.notifyUpdate(new ClubItemChangedEvent(getClub()));
                    }

                    @Override
                    public void onFailure(torravo.sdk.api.model.Error error) {
                        // code -1 means no connection
                        if (error.code != -1) {
                            Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, R.string.text_no_connection, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    @Override
    public void onRatingUpClick() {
        sendLike(1);
    }

    @Override
    public void onRatingDownClick() {
        sendLike(-1);
    }

    @Override
    public void onAvatarClick() {
        // Because of the && order, the account info is read only when the user is authorized. An
        // author id equal to the account id selects fragment 14 instead of 13.
        if (TJApi.getAccount().isAuthorized() && club.publicAuthor.id == TJApi.getAccount().getInfo().id) {
            TJFragmentContainerActivity.start(TJUIHelper.getCurrentActivity(), 14);
        } else {
            // Opens fragment 13 for the club's author, passing the author's id as the id extra.
            context.startActivity(new Intent(context, TJFragmentContainerActivity.class)
                    .putExtra("id_fragment", 13)
                    .putExtra("id", club.publicAuthor.id));
        }
    }

    @Override
    public void onCommentsCountClick() {
        // Opens fragment 5 for this club's id, with type 1 and from_paper false.
        context.startActivity(new Intent(context, TJFragmentContainerActivity.class)
                .putExtra("id_fragment", 5)
                .putExtra("id", getClub().id)
                .putExtra("type", 1)
                .putExtra("from_paper", false));
    }
}
