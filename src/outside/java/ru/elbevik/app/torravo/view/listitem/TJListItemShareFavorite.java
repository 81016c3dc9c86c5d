/*
 * Renders a share-and-favorite row for one club in a RecyclerView list and handles taps on its two
 * buttons. Binding picks active or normal drawables from the club's favorited flag and registers
 * this item as the click listener for both buttons. A favorite tap toggles at once when the
 * session is authorized, otherwise the auth prompt is shown with a callback that toggles. The
 * toggle sends an add or remove request off the main thread and, on success, flips the local flag
 * and announces the changed club on the bus and to DataClub. A share tap sends the title and URL
 * as text.
 */
package ru.elbevik.app.torravo.view.listitem;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.adapter.TJAdapterHelper;
import ru.elbevik.app.torravo.model.DataClub;
import ru.elbevik.app.torravo.util.helper.ShareHelper;
import ru.elbevik.app.torravo.util.otto.BusProvider;
import ru.elbevik.app.torravo.util.otto.ClubItemChangedEvent;
import ru.elbevik.app.torravo.util.rx.TJSubscriber;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import torravo.sdk.api.TJApi;
import torravo.sdk.api.method.TJAccount;
import torravo.sdk.api.model.TJClub;
import torravo.sdk.api.model.TJResult;
import torravo.sdk.util.TJUIHelper;

public class TJListItemShareFavorite implements View.OnClickListener,
        TJListItem {

    /**
     * Club shown and changed by this row; the same instance is flipped on a successful favorite
     * update and carried in the change events.
     */
    TJClub club;

    public TJListItemShareFavorite(TJClub data) {
        club = data;
    }

    public TJClub getClub() {
        return club;
    }

    @Override
    public int getViewType() {
        // The adapter uses this ordinal to create the ViewHolderShareFavorite that bindViewHolder
        // casts to.
        return TJAdapterHelper.ViewType.SHAREFAVORITE.ordinal();
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast assumes the adapter built this holder for the SHAREFAVORITE view type; any
        // other holder throws ClassCastException.
        TJAdapterHelper.ViewHolderShareFavorite viewHolderShareFavorite =
                (TJAdapterHelper.ViewHolderShareFavorite) holder;
        // Background and icon read isFavorited at bind time, so the row shows a toggled state only
        // when it is bound again.
        viewHolderShareFavorite.rl_favorite.setBackgroundDrawable(
                TJUIHelper.getAppContext().getResources()
                        .getDrawable(getClub().isFavorited() ?
                                R.drawable.btn_toggle_favorite_active_normal_xxhdpi :
                                R.drawable.btn_toggle_favorite_normal_xxhdpi));
        viewHolderShareFavorite.iv_favorite_icon.setImageDrawable(
                TJUIHelper.getAppContext().getResources()
                .getDrawable(getClub().isFavorited() ?
                        R.drawable.picture_favorite_active_normal_xxhdpi :
                        R.drawable.picture_favorite_normal_default_xxhdpi));
        // Listeners are set on every bind because holders are recycled; onClick tells the two
        // buttons apart by view id.
        viewHolderShareFavorite.rl_share.setOnClickListener(this);
        viewHolderShareFavorite.rl_favorite.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlFavorite:
                // Toggles the favorite once the user has logged in
                TJUIHelper.CallBackSimple callBackSimple = new TJUIHelper.CallBackSimple() {
                    @Override
                    public void callback() {
                        toggleFavorite();
                    }
                };
                // An authorized session toggles right away; otherwise the auth screen is opened
                // with a message and handed the callback that toggles.
                if (TJApi.getSession().isAuthorized()) {
                    toggleFavorite();
                } else {
                    TJUIHelper.startAuthWithMessage(
                            TJUIHelper.getCurrentActivity(),
                            R.string.TJAuthFavoriteMessage, callBackSimple);
                }
                break;
            case R.id.rlShare:
                // Title and URL are joined with two HTML line breaks and passed through
                // Html.fromHtml, so the shared plain text has them on separate lines with a blank
                // line between.
                ShareHelper.shareText(TJUIHelper.getCurrentActivity(),
                        String.valueOf(Html.fromHtml(getClub().getTitle() + "<br /><br />"
                                + getClub().getUrl())));
                break;
            default:
                break;
        }
    }

    final void toggleFavorite() {
        // Requests the opposite of the current state: a favorited club is removed, an unfavorited
        // one is added.
        updateFavorite(getClub().getId(), TJAccount.FAVTYPE.CLUB.ordinal(),
                !getClub().isFavorited());
    }

    private void updateFavorite(int id, int type, boolean isAdd) {
        Observable<TJResult> tjObservable =
                isAdd ? TJApi.getAccount().favoritesNew(id, type)
                        : TJApi.getAccount().favoritesRemove(id, type);

        // The request runs on a new thread and its result arrives on the main thread, so the club
        // change and event posts happen on the UI thread.
        tjObservable
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TJSubscriber<TJResult>() {
                    @Override
                    public void onResult(TJResult result) {
                        if (result.isResult()) {
                            // The local flag flips only when the server reports success; a failed
                            // result leaves the club as it was.
                            getClub().setFavorited(!getClub().isFavorited());
                            // Each receiver gets its own ClubItemChangedEvent, both carrying the
                            // same club instance.
                            BusProvider.a().post(new ClubItemChangedEvent(getClub()));
                            DataClub.notifyUpdate(new ClubItemChangedEvent(getClub()));
                        }
                    }

                    @Override
                    public void onError(torravo.sdk.api.model.Error error) {
                    }
                });
    }

}
