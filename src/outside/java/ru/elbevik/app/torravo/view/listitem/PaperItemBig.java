/*
 * Binds one paper as a large row: the big picture, title, optional subtitle, comment count, hit
 * count and an optional border. The picture URL falls back from picture_big_url to
 * picture_big_url_original. A tap on the comment counter opens the comments screen through
 * TJFragmentContainerActivity.
 */
package ru.elbevik.app.torravo.view.listitem;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.adapter.PaperAdapter;
import ru.elbevik.app.torravo.util.PicassoCustomCache;
import ru.elbevik.app.torravo.view.activity.TJFragmentContainerActivity;

import torravo.sdk.api.model.TJPaper;

public class PaperItemBig  implements View.OnClickListener, PaperItem {

    TJPaper paper;
    private final Context context;

    /**
     * Defaults to true; only the three-argument constructor can turn the border off.
     */
    private boolean withBorder = true;


    public PaperItemBig(Context context, TJPaper data) {
        paper = data;
        this.context =  context;
    }

    public PaperItemBig(Context context, TJPaper data, boolean withBorder) {
        paper = data;
        this.context =  context;
        this.withBorder = withBorder;
    }

    @Override
    public int getViewType() {
        return PaperAdapter.RowType.BIG.ordinal();
    }

    @Override
    public TJPaper getPaper() {
        return paper;
    }



    @Override
    public void bindViewHolder(PaperAdapter.ViewHolder holder, int position) {

        // A URL counts as present only when it is non-null and non-empty. picture_big_url wins
        // when present; otherwise the original URL is used.
        if ((paper.picture_big_url != null && paper.picture_big_url.length() > 0) || (paper.picture_big_url_original != null&& paper.picture_big_url_original.length() > 0)) {

            PicassoCustomCache.getPicasso(context).load(paper.picture_big_url != null && paper.picture_big_url.length() > 0 ? paper.picture_big_url : paper.picture_big_url_original)
                    .placeholder(R.color.block_image_loading_big).error(R.color.block_image_loading_big)
                    .into(holder.iv_image);

        } else {

            // With no URL at all, the fixed path "/" is requested with the same placeholder and
            // error colour, so this image view's earlier request is replaced.
            PicassoCustomCache.getPicasso(context).load("/")
                    .placeholder(R.color.block_image_loading_big).error(R.color.block_image_loading_big)
                    .into(holder.iv_image);
        }

        holder.ll_comments_count.setOnClickListener(this);
        holder.tv_title.setText(this.paper.title);

        // SUBTITLE
        if (this.paper.subtitle != null && this.paper.subtitle.length() > 0){
            holder.tv_subtitle.setVisibility(View.VISIBLE);
            holder.tv_subtitle.setText(this.paper.subtitle);
        } else {
            holder.tv_subtitle.setVisibility(View.GONE);
        }

        holder.tv_cm.setText(this.paper.comments_count+"");
        // Grouping separators follow the default locale; for example, 1234567 hits shows as
        // 1,234,567 in an English locale.
        holder.tv_wt.setText(String.format("%,d", this.paper.hits));


        // Visibility is set in both branches because the holder may still show the border state of
        // an item bound before.
        if (!withBorder) {
            holder.fl_border.setVisibility(View.GONE);
        } else {
            holder.fl_border.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_ph_comments_count:
                // Passes fragment id 5, this paper's id, type 0 and from_paper false as extras to
                // the container activity.
                context.startActivity(new Intent(context, TJFragmentContainerActivity.class)
                        .putExtra("id_fragment", 5)
                        .putExtra("id", this.getPaper().id)
                        .putExtra("type", 0)
                        .putExtra("from_paper", false)
                );

                break;
        }
    }


}
