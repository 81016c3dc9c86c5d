/*
 * Binds one news entry as a simple list row: the title followed by its rating total, plus a round
 * source favicon.
 */
package ru.elbevik.app.torravo.view.listitem;

import android.content.Context;
import android.text.Html;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.adapter.NewsAdapter;
import ru.elbevik.app.torravo.util.PicassoCustomCache;
import ru.elbevik.app.torravo.view.widget.CircleTransformation;

import torravo.sdk.api.model.TJNewsNews;

public class NewsItemSimple implements NewsItem {

    TJNewsNews news;
    Context context;

    public NewsItemSimple(Context context, TJNewsNews data, int listPos) {
        news = data;
        // Writes the list position into the news object's app data, so the shared TJNewsNews
        // itself changes, not only this wrapper.
        getNews().app.listPos = listPos;
        this.context = context;
    }

    @Override
    public int getViewType() {
        return NewsAdapter.RowType.SIMPLE.ordinal();
    }

    @Override
    public TJNewsNews getNews() {
        return news;
    }


    @Override
    public void bindViewHolder(NewsAdapter.ViewHolder holder, int position) {
        // Three non-breaking spaces separate the title from the rating total, which is drawn small
        // and grey; for example, title "A" with total 5 renders as "A   5".
        holder.tv_title.setText(Html.fromHtml(news.title + "&#160;&#160;&#160;" + "<font color='#bfbfbf'><small>" + news.rating.total + "</small></font>"));

        PicassoCustomCache.getPicasso(context).load(news.source.favicon)
                .placeholder(R.color.block_icon_news).error(R.color.block_icon_news)
                .transform(new CircleTransformation())
                .into(holder.iv_cover);

    }
}
