/*
 * Binds a notification as a list row with the first user's round avatar, a seen-state background
 * and the notification's HTML text, with the type icon hidden. A click opens the notification's
 * article in the comments screen with the notification's comment selected.
 */
package ru.elbevik.app.torravo.view.listitem;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.adapter.TJAdapterHelper;
import ru.elbevik.app.torravo.util.PicassoCustomCache;
import ru.elbevik.app.torravo.view.activity.TJFragmentContainerActivity;
import ru.elbevik.app.torravo.view.widget.CircleTransformation;
import ru.elbevik.app.torravo.view.widget.TextViewTJ;

import torravo.sdk.api.model.TJNotification;
import torravo.sdk.util.TJUIHelper;

public class ProfileItemBest implements View.OnClickListener, TJListItem {

    private TJNotification not;

    public ProfileItemBest(TJNotification notification) {
        this.not = notification;
    }

    @Override
    public int getViewType() {
        // Uses the RATE view type, as ProfileItemCommentToPost does, so both bind into a
        // ViewHolderNotification.
        return TJAdapterHelper.ViewType.RATE.ordinal();
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Context context = TJUIHelper.getCurrentActivity();
        TJAdapterHelper.ViewHolderNotification h = (TJAdapterHelper.ViewHolderNotification) holder;

        h.ll_notify_clickable.setOnClickListener(this);

        // Reads users.get(0), so the notification must list at least one user.
        PicassoCustomCache.getPicasso(context).load(this.not.users.get(0).profile_image_url)
                .transform(new CircleTransformation())
                .error(R.drawable.block_ava)
                .placeholder(R.drawable.block_ava)
                .into(h.iv_avatar);

        // Unseen notifications get the highlight background and seen ones a transparent
        // background; both cases are set because the holder may be reused.
        if (!this.not.seen) {
            h.fl_notify_container.setBackgroundResource(R.color.selector_background_notification_seen);
        } else {
            h.fl_notify_container.setBackgroundResource(android.R.color.transparent);
        }

        h.text.setText(Html.fromHtml(this.not.notificationText));
        TextViewTJ.Utils.removeLinkUnderlines(h.text);

        h.iv_notify_type_icon.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {

        Context context = TJUIHelper.getCurrentActivity();

        int type = 0;

        // Section 1 maps to type 0 and section 2 to type 1; any other section keeps the default 0.
        switch (this.not.article.section) {
            case 1:
                type = 0;
                break;
            case 2:
                type = 1;
                break;
        }
        // Besides fragment 5 and the article id, comment_selected carries the notification's
        // comment id.
        context.startActivity(new Intent(context, TJFragmentContainerActivity.class)
                .putExtra("id_fragment", 5)
                .putExtra("id", this.not.article.id)
                .putExtra("type", type)
                .putExtra("comment_selected", this.not.comment.id)
                .putExtra("from_paper", false)
        );
    }
}
