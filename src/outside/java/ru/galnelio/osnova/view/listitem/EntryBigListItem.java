/*
 * Large entry card, view type 1, showing a title with an optional top badge, cover media, intro,
 * header and footer. The static createViewHolder inflates listitem_entry_big, and bindViewHolder
 * fills it from the Entry in Data. It builds the badge title once through EntryBaseItem's helpers
 * and registers this item as the click listener of EntryHeader and EntryFooter. Rating callbacks
 * lead to sendVote, which sends a like request off the main thread. On success it updates every
 * stored copy of the entry and broadcasts the new likes on RxBus. The comments callback opens
 * CommentsActivity only when the network is available.
 */
package ru.galnelio.osnova.view.listitem;

import android.graphics.drawable.BitmapDrawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ru.galnelio.osnova.adapter.OsnovaListItem;
import ru.galnelio.osnova.common.util.rx.OsnovaObserver;
import ru.galnelio.osnova.sdk.API;
import ru.galnelio.osnova.sdk.model.Badge;
import ru.galnelio.osnova.sdk.model.Entry;
import ru.galnelio.osnova.sdk.model.LikesResult;
import ru.galnelio.osnova.sdk.model.OsnovaResultError;
import ru.galnelio.osnova.storage.StorageEntry;
import ru.galnelio.osnova.util.helper.AnalyticsHelper;
import ru.galnelio.osnova.util.helper.DataLoadingHelper;
import ru.galnelio.osnova.util.helper.OsnovaUIHelper;
import ru.galnelio.osnova.util.rx.RxBus;
import ru.galnelio.osnova.util.rx.events.RxEventOnEntryLike;
import ru.galnelio.osnova.view.activity.CommentsActivity;
import ru.galnelio.osnova.view.activity.EntrySingleActivity;
import ru.galnelio.osnova.view.widget.CenteredImageSpan;
import ru.galnelio.osnova.view.widget.EntryFooter;
import ru.galnelio.osnova.view.widget.EntryHeader;
import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.galnelio.osnova.view.widget.medaview.OsnovaMediaView;
import ru.elbevik.app.torravo.R;

public class EntryBigListItem extends EntryBaseItem implements OsnovaListItem, EntryFooter.ClickListener, EntryHeader.ClickListener {

    @Override
    public boolean isClickable() {
        return true;
    }

    public EntryBigListItem(EntryBaseItem.Data data) {
        super(data);
    }

    @Override
    public int getItemType() {
        return 1;
    }

    public static RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, View.OnClickListener cl, View.OnLongClickListener cl_long) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_entry_big, parent, false),
                null,
                null
        );
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder normal_holder = (ViewHolder) holder;  

        // The title span is built only on this item's first bind and reused for later binds.
        if(spannedTitle == null) {

            // The badge is added only when the options allow it and the entry has a badge under
            // "top".
            if(getData().getShowBadge() && getData().getEntry().getBadge("top") != null) {
                Badge badge = getData().getEntry().getBadge("top");

                // For example, the title "News" becomes "News  {comment}": lastIndexOf finds the
                // marker at 6, and the span covers 6 to 15, so the image replaces the marker text.
                // Taking the last occurrence leaves a marker inside the title itself untouched.
                spannedTitle = new SpannableString(getData().getEntry().getTitle()
                        + separator + commentMarker + suffix);

                BitmapDrawable bd_badge = createBadgeDrawable(badge);
                // Bounds are set to the bitmap's own size so the span draws it at that size.
                bd_badge.setBounds(0, 0, bd_badge.getIntrinsicWidth(), bd_badge.getIntrinsicHeight());

                CenteredImageSpan span_badge = new CenteredImageSpan(bd_badge);
                spannedTitle.setSpan(span_badge, spannedTitle.toString().lastIndexOf(commentMarker),
                        spannedTitle.toString().lastIndexOf(commentMarker) + commentMarker.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                );
            } else {
                spannedTitle = new SpannableString(getData().getEntry().getTitle());
            }

        }

        normal_holder.tv_title.setText(spannedTitle);

        normal_holder.mv_media.setTouchEnable(false);
        // createMediaItem returns null when the entry has no cover, and that null is passed
        // straight to setMedia.
        normal_holder.mv_media.setMedia(createMediaItem());

        if(getData().getEntry().getIntro() != null) {
            normal_holder.tv_subtitle.setText(getData().getEntry().getIntro());
            // VISIBLE is set explicitly because a recycled holder may still be GONE from an entry
            // without an intro.
            normal_holder.tv_subtitle.setVisibility(View.VISIBLE);
        } else {
            normal_holder.tv_subtitle.setVisibility(View.GONE);
        }

        // Passing this makes this item receive the footer's and header's click callbacks, such as
        // the rating and comments handlers below.
        normal_holder.eh_entry_footer.bindEntry(getData().getEntry(), this);
        normal_holder.eh_entry_header.setEntry(getData().getEntry(), this);

        // This replaces the null listener set at construction; the entry is read when the click
        // happens.
        normal_holder.root.setOnClickListener(view -> {
            EntrySingleActivity.launch(OsnovaUIHelper.getCurrentActivity(), getData().getEntry());
        });
    }

    /**
     * Returns null when the entry or its cover is missing. Otherwise the media type and URL follow
     * the cover type.
     */
    private OsnovaMediaView.MediaItem createMediaItem() {

        OsnovaMediaView.MediaItem mi = null;
        if(getData().getEntry() != null && getData().getEntry().getCover() != null) {
            mi = new OsnovaMediaView.MediaItem();

            String url = null;
            switch(getData().getEntry().getCover().getType()) {

                // Cover type 2 is shown as IFRAME from its full url; every other type is shown as
                // IMAGE from its thumbnail url.
                case 2:
                    mi.setType(OsnovaMediaView.MediaItem.TYPE.IFRAME);
                    url = getData().getEntry().getCover().getUrl();
                    break;

                default:
                    mi.setType(OsnovaMediaView.MediaItem.TYPE.IMAGE);
                    url = getData().getEntry().getCover().getThumbnailUrl();
                    break;

            }

            // The same url serves as both the cover url and the media url.
            mi.setCoverUrl(url);
            mi.setMediaUrl(url);

            // The size is read without a null check, so any cover that reaches this point must
            // carry one.
            mi.setHeight(getData().getEntry().getCover().getSize().getHeight());
            mi.setWidth(getData().getEntry().getCover().getSize().getWidth());

        }
        return mi;

    }

    @Override
    public void onViewAttached(View v, int position) { }

    @Override
    public void onViewDetached(View v, int position) { }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View root;

        @BindView(R.id.entry_media)
        OsnovaMediaView mv_media;

        @BindView(R.id.title)
        public OsnovaTextView tv_title;

        @BindView(R.id.subtitle)
        public OsnovaTextView tv_subtitle;

        @BindView(R.id.entry_header)
        public EntryHeader eh_entry_header;

        @BindView(R.id.entry_footer)
        public EntryFooter eh_entry_footer;

        public ViewHolder(View itemView, View.OnClickListener cl, View.OnLongClickListener cl_long) {
            super(itemView);
            root = itemView;
            root.setOnClickListener(cl);
            root.setOnLongClickListener(cl_long);

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * i is the vote value: 1 from onRateUp, -1 from onRateDown.
     */
    private void sendVote(int i) {

        // The request runs on the io scheduler and its callbacks return on the main thread, so the
        // toast and the storage updates below run on the UI thread.
        API.getInstance()
                .getService()
                .entryLikes(getData().getEntry().getId(), i)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OsnovaObserver<LikesResult>() {
                    @Override
                    public void onResult(LikesResult result) {

                        // Any positive i logs "article_vote_up"; anything else logs
                        // "article_vote_down".
                        AnalyticsHelper.sendEvent(OsnovaUIHelper.getAppContext(), i > 0 ? "article_vote_up" : "article_vote_down");

                        // Every stored entry with the same id gets the new likes, so other lists
                        // holding this entry show the same count.
                        for(Entry entry : StorageEntry.getInstance(OsnovaUIHelper.getCurrentActivity())
                                .getEntriesById(getData().getEntry().getId())) {
                            entry.setLikes(result.getResult().toLikes());
                        }

                        // The entry id and the new likes go out over RxBus for any subscribers.
                        RxBus.getInstance().send(
                                new RxEventOnEntryLike(
                                        getData().getEntry().getId(),
                                        result.getResult().toLikes()
                                )
                        );

                    }

                    @Override
                    public void onFailure(OsnovaResultError e) {
                        // A failure only shows a short toast with the error message; stored likes
                        // stay as they were.
                        Toast.makeText(OsnovaUIHelper.getCurrentActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

    }

    @Override
    public void onRateUp() {
        sendVote(1);
    }

    @Override
    public void onRateDown() {
        sendVote(-1);
    }

    @Override
    public void onCommentsClicked() {
        // Without network, a no-internet toast is shown instead of opening comments.
        if(DataLoadingHelper.isNetworkAvailable(OsnovaUIHelper.getAppContext())) {
            // The entry id is narrowed with intValue before it is passed to
            // CommentsActivity.launch.
            CommentsActivity.launch(OsnovaUIHelper.getCurrentActivity(), getData().getEntry().getId().intValue());
        } else {
            Toast.makeText(OsnovaUIHelper.getAppContext(), R.string.osnova_common_error_no_internet, Toast.LENGTH_SHORT).show();
        }
    }

}
