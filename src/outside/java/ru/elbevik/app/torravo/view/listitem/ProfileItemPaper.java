/*
 * Binds one paper to a ViewHolderPaper row and routes its taps. bindViewHolder chooses a cover
 * from whichever URL fields are filled and from the DataLoadingHelper checks, then fills title,
 * subtitle and counters. It shows a domain strip only for display_type 6. The same instance
 * listens on the root, the comments counter and the domain strip, so onClick tells them apart by
 * view id.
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
import ru.elbevik.app.torravo.util.helper.RegExHelper;
import ru.elbevik.app.torravo.view.activity.TJFragmentContainerActivity;
import ru.elbevik.app.torravo.view.widget.CircleTransformation;

import torravo.sdk.api.model.TJPaper;
import torravo.sdk.util.TJUIHelper;

/**
 * View list item - paper
 */
public class ProfileItemPaper implements View.OnClickListener, TJListItem {

    /**
     * The paper this row renders. The constructor stores it as given, and binding and clicks read
     * it.
     */
    private TJPaper paper;

    public ProfileItemPaper(TJPaper paper) {
        this.paper = paper;
    }

    @Override
    public int getViewType() {
        return TJAdapterHelper.ViewType.PAPER.ordinal();
    }

    public TJPaper getPaper() {
        return paper;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final Context context = TJUIHelper.getCurrentActivity();
        final TJAdapterHelper.ViewHolderPaper holder =
                (TJAdapterHelper.ViewHolderPaper) viewHolder;

        // Holders are recycled, so the listener is set on every bind to make it point at the paper
        // now shown.
        holder.rootView.setOnClickListener(this);

        // If picture url is empty - hide cover
        if ((getPaper().picture_url != null && getPaper().picture_url.length() > 0) || (getPaper().picture_url_original != null && getPaper().picture_url_original.length() > 0)) {
            // Reached when picture_url or picture_url_original is non-empty. The loaded URL
            // prefers picture_url, so null and "b.jpg" loads "b.jpg". On mobile data it loads only
            // if images are allowed and picture_url is not null. Otherwise "/" is requested, and
            // the placeholder drawable replaces any image left from an earlier bind.
            holder.iv_image.setVisibility(View.VISIBLE);

            // If wifi connected || mobile data used and allowed && regular picture url is not empty - then load the picture
            if (DataLoadingHelper.isWifiConnected(context) || (DataLoadingHelper.isImage3gAllowed(context) && getPaper().picture_url != null))
                PicassoCustomCache.getPicasso(context)
                        .load(getPaper().picture_url != null && getPaper().picture_url.length() > 0 ? getPaper().picture_url : getPaper().picture_url_original)
                        .placeholder(2130837621)
                        .error(2130837621)
                        .transform(new CircleTransformation())
                        .into(holder.iv_image);
            else
                PicassoCustomCache.getPicasso(context)
                        .load("/")
                        .placeholder(2130837621)
                        .error(2130837621)
                        .transform(new CircleTransformation())
                        .into(holder.iv_image);
        } else
            holder.iv_image.setVisibility(View.GONE);

        // This gives the counter its own listener, so onClick routes it by R.id.ll_comments_count
        // and not by the default branch.
        holder.ll_comments_count.setOnClickListener(this);
        holder.tv_title.setText(getPaper().title);
        if (getPaper().subtitle != null && getPaper().subtitle.length() > 0) {
            holder.tv_subtitle.setVisibility(View.VISIBLE);
            holder.tv_subtitle.setText(getPaper().subtitle);
        } else {
            holder.tv_subtitle.setVisibility(View.GONE);
        }

        // The counts are ints, so they are turned into strings first; setText with an int would
        // treat it as a string resource id.
        holder.tv_cm.setText(String.valueOf(getPaper().comments_count));
        holder.tv_wt.setText(String.valueOf(getPaper().hits));

        // If post has external link (article in the web)
        if (getPaper().display_type == 6) {
            // The label shows the domain RegExHelper takes from external_link, while a tap opens
            // external_link_wrapped instead.
            holder.ll_domain.setVisibility(View.VISIBLE);
            holder.ll_domain.setOnClickListener(this);
            holder.tv_domain_text.setText(RegExHelper.getDomain(getPaper().external_link));
        } else
            holder.ll_domain.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        final Context context = TJUIHelper.getCurrentActivity();
        // Any id other than the two named ones, in practice the root view, falls to the default
        // branch.
        switch (view.getId()) {
            case R.id.ll_domain:
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((getPaper().external_link_wrapped))));
                break;
            case R.id.ll_comments_count:
                // Opens fragment 5 for this paper id with type 0; ProfileItemPost passes type 1.
                context.startActivity(new Intent(context, TJFragmentContainerActivity.class)
                        .putExtra("id_fragment", 5)
                        .putExtra("id", getPaper().id)
                        .putExtra("type", 0)
                        .putExtra("from_paper", false)
                );
                break;
            default:
                // Opens fragment 12 with both the paper url and the whole paper object as extras.
                context.startActivity(new Intent(context, TJFragmentContainerActivity.class)
                        .putExtra("id_fragment", 12)
                        .putExtra("club_url", paper.url)
                        .putExtra("data", paper)
                );
                break;
        }
    }
}
