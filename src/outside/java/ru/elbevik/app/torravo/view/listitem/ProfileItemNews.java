package ru.elbevik.app.torravo.view.listitem;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;

import ru.elbevik.app.torravo.adapter.TJAdapterHelper;
import ru.elbevik.app.torravo.util.PicassoCustomCache;
import ru.elbevik.app.torravo.view.activity.TJFragmentContainerActivity;
import ru.elbevik.app.torravo.view.widget.CircleTransformation;

import torravo.sdk.api.model.TJNewsNews;
import torravo.sdk.util.TJUIHelper;

/**
 * View list item - news
 */
public class ProfileItemNews implements View.OnClickListener, TJListItem {

    private TJNewsNews news;

    /**
     * Holds the news item as given. bindViewHolder needs news.rating and news.source to be
     * non-null.
     */
    public ProfileItemNews(TJNewsNews news) {
        this.news = news;
    }

    @Override
    public int getViewType() {
        return TJAdapterHelper.ViewType.NEWS.ordinal();
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final Context context = TJUIHelper.getCurrentActivity();
        final TJAdapterHelper.ViewHolderNews holder =
                (TJAdapterHelper.ViewHolderNews) viewHolder;

        // Holders are recycled, so the listener is set on every bind to point at this item rather
        // than the previous one.
        holder.rootView.setOnClickListener(this);
        // The title is inserted as raw HTML, so any markup in it is rendered. The three &#160; are
        // non-breaking spaces, which don't collapse into one as plain spaces would. For title "A"
        // and total 7 this shows "A", a fixed gap, then a small grey "7".
        holder.tv_title.setText(Html.fromHtml(news.title + "&#160;&#160;&#160;<font color='#bfbfbf'><small>" + news.rating.total + "</small></font>"));
        PicassoCustomCache.getPicasso(context)
                .load(news.source.favicon)
                .placeholder(2131689619)
                .error(2131689619)
                .transform(new CircleTransformation())
                .into(holder.iv_cover);
    }

    @Override
    public void onClick(View view) {
        final Context context = TJUIHelper.getCurrentActivity();
        // Passes the whole news object as the "news" extra to fragment 11.
        context.startActivity(new Intent(context, TJFragmentContainerActivity.class)
                .putExtra("id_fragment", 11)
                .putExtra("news", news)
        );
    }
}
