/*
 * Shows one news list in a RecyclerView without holding the items itself: every count, type and
 * bind reads the list stored in DataNews under the adapter's tag and list position. Holders
 * inflate a single row layout, get their cover and title views bound by ButterKnife, and forward
 * row clicks to the listener given to the constructor. Each item binds its own holder, so the
 * adapter only looks up the item and hands off to it.
 */
package ru.elbevik.app.torravo.adapter;

import android.content.Context;
import android.support.design.R;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import ru.elbevik.app.torravo.model.DataNews;
import ru.elbevik.app.torravo.view.listitem.NewsItem;

import torravo.sdk.api.model.TJNewsNews;

public class NewsAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private final int listPosition;
    private final String tag;
    private final Context context;
    private View.OnClickListener clickListener;

    public NewsAdapter(String tag, int listPosition, Context ctx, View.OnClickListener onClickListener) {
        this.context = ctx;
        this.tag = tag;
        this.listPosition = listPosition;
        this.clickListener = onClickListener;
    }

    public TJNewsNews getNews(int position) {
        // The news comes from the same stored list as the count, so position must be below
        // getItemCount().
        return DataNews.get(tag, context).getCreatedItem(listPosition).get(position).getNews();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is taken from the stored item itself, yet every holder is created from the
        // same row layout whatever the type.
        return DataNews.get(tag, context).getCreatedItem(listPosition).get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed for layout params but the view is not attached, since RecyclerView
        // attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(2130968811, parent, false);
        ViewHolder holder = new ViewHolder(view, clickListener);
        return holder;
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        DataNews.get(tag, context).getCreatedItem(listPosition).get(position).bindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        ArrayList<NewsItem> list = (ArrayList<NewsItem>) DataNews.get(tag, context).getCreatedItem(listPosition);
        // A missing list for this tag and position counts as empty, so the view shows no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public void onClick(View v) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final View rootView;

        @BindView(2131820903)
        public ImageView iv_cover;

        @BindView(R.id.title)
        public TextView tv_title;

        public ViewHolder(View itemView, View.OnClickListener clickListener) {
            super(itemView);
            rootView = itemView;
            // The root view carries the listener passed to the adapter, so a tap anywhere on the
            // row goes there.
            rootView.setOnClickListener(clickListener);

            // Binding runs after super(itemView) so the annotated fields are filled from this
            // row's views.
            ButterKnife.bind(ViewHolder.this, itemView);
        }

    }

    public enum RowType {
        SIMPLE
    }
}
