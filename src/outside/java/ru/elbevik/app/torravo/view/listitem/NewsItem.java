/*
 * Contract for news list rows: the adapter view type, binding into a NewsAdapter holder, and the
 * backing news object.
 */
package ru.elbevik.app.torravo.view.listitem;

import ru.elbevik.app.torravo.adapter.NewsAdapter;

import torravo.sdk.api.model.TJNewsNews;

public interface NewsItem {

    int getViewType();

    void bindViewHolder(NewsAdapter.ViewHolder holder, int position);

    /**
     * @return data object
     */
    TJNewsNews getNews();
}
