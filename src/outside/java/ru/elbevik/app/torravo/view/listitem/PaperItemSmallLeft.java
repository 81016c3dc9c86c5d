/*
 * Binds one paper as a small row with a round thumbnail on the left, title, subtitle, counters, an
 * optional source-domain line and an optional border. Whether the real thumbnail loads depends on
 * which URLs are set and on DataLoadingHelper's Wi-Fi and mobile-image checks. A tap on the domain
 * line opens the wrapped external link. A tap on the comment counter opens the comments screen.
 */
package ru.elbevik.app.torravo.view.listitem;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.adapter.PaperAdapter;
import ru.elbevik.app.torravo.util.PicassoCustomCache;
import ru.elbevik.app.torravo.util.helper.DataLoadingHelper;
import ru.elbevik.app.torravo.util.helper.RegExHelper;
import ru.elbevik.app.torravo.view.activity.TJFragmentContainerActivity;
import ru.elbevik.app.torravo.view.widget.CircleTransformation;

import torravo.sdk.api.model.TJPaper;

public class PaperItemSmallLeft  implements View.OnClickListener, PaperItem {

    TJPaper paper;
    private final Context context;

    private boolean withBorder = true;


    public PaperItemSmallLeft(Context context, TJPaper data) {
        paper = data;
        this.context =  context;
    }

    public PaperItemSmallLeft(Context context, TJPaper data, boolean withBorder) {
        paper = data;
        this.context =  context;
        this.withBorder = withBorder;
    }

    @Override
    public int getViewType() {
        return PaperAdapter.RowType.SMALL_LEFT.ordinal();
    }

    @Override
    public TJPaper getPaper() {
        return paper;
    }



    @Override
    public void bindViewHolder(PaperAdapter.ViewHolder holder, int position) {

        // The image view is shown when either picture_url or picture_url_original is non-empty,
        // and hidden otherwise.
        if ( (paper.picture_url != null && paper.picture_url.length() > 0 ) || (paper.picture_url_original != null && paper.picture_url_original.length() > 0)) {
            holder.iv_image.setVisibility(View.VISIBLE);

            // The fixed path "/" is requested when Wi-Fi is off and mobile images are not allowed,
            // or when picture_url is empty. A row that has only picture_url_original therefore
            // always gets this fallback.
            if ((!DataLoadingHelper.isWifiConnected(context) && !DataLoadingHelper.isImage3gAllowed(context)) || paper.picture_url == null || paper.picture_url.length() <= 0) {

                PicassoCustomCache.getPicasso(context).load("/")
                        .placeholder(R.drawable.block_ava).error(R.drawable.block_ava)
                        .transform(new CircleTransformation())
                        .into(holder.iv_image);

            } else {

                // In this branch picture_url is non-empty, so the ternary picks picture_url.
                PicassoCustomCache.getPicasso(context).load(paper.picture_url.length() > 0 ? paper.picture_url : paper.picture_url_original)
                        .placeholder(R.drawable.block_ava).error(R.drawable.block_ava)
                        .transform(new CircleTransformation())
                        .into(holder.iv_image);
            }

        } else {
            // SIMPLE
            holder.iv_image.setVisibility(View.GONE);
        }

        holder.ll_comments_count.setOnClickListener(this);
        holder.tv_title.setText(this.paper.title);
        holder.tv_subtitle.setText(this.paper.subtitle);
        holder.tv_cm.setText(this.paper.comments_count+"");
        holder.tv_wt.setText(String.format("%,d", this.paper.hits));

        // Only display type 6 shows the domain line, whose text is taken from external_link; its
        // click listener is set only in this case.
        if (paper.display_type == 6) {

            holder.ll_domain.setVisibility(View.VISIBLE);
            holder.ll_domain.setOnClickListener(this);
            holder.tv_domain_text.setText(RegExHelper.extractDomain(paper.external_link));


        } else {
            holder.ll_domain.setVisibility(View.GONE);
        }

        // Set both ways because a reused holder may carry the border state of another item.
        if (!withBorder) {
            holder.fl_border.setVisibility(View.GONE);
        } else {
            holder.fl_border.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_domain:
                // The link opened is external_link_wrapped, not the external_link whose domain is
                // displayed.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(paper.external_link_wrapped)));
                break;
            case R.id.ll_ph_comments_count:
                // Uses the same extras as the big row: fragment 5, this paper's id, type 0 and
                // from_paper false.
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
