/*
 * Compact club row with a side thumbnail. It binds the title, footer, HTML intro, external-link
 * domain and, for a picture cover only, a rounded thumbnail loaded through the app's Picasso
 * instance. It also handles clicks on the domain row and on the footer. A rating tap sends a like
 * request whose result updates the club's likes and is announced through DataClub. Avatar and
 * comment-count taps open TJFragmentContainerActivity with fragment extras.
 */
package ru.elbevik.app.torravo.view.listitem;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.adapter.ClubAdapter;
import ru.elbevik.app.torravo.model.DataClub;
import ru.elbevik.app.torravo.model.TJCLubLikeResult;
import ru.elbevik.app.torravo.util.PicassoCustomCache;
import ru.elbevik.app.torravo.util.helper.DimensionHelper;
import ru.elbevik.app.torravo.util.helper.ShareHelper;
import ru.elbevik.app.torravo.util.otto.ClubItemChangedEvent;
import ru.elbevik.app.torravo.util.rx.TJSubscriber;
import ru.elbevik.app.torravo.view.activity.TJFragmentContainerActivity;
import ru.elbevik.app.torravo.view.widget.ActiveTextView;
import ru.elbevik.app.torravo.view.widget.ClubFooter;
import ru.elbevik.app.torravo.view.widget.RoundedTransformation;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import torravo.sdk.api.TJApi;
import torravo.sdk.api.model.TJClub;
import torravo.sdk.util.TJHelper;
import torravo.sdk.util.TJUIHelper;

public class ClubItemRight implements View.OnClickListener, ClubItem, ClubFooter.ClickListener {

    private final Context context;

    /**
     * Package-private and replaceable through setClub; binding and click handlers read whichever
     * club is set when they run.
     */
    TJClub club;
    private int padding = 0;

    public ClubItemRight(final Context context, final TJClub data) {
        this.club = data;
        this.context = context;
        padding = new DimensionHelper(context).dpToPx(100.0F);

    }

    @Override
    public int getViewType() {
        return ClubAdapter.RowType.RIGHT.ordinal();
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

        // Makes this item the footer's listener, so rating, avatar and comment-count taps reach
        // the methods below.
        holder.cf_footer.setClubData(club, this);


        // Every optional view has its visibility set in both branches, so a reused holder shows
        // nothing left from an earlier club.
        if (club.intro != null) {
            holder.tv_subtitle.setVisibility(View.VISIBLE);

            holder.tv_subtitle.setHTMLTrimmed(club.intro);
            // Unlike the big row, the intro here is also passed to setEllipsize with 140 after the
            // HTML is set.
            holder.tv_subtitle.setEllipsize(140);
            // Link taps open the url with the normal link action; a null url does nothing.
            holder.tv_subtitle.setLinkClickedListener(new ActiveTextView.OnLinkClickedListener() {
                @Override
                public void onLinkClicked(String url) {
                    if (url != null) {
                        TJHelper.openLink(context, url, TJHelper.LINK_ACTION.NORMAL);
                    }
                }
            });

            // A long press on a link shares its url with the share-link caption.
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
            // Domain row taps go to onClick, which opens the current club's externalLink.url.
            holder.ll_domain.setOnClickListener(this);
            holder.tv_domain_text.setText(club.externalLink.domain);
        }
        else {
            holder.ll_domain.setVisibility(View.GONE);
        }


        // Only a picture cover shows the image view; any other cover type, or no cover, hides it.
        if (getClub().cover != null) {

            // cover type 1 is a picture
            switch (getClub().cover.type) {
                case 1:
                    // Loads the cover's thumbnailUrl, not its full url. The same placeholder
                    // drawable shows while loading and on error, and fit plus centerCrop fill the
                    // view before the rounded transformation is applied.
                    PicassoCustomCache.getPicasso(context)
                            .load(getClub().cover.thumbnailUrl)
                            .error(R.drawable.ic_placeholder_picture)
                            .placeholder(R.drawable.ic_placeholder_picture)
                            .fit()
                            .centerCrop()
                            .transform(new RoundedTransformation(10, 0))
                            .into(holder.iv_media_image);

                    // The view is made visible after the load starts, so the placeholder is what
                    // first appears.
                    holder.iv_media_image.setVisibility(View.VISIBLE);

                    break;
                default:
                    holder.iv_media_image.setVisibility(View.GONE);
                    break;
            }
        } else {
            holder.iv_media_image.setVisibility(View.GONE);
        }
    }

    /**
     * This row type needs no extra setup; the method only satisfies ClubItem.
     */
    @Override
    public void prepareView(View rootView, ClubAdapter adapter) {

    }

    @Override
    public void onClick(View v) {
        // Only the domain row id is handled; other views fall through with no action.
        switch (v.getId()) {
            case R.id.ll_domain:
                TJHelper.openLink(context, getClub().externalLink.url, TJHelper.LINK_ACTION.NORMAL);
                break;
        }
    }

    /**
     * value is 1 from an up-vote tap and -1 from a down-vote tap, sent with the club's id and its
     * current likes hash.
     */
    public void sendLike(int value) {
        // The subscription runs the request on a new thread and delivers callbacks on the main
        // thread, so toasts and model changes happen on the UI thread.
        TJApi.getApi().like(getClub().id, value, getClub().likes.hash)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TJSubscriber<TJCLubLikeResult>() {
                    @Override
                    public void onSuccess(TJCLubLikeResult tjcLubLikeResult) {
                        // Copies the server's like count and sign into the club's likes in place
                        // and makes them visible.
                        getClub().getLikes().summ = tjcLubLikeResult.likesCount;
                        getClub().getLikes().isLiked = tjcLubLikeResult.sign;
                        getClub().getLikes().setHidden(false);

                        // Announces the updated club to ClubItemChangedEvent subscribers.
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
        // The && order reads the account info only when the user is authorized. If the author id
        // equals the account id, fragment 14 opens from the current activity; otherwise fragment
        // 13 opens.
        if (TJApi.getAccount().isAuthorized() && club.publicAuthor.id == TJApi.getAccount().getInfo().id) {
            TJFragmentContainerActivity.start(TJUIHelper.getCurrentActivity(), 14);
        } else {
            // Passes the author's id under the id extra for fragment 13.
            context.startActivity(new Intent(context, TJFragmentContainerActivity.class)
                    .putExtra("id_fragment", 13)
                    .putExtra("id", club.publicAuthor.id));
        }
    }

    @Override
    public void onCommentsCountClick() {
        // Opens fragment 5 for this club's id with type 1 and from_paper false.
        context.startActivity(new Intent(context, TJFragmentContainerActivity.class)
                .putExtra("id_fragment", 5)
                .putExtra("id", getClub().id)
                .putExtra("type", 1)
                .putExtra("from_paper", false));
    }
}
