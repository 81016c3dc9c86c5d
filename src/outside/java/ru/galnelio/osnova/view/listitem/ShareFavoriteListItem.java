/*
 * A list row with share and favorite buttons for one Entry wrapped in Data. bindViewHolder paints
 * the favorite button from the entry's favorited flag and makes this item the click listener for
 * both buttons, so onClick tells them apart by view id. Share builds a plain-text message from the
 * title and a link. Favorite sends an add or remove request off the main thread and, on success,
 * flips the flag on matching cached entries in both storages, logs an analytics event and posts an
 * RxBus event. The result handler touches no views, so the button's look changes only when the row
 * is bound again.
 */
package ru.galnelio.osnova.view.listitem;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ru.galnelio.osnova.AppConfiguration;
import ru.galnelio.osnova.Auth;
import ru.galnelio.osnova.adapter.OsnovaListItem;
import ru.galnelio.osnova.common.util.rx.OsnovaObserver;
import ru.galnelio.osnova.sdk.API;
import ru.galnelio.osnova.sdk.methods.OsnovaMethods;
import ru.galnelio.osnova.sdk.model.Entry;
import ru.galnelio.osnova.sdk.model.FavoriteResult;
import ru.galnelio.osnova.sdk.model.OsnovaResultError;
import ru.galnelio.osnova.storage.StorageEntry;
import ru.galnelio.osnova.storage.StorageEntryNews;
import ru.galnelio.osnova.util.helper.AnalyticsHelper;
import ru.galnelio.osnova.util.helper.OsnovaUIHelper;
import ru.galnelio.osnova.util.helper.ShareHelper;
import ru.galnelio.osnova.util.rx.RxBus;
import ru.galnelio.osnova.util.rx.events.RXEventOnFavoriteNew;
import ru.galnelio.osnova.util.rx.events.RXEventOnFavoriteRemove;
import ru.galnelio.osnova.view.activity.AuthActivity;
import ru.elbevik.app.torravo.R;

public class ShareFavoriteListItem implements View.OnClickListener, OsnovaListItem {

    public static class Data {
        Entry entry;

        public Data(Entry entry) {
            this.entry = entry;
        }

        public Entry getEntry() {
            return entry;
        }
    }

    /**
     * bindViewHolder and onClick dereference data and its entry without null checks, so both must
     * be set before the row is bound or clicked.
     */
    Data data;

    public ShareFavoriteListItem(Data data) {
        this.data = data;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }
    
    public Data getData() {
        return data;
    }

    @Override
    public int getViewType() {
        return 30;
    }

    public static RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_sharefavorite, parent, false),
                null, null
        );
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShareFavoriteListItem.ViewHolder viewHolder = (ShareFavoriteListItem.ViewHolder)holder;

        // The border background and the icon are both chosen from the same isFavorited value: the
        // gold border with the active icon when true, the other pair otherwise.
        viewHolder.rl_favorite.setBackgroundDrawable(OsnovaUIHelper.getAppContext().getResources().getDrawable(getData().getEntry().isFavorited() ? R.drawable.osnova_theme_round_background_white_withgoldborder_selector : R.drawable.osnova_theme_round_background_white_withborder_selector));
        viewHolder.iv_favorite_icon.setImageDrawable(AppCompatResources.getDrawable(OsnovaUIHelper.getAppContext(), getData().getEntry().isFavorited() ? R.drawable.osnova_theme_fav_active : R.drawable.osnova_theme_article_fav));

        // This item, not the holder, receives the clicks, so a recycled holder acts for whichever
        // item bound it last.
        viewHolder.rl_share.setOnClickListener(this);
        viewHolder.rl_favorite.setOnClickListener(this);
    }

    @Override
    public void onViewAttachedToWindow(View itemView, int position) {

    }

    @Override
    public void onViewDetachedFromWindow(View itemView, int position) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share:
                String entryUrl = getData().getEntry().getUrl();
                // A missing or empty URL falls back to the base URL, a slash and the entry id; for
                // id 42 that is the base URL followed by "/42".
                if (entryUrl == null || entryUrl.length() == 0) {
                    AppConfiguration conf = new AppConfiguration();
                    entryUrl = conf.getBaseUrl() + "/" + getData().getEntry().getId();
                }
                // Html.fromHtml turns the two break tags into line breaks between title and link
                // and also parses any markup in the title; String.valueOf then takes the plain
                // text.
                ShareHelper.shareText(OsnovaUIHelper.getCurrentActivity(), String.valueOf(Html.fromHtml(getData().getEntry().getTitle() + "<br /><br />" + entryUrl)));
                break;
            case R.id.favorite:
                // Logged-out users are sent to the auth screen and no request is made.
                if (!Auth.getInstance().isLoggedIn()) {
                    AuthActivity.launch(OsnovaUIHelper.getCurrentActivity());
                } else {
                    // Captured once so that the request choice, the new flag value, the analytics
                    // name and the bus event all agree even if the entry changes before the
                    // response arrives; for example, true selects userMeFavoritesRemove, sets
                    // cached entries to false, logs article_favorite_remove and posts
                    // RXEventOnFavoriteRemove.
                    final boolean isWasFavorited = getData().getEntry().isFavorited();
                    Observable<FavoriteResult> getObservable;
                    if (isWasFavorited) {
                        getObservable = API.getInstance().getMethods().userMeFavoritesRemove(getData().getEntry().getId(), OsnovaMethods.Methods.FavoriteTypes.ENTRY.ordinal());
                    } else {
                        getObservable = API.getInstance().getMethods().userMeFavoritesAdd(getData().getEntry().getId(), OsnovaMethods.Methods.FavoriteTypes.ENTRY.ordinal());
                    }
                    // The request runs on the io scheduler and the result is delivered on the main
                    // thread, where the toast and the bus send happen.
                    getObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                            new OsnovaObserver<FavoriteResult>() {
                                @Override
                                public void onResult(FavoriteResult data) {
                                    // A response whose result is false changes nothing and shows
                                    // no message.
                                    if (data.getResult().getResult())  {
                                        // Keep cached copies of the entry in sync with the new state
                                        for (Entry entry:StorageEntry.getInstance(OsnovaUIHelper.getCurrentActivity()).getEntriesById(ShareFavoriteListItem.this.getData().getEntry().getId())) {
                                            // getEntriesById may return several entries per
                                            // storage; each one is set, and an empty result sets
                                            // none.
                                            entry.setFavorited(!isWasFavorited);
                                        }
                                        for (Entry entry:StorageEntryNews.getInstance(OsnovaUIHelper.getCurrentActivity()).getEntriesById(ShareFavoriteListItem.this.getData().getEntry().getId())) {
                                            entry.setFavorited(!isWasFavorited);
                                        }
                                        AnalyticsHelper.sendEvent(OsnovaUIHelper.getAppContext(), isWasFavorited ? "article_favorite_remove" : "article_favorite_add");
                                        RxBus.getInstance().send(isWasFavorited ? new RXEventOnFavoriteRemove(ShareFavoriteListItem.this.getData().getEntry().getId(), OsnovaMethods.Methods.FavoriteTypes.ENTRY.ordinal()) : new RXEventOnFavoriteNew(ShareFavoriteListItem.this.getData().getEntry().getId(), OsnovaMethods.Methods.FavoriteTypes.ENTRY.ordinal()));
                                    }
                                }

                                @Override
                                public void onFailure(OsnovaResultError error) {
                                    // A request failure shows the error's message as a toast; the
                                    // flag and the caches are left as they were.
                                    Toast.makeText(OsnovaUIHelper.getAppContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                    );
                }
                break;
            default:
                break;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View root;
        @BindView(R.id.share)
        public RelativeLayout rl_share;
        @BindView(R.id.favorite)
        public RelativeLayout rl_favorite;
        @BindView(R.id.favorite_icon)
        public ImageView iv_favorite_icon;

        /**
         * The passed listeners go on the root view; createViewHolder passes null for both.
         */
        public ViewHolder(View itemView, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
            super(itemView);

            root = itemView;
            root.setOnClickListener(clickListener);
            root.setOnLongClickListener(longClickListener);

            ButterKnife.bind(this, itemView);
        }
    }
}
