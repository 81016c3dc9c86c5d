/*
 * Binds one paper to a ViewHolderPaper row using the big picture URLs, with no circle crop, and
 * routes taps by view id. It fills the same title, subtitle and counter fields as
 * ProfileItemPaper. Every screen it opens is started from TJUIHelper.getCurrentActivity().
 */
package ru.elbevik.app.torravo.view.listitem;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.adapter.TJAdapterHelper;
import ru.elbevik.app.torravo.util.PicassoCustomCache;
import ru.elbevik.app.torravo.util.helper.DataLoadingHelper;
import ru.elbevik.app.torravo.view.activity.TJFragmentContainerActivity;

import torravo.sdk.api.model.TJPaper;
import torravo.sdk.util.TJUIHelper;

/**
 * View list item - paper, big
 */
public class ProfileItemPaperBig implements View.OnClickListener, TJListItem {

    /**
     * The paper shown by this row, kept as passed to the constructor.
     */
    private TJPaper paper;

    public ProfileItemPaperBig(TJPaper paper) {
        this.paper = paper;
    }

    @Override
    public int getViewType() {
        return TJAdapterHelper.ViewType.PAPER_BIG.ordinal();
    }

    public TJPaper getPaper() {
        return paper;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final Context context = TJUIHelper.getCurrentActivity();
        final TJAdapterHelper.ViewHolderPaper holder =
                (TJAdapterHelper.ViewHolderPaper) viewHolder;

        // This is set on every bind, so a recycled holder's root opens this paper and not the one
        // bound before.
        holder.rootView.setOnClickListener(this);

        // If image is not empty - show picture
        if ((getPaper().picture_big_url != null && getPaper().picture_big_url.length() > 0) || (getPaper().picture_big_url_original != null && getPaper().picture_big_url_original.length() > 0)) {
            // Reached when picture_big_url or picture_big_url_original is non-empty. The first is
            // preferred, so null and "x.jpg" loads "x.jpg". Unlike the small row, the mobile case
            // depends only on isImage3gAllowed. Otherwise "/" is requested, so the placeholder
            // replaces whatever a recycled view held.
            holder.iv_image.setVisibility(View.VISIBLE);

            // Avoid loading big pictures using mobile connection (if allowed)
            if (DataLoadingHelper.isWifiConnected(context) || DataLoadingHelper.isImage3gAllowed(context))
                PicassoCustomCache.getPicasso(context)
                        .load(getPaper().picture_big_url != null && getPaper().picture_big_url.length() > 0 ? getPaper().picture_big_url : getPaper().picture_big_url_original)
                        .placeholder(2131689587)
                        .error(2131689587)
                        .into(holder.iv_image);
            else
                PicassoCustomCache.getPicasso(context)
                        .load("/")
                        .placeholder(2131689587)
                        .error(2131689587)
                        .into(holder.iv_image);
        } else
            holder.iv_image.setVisibility(View.GONE);

        // This gives the comments counter its own listener, so a tap on it reaches the
        // ll_comments_count case.
        holder.ll_comments_count.setOnClickListener(this);
        holder.tv_title.setText(getPaper().title);
        // Visibility is set both ways because a recycled holder may still be hidden by a paper
        // without a subtitle.
        if (getPaper().subtitle != null && getPaper().subtitle.length() > 0) {
            holder.tv_subtitle.setVisibility(View.VISIBLE);
            holder.tv_subtitle.setText(getPaper().subtitle);
        } else
            holder.tv_subtitle.setVisibility(View.GONE);

        // The ints are turned into strings, because setText with an int would look up a string
        // resource.
        holder.tv_cm.setText(String.valueOf(getPaper().comments_count));
        holder.tv_wt.setText(String.valueOf(getPaper().hits));
    }

    @Override
    public void onClick(View view) {
        final Context context = TJUIHelper.getCurrentActivity();
        switch (view.getId()) {
            case R.id.ll_domain:
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((getPaper().external_link_wrapped))));
                break;
            case R.id.ll_comments_count:
                // Comments for this paper open in fragment 5 with type 0, the same extras the
                // small paper row sends.
                context.startActivity(new Intent(context, TJFragmentContainerActivity.class)
                        .putExtra("id_fragment", 5)
                        .putExtra("id", getPaper().id)
                        .putExtra("type", 0)
                        .putExtra("from_paper", false)
                );
                break;
            default:
                // A root tap opens fragment 12 with the paper url and the paper object itself.
                context.startActivity(new Intent(context, TJFragmentContainerActivity.class)
                        .putExtra("id_fragment", 12)
                        .putExtra("club_url", paper.url)
                        .putExtra("data", paper)
                );
                break;
        }
    }
}
