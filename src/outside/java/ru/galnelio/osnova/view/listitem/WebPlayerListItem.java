/*
 * Shows a non-clickable list row that holds a web video player. The item keeps a URL in its Data
 * and passes it to the player on every bind, so a recycled holder loads the URL of the item that
 * bound it last. The attach and detach callbacks do nothing.
 */
package ru.galnelio.osnova.view.listitem;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.galnelio.osnova.adapter.OsnovaListItem;
import ru.galnelio.osnova.view.widget.webplayer.WebPlayerView;
import ru.elbevik.app.torravo.R;

public class WebPlayerListItem implements OsnovaListItem {
    private Data data;

    public static class Data {
        private String url;

        public Data(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View root;

        @BindView(R.id.webplayer) WebPlayerView webPlayerView;

        public ViewHolder(View itemView, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
            super(itemView);

            this.root = itemView;
            this.root.setOnClickListener(onClickListener);
            this.root.setOnLongClickListener(onLongClickListener);

            ButterKnife.bind(this, itemView);
        }
    }

    public WebPlayerListItem(Data data) {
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
    public int getViewType() {
        // View type id kept apart from the MAX_VALUE - 2 and MAX_VALUE - 3 used by the tweet
        // items.
        return Integer.MAX_VALUE -1;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder)holder;

        // The URL is loaded again on every bind, even when the same item rebinds the same holder.
        viewHolder.webPlayerView.loadVideo(getData().getUrl());
    }


    @Override
    public void onViewAttached(View view, int adapterPosition) {

    }

    @Override
    public void onViewDetached(View view, int adapterPosition) {

    }
}
