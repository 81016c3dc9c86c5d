/*
 * Shows a settings list of TweetsBlacklistItem rows in a RecyclerView with three row kinds. Each
 * item reports its view type, which onCreateViewHolder reads as an ordinal of TYPE to choose one
 * of three layouts. All three layouts share one ViewHolder class, and the item itself fills the
 * holder in bind. The one click listener given to the constructor is attached in every holder to
 * whichever clickable containers its layout has. setItems swaps the whole list and redraws every
 * row.
 */
package ru.elbevik.app.torravo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.view.listitem.TweetsBlacklistItem;
import ru.elbevik.app.torravo.view.widget.TextViewTJ;

public class TweetsSettingsAdapter extends RecyclerView.Adapter<TweetsSettingsAdapter.ViewHolder> {
    private final Context context;
    /**
     * Held by reference, so changes made to the caller's list appear on the next redraw; it must
     * not be null, since getItemCount calls size on it.
     */
    private ArrayList<TweetsBlacklistItem> items;

    private View.OnClickListener clickListener;

    public enum TYPE {
        TITLE, USER, DESCRIPTION
    }

    public TweetsSettingsAdapter(Context context, ArrayList<TweetsBlacklistItem> items, View.OnClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        View rootView;
        @BindView(R.id.fl_block)
        public FrameLayout fl_block;
        @BindView(R.id.tv_name)
        public TextViewTJ tv_name;
        @BindView(R.id.tv_screen_name)
        public TextViewTJ tv_screen_name;

        @BindView(R.id.rl_user_container)
        public RelativeLayout rl_user_container;
        @BindView(R.id.iv_avatar)
        public ImageView iv_avatar;

        public ViewHolder(View itemView, View.OnClickListener clickListener) {
            super(itemView);
            this.rootView = itemView;
            ButterKnife.bind(this, itemView);
            // Either view may be absent from the inflated layout, leaving its field null, so each
            // is checked before the shared click listener is attached.
            if (fl_block != null)fl_block.setOnClickListener(clickListener);
            if (rl_user_container != null) rl_user_container.setOnClickListener(clickListener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The value must be 0, 1 or 2, because onCreateViewHolder indexes TYPE.values() with it: 0
        // is TITLE, 1 is USER, 2 is DESCRIPTION, and any other value throws
        // ArrayIndexOutOfBoundsException there.
        return getItems().get(position).getViewType();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        // The order of the TYPE constants is part of the contract with the items' view types, so
        // reordering or inserting a constant changes which layout each item gets.
        switch (TYPE.values()[viewType]){
            case TITLE:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_settings_tweets_blacklist_item_title, parent, false);
                viewHolder = new ViewHolder(view, clickListener);
                break;
            case USER:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_settings_tweets_blacklist_item_user, parent, false);
                viewHolder = new ViewHolder(view2, clickListener);
                break;
            case DESCRIPTION:
                View view3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_settings_tweets_blacklist_item_desc, parent, false);
                viewHolder = new ViewHolder(view3, clickListener);
                break;
        }
        return viewHolder;
    }

    public void setItems(ArrayList<TweetsBlacklistItem> itemsILast) {
        items = itemsILast;
        // notifyDataSetChanged rebinds every visible row, not only the ones that differ.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Filling the row is left to the item; it gets a holder of the matching layout because
        // view type and binding both read the same position.
        getItems().get(position).bind(holder, position);
    }

    public ArrayList<TweetsBlacklistItem> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
