/*
 * Shows the header row above an entry's comments: a comments button labelled with the count, and a
 * rating block with up and down arrows and an animated score. create inflates the row into a
 * ViewHolder whose fields ButterKnife fills, and bindView fills those views from the Entry held in
 * Data. A tap on an arrow reaches onClick, which checks network, login and authorship before
 * sendVote posts the vote off the main thread. The reply updates this entry and every stored copy
 * with the same id, and it is sent on the RxBus so other listeners can redraw ratings.
 */
package ru.galnelio.osnova.view.listitem;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ru.galnelio.osnova.Auth;
import ru.galnelio.osnova.adapter.OsnovaListItem;
import ru.galnelio.osnova.common.util.rx.OsnovaObserver;
import ru.galnelio.osnova.sdk.API;
import ru.galnelio.osnova.sdk.model.Entry;
import ru.galnelio.osnova.sdk.model.LikesResult;
import ru.galnelio.osnova.sdk.model.OsnovaResultError;
import ru.galnelio.osnova.storage.StorageEntry;
import ru.galnelio.osnova.util.helper.AnalyticsHelper;
import ru.galnelio.osnova.util.helper.DataLoadingHelper;
import ru.galnelio.osnova.util.helper.OsnovaUIHelper;
import ru.galnelio.osnova.util.helper.PluralFormatter;
import ru.galnelio.osnova.util.rx.RxBus;
import ru.galnelio.osnova.util.rx.events.RxEventOnEntryLike;
import ru.galnelio.osnova.view.activity.AuthActivity;
import ru.galnelio.osnova.view.activity.CommentsActivity;
import ru.elbevik.app.torravo.R;

/**
 * The item itself is the click listener for both rating arrows. Each bindView reassigns them, so a
 * tap always acts on the entry of the item last bound to that holder.
 */
public class CommentsHeaderListItem implements View.OnClickListener, OsnovaListItem {
    Data data;

    public CommentsHeaderListItem(Data data) {
        this.data = data;
    }

    @Override
    public boolean isClickable() {
        return false;
    }

    public Data getData() {
        return data;
    }

    @Override
    public int getType() {
        return 16;
    }

    /**
     * The row is inflated without attaching to the parent, because RecyclerView attaches it
     * itself. The holder is built with null root listeners, so only the inner listeners set in
     * bindView react to taps.
     */
    public static RecyclerView.ViewHolder create(ViewGroup parent, int layout, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_comments_header, parent, false), null, null);
    }

    @Override
    public void bindView(RecyclerView.ViewHolder vh, int position) {
        CommentsHeaderListItem.ViewHolder holder = (CommentsHeaderListItem.ViewHolder) vh;

        // With no entry, only the arrow listeners are cleared. Texts, visibility and the container
        // listener keep whatever a previous bind left in a recycled holder.
        if(getData().getEntry() != null) {
            final Entry entry = getData().getEntry();

            // The count is turned into a label through PluralFormatter and the comments_plural
            // string array.
            holder.tv_comments_enter_name.setText(
                    PluralFormatter.formatPlural(
                            entry.getCommentsCount(),
                            OsnovaUIHelper.getResources().getStringArray(R.array.comments_plural)
                    )
            );

            // A count of zero shows the add-comment row and sends a container tap to openComments
            // (launchForAction). Any other count shows the enter row and sends the tap to
            // openAddComment (plain launch). The two rows are toggled together, so exactly one of
            // them is visible.
            if(entry.getCommentsCount() == 0) {
                holder.rl_comments_enter_clicable.setVisibility(View.GONE);
                holder.rl_comments_add_enter_clicable.setVisibility(View.VISIBLE);

                holder.fl_comments_container.setOnClickListener(view -> {
                    openComments();
                });
            } else {
                holder.rl_comments_enter_clicable.setVisibility(View.VISIBLE);
                holder.rl_comments_add_enter_clicable.setVisibility(View.GONE);

                holder.fl_comments_container.setOnClickListener(view -> {
                    openAddComment();
                });
            }

            String rating_count;
            // A hidden rating shows a text in place of the number. Otherwise the sum is printed
            // with its sign; for example, -3 gives "-3".
            if (entry.getLikes().getIsHidden()) {
                rating_count = OsnovaUIHelper.getResources().getString(R.string.widget_footer_entry_rating_hided);
            } else {
                if (entry.getLikes().getSumm() == 0) {
                    rating_count = "0";
                } else {
                    rating_count = String.valueOf(entry.getLikes().getSumm());
                }
            }

            final int rating_text_color;
            // The colour follows the sign of the sum: hidden or 0 uses the zero colour, 7 uses the
            // up colour and -3 uses the down colour.
            if (entry.getLikes().getIsHidden() || entry.getLikes().getSumm() == 0) {
                rating_text_color = R.color.osnova_theme_widget_footer_entry_rating_zero;
            } else if (entry.getLikes().getSumm() > 0) {
                rating_text_color = R.color.osnova_theme_widget_footer_entry_rating_up;
            } else {
                rating_text_color = R.color.osnova_theme_widget_footer_entry_rating_down;
            }

            // The character list is set before setText so the ticker can animate digit changes
            // between binds.
            holder.tv_rating_count.setCharacterLists(TickerUtils.provideNumberList());
            holder.tv_rating_count.setTextColor(OsnovaUIHelper.getResources().getColor(rating_text_color));
            holder.tv_rating_count.setText(rating_count);

            // When likes are disabled, the whole rating block is hidden, but the arrow listeners
            // below are still attached.
            if (entry.isEnabledLikes()) {
                holder.ll_rating_container.setVisibility(View.VISIBLE);

                // isLiked 1 marks the up arrow active, -1 the down arrow, and 0 neither; each
                // arrow that is not active gets its selector drawable. Any other value leaves the
                // drawables from the previous bind in place.
                switch (entry.getLikes().getIsLiked()) {
                    case 1:
                        holder.iv_rating_up.setImageDrawable(AppCompatResources.getDrawable(OsnovaUIHelper.getAppContext(), R.drawable.osnova_theme_icon_rating_up_active));
                        holder.iv_rating_down.setImageDrawable(AppCompatResources.getDrawable(OsnovaUIHelper.getAppContext(), R.drawable.osnova_theme_rating_down_selector));
                        break;
                    case -1:
                        holder.iv_rating_up.setImageDrawable(AppCompatResources.getDrawable(OsnovaUIHelper.getAppContext(), R.drawable.osnova_theme_rating_up_selector));
                        holder.iv_rating_down.setImageDrawable(AppCompatResources.getDrawable(OsnovaUIHelper.getAppContext(), R.drawable.osnova_theme_icon_rating_down_active));
                        break;
                    case 0:
                        holder.iv_rating_up.setImageDrawable(AppCompatResources.getDrawable(OsnovaUIHelper.getAppContext(), R.drawable.osnova_theme_rating_up_selector));
                        holder.iv_rating_down.setImageDrawable(AppCompatResources.getDrawable(OsnovaUIHelper.getAppContext(), R.drawable.osnova_theme_rating_down_selector));
                        break;
                    default:
                        break;
                }
            } else {
                holder.ll_rating_container.setVisibility(View.GONE);
            }

            holder.iv_rating_up.setOnClickListener(this);
            holder.iv_rating_down.setOnClickListener(this);
        } else {
            holder.iv_rating_up.setOnClickListener(null);
            holder.iv_rating_down.setOnClickListener(null);
        }
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * Both methods open CommentsActivity for the bound entry's id on the activity that
     * OsnovaUIHelper reports as current, and both need a non-null entry.
     */
    final void openComments() {
        CommentsActivity.launchForAction(OsnovaUIHelper.getCurrentActivity(), this.getData().getEntry().getId());
    }

    final void openAddComment() {
        CommentsActivity.launch(OsnovaUIHelper.getCurrentActivity(), this.getData().getEntry().getId());
    }

    private void voteUp() {
        sendVote(1);
    }

    private void voteDown() {
        sendVote(-1);
    }

    /**
     * The request runs on the io scheduler, and its result is delivered on the main thread, which
     * the Toast in the callbacks needs. sign is kept so the callback can choose the analytics
     * event name.
     */
    private void sendVote(int vote) {
        final int sign = vote;
        API.getInstance().getService().entryLikes(this.getData().getEntry().getId(), sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OsnovaObserver<LikesResult>() {
                    @Override
                    public void onResult(LikesResult likesResult) {
                        AnalyticsHelper.sendEvent(OsnovaUIHelper.getAppContext(), (sign > 0) ? "article_vote_up" : "article_vote_down");

                        // The Likes from the reply replace the rating of the bound entry and of
                        // every Entry that StorageEntry holds under the same id, so lists holding
                        // their own copies see the new score.
                        CommentsHeaderListItem.this.getData().getEntry().setLikes(likesResult.getResult().toLikes());

                        List<Entry> entries = StorageEntry.getInstance(OsnovaUIHelper.getCurrentActivity()).getEntries(CommentsHeaderListItem.this.getData().getEntry().getId());
                        for (Entry entry : entries) {
                            entry.setLikes(likesResult.getResult().toLikes());
                        }

                        // Отсылаем сообщение в шину для перерисовки оценок для сущности
                        RxBus.getInstance().send(
                                new RxEventOnEntryLike(
                                        CommentsHeaderListItem.this.getData().getEntry().getId(),
                                        likesResult.getResult().toLikes()
                                )
                        );
                    }

                    @Override
                    public void onFailure(OsnovaResultError error) {
                        // On error only the message is shown, and the bound entry keeps its old
                        // rating.
                        Toast.makeText(OsnovaUIHelper.getCurrentActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Checks run in this order: network, then login (which opens AuthActivity), then own entry
        // (which shows error_rate_entry_self). A vote is sent only when all three pass, and clicks
        // on views with other ids do nothing.
        if (!DataLoadingHelper.isNetworkAvailable(OsnovaUIHelper.getAppContext())) {
            Toast.makeText(OsnovaUIHelper.getAppContext(), R.string.osnova_common_error_no_internet, Toast.LENGTH_SHORT).show();
            return;
        }

        int view_id = view.getId();
        switch (view_id) {
            case R.id.rating_up:
                if (!Auth.getInstance().isLoggedIn()) {
                    AuthActivity.launch(OsnovaUIHelper.getCurrentActivity());
                    return;
                }

                // Voting on one's own entry is refused locally, before any request, by comparing
                // the author's id with the logged-in user's id.
                if (this.getData().getEntry().getAuthor().getId().equals(Auth.getInstance().getUser().getId())) {
                    OsnovaUIHelper.showToastResource(R.string.error_rate_entry_self);
                    return;
                }

                // bindView does not run again here, so this row's arrows and score change only
                // when the row is bound again or something reacting to the bus event redraws it.
                voteUp();
                break;
            case R.id.rating_down:
                if (!Auth.getInstance().isLoggedIn()) {
                    AuthActivity.launch(OsnovaUIHelper.getCurrentActivity());
                    return;
                }

                if (this.getData().getEntry().getAuthor().getId().equals(Auth.getInstance().getUser().getId())) {
                    OsnovaUIHelper.showToastResource(R.string.error_rate_entry_self);
                    return;
                }

                voteDown();
                break;
        }
    }

    /**
     * Holds the entry that the header shows. getEntry may return null, and bindView handles that
     * case.
     */
    public static class Data {
        private Entry entry;

        public Data(Entry e) {
            this.entry = e;
        }

        public Entry getEntry() {
            return entry;
        }
    }

    /**
     * The view fields stay null until ButterKnife.bind at the end of the constructor fills them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View root;

        @BindView(R.id.comments_container)
        FrameLayout fl_comments_container;
        @BindView(R.id.comments_enter_clicable)
        RelativeLayout rl_comments_enter_clicable;
        @BindView(R.id.comments_enter_icon)
        ImageView iv_comments_enter_icon;
        @BindView(R.id.comments_enter_name)
        TextView tv_comments_enter_name;
        @BindView(R.id.comments_add_enter_clicable)
        RelativeLayout rl_comments_add_enter_clicable;
        @BindView(R.id.comments_add_enter_icon)
        ImageView iv_comments_add_enter_icon;
        @BindView(R.id.comments_add_enter_name)
        TextView tv_comments_add_enter_name;

        @BindView(R.id.rating_container)
        LinearLayout ll_rating_container;
        @BindView(R.id.rating_up)
        ImageView iv_rating_up;
        @BindView(R.id.rating_down)
        ImageView iv_rating_down;
        @BindView(R.id.rating_count)
        TickerView tv_rating_count;

        public ViewHolder(View view, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
            super(view);

            this.root = view;
            // The root listeners are whatever the caller passes; create passes null for both.
            this.root.setOnClickListener(onClickListener);
            this.root.setOnLongClickListener(onLongClickListener);

            ButterKnife.bind(this, view);
        }
    }
}
