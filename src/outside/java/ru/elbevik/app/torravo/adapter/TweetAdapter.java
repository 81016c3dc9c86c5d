/*
 * Feeds a RecyclerView with tweet rows held by DataTweet under this adapter's tag. On every call,
 * the count, view type and binding for each position are asked of the item that DataTweet.get(tag,
 * context) returns; this class only inflates the row layout and wraps it in a ViewHolder that
 * ButterKnife fills. hasFooter always answers false for this adapter.
 */
package ru.elbevik.app.torravo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.model.DataTweet;
import ru.elbevik.app.torravo.view.listitem.FooterItemMore;
import ru.elbevik.app.torravo.view.widget.MediaView;
import ru.elbevik.app.torravo.view.widget.TextViewTJ;

public class TweetAdapter extends LoadingTJRecyclerViewAdapter {

    private final String tag;
    Context context5;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    LayoutInflater inflater5;

    // RowType is the list of different types of row which you are planning to show in recycler view.
    public static enum RowType {
        /**
         * Item view types are the ordinals of these constants, since createBasicViewHolder reads
         * them back with values()[viewType].
         */
        SIMPLE, IMAGE, GIF, VIDEO
    }

    public TweetAdapter(final String tag, Context context, View.OnClickListener listener, FooterItemMore.MoreListener m) {
        super(context, m);
        this.context5 = context;
        this.tag = tag;
        this.clickListener = listener;
        inflater5 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public boolean hasFooter() {
        return false;
    }

    /**
     * Declared as an inner, non-static class, so each holder keeps a reference to the adapter that
     * created it and can only be constructed through an adapter instance.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;

        @BindView(R.id.iv_avatar) public ImageView iv_avatar;
        @BindView(R.id.tv_full_name)  public TextViewTJ tv_full_name;
        @BindView(R.id.tv_username)  public TextView tv_username;
        @BindView(android.support.design.R.id.text) public TextViewTJ tv_text;
        @BindView(android.support.design.R.id.time)  public TextView tv_time;
        @BindView(R.id.tv_retweet)  public TextView tv_retweet;
        @BindView(R.id.tv_favorite)  public TextView tv_favorite;
        @BindView(R.id.mv_media_content)  public MediaView mv_media_content;

        @BindView(R.id.ll_retweet_container)
        public LinearLayout ll_retweet_container;

        @BindView(R.id.ll_favorite_container)
        public LinearLayout ll_favorite_container;

        @BindView(R.id.ll_share_container)
        public LinearLayout ll_share_container;

        /**
         * The click and long-click listeners go on the root view so the whole row reacts.
         * ButterKnife.bind then fills the fields and throws if one of the three required
         * containers is missing.
         */
        public ViewHolder(View itemView, View.OnClickListener listeneer, View.OnLongClickListener longClickListener) {
            super(itemView);
            this.rootView = itemView;
            rootView.setOnClickListener(listeneer);
            rootView.setOnLongClickListener(longClickListener);
            ButterKnife.bind(this, itemView);
        }

    }

    @Override
    public RecyclerView.ViewHolder createBasicViewHolder(ViewGroup parent, int viewType) {
        // All four row types inflate the same tweet_list_item layout, so the type matters only to
        // the item that binds the row. A type outside 0..3 throws ArrayIndexOutOfBoundsException.
        RowType value = TweetAdapter.RowType.values()[viewType];
        View v;
        switch (value) {
            case SIMPLE:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.tweet_list_item, parent, false);
                break;
            case IMAGE:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.tweet_list_item, parent, false);
                break;
            default:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.tweet_list_item, parent, false);
                break;
        }

        return new ViewHolder(v, clickListener, longClickListener);
    }

    @Override
    public void bindBasicViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast assumes the holder was made by createBasicViewHolder above.
        DataTweet.get(this.tag, context5).getCreatedItem(position).bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public int getBasicItemCount() {
        // The count and view types are read from DataTweet on each call rather than kept here, so
        // they follow whatever list it holds for this tag at that moment.
        return DataTweet.get(this.tag, context5).getCreatedItems().size();
    }

    @Override
    public int getBasicItemViewType(int position) {
        return DataTweet.get(this.tag, context5).getCreatedItem(position).getViewType();
    }
}
