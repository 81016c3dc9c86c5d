/*
 * Binds a reply notification into a ViewHolderNotification row and opens the replied comment on
 * tap. Binding sets the first user's avatar, highlights unseen rows, shows a fixed reply icon and
 * renders the notification HTML without link underlines. onClick turns the article section into
 * the type extra and starts fragment 5 with the article and comment ids.
 */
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
import ru.elbevik.app.torravo.view.widget.TextViewTJ;

import torravo.sdk.api.model.TJNotification;
import torravo.sdk.util.TJUIHelper;

/**
 * View list item - reply in notifications (Reply type)
 */
public class ProfileItemReply implements View.OnClickListener, TJListItem {

    private TJNotification notification;

    public ProfileItemReply(TJNotification data) {
        notification = data;
    }

    @Override
    public int getViewType() {
        return TJAdapterHelper.ViewType.REPLY.ordinal();
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final Context context = TJUIHelper.getCurrentActivity();
        final TJAdapterHelper.ViewHolderNotification holder =
                (TJAdapterHelper.ViewHolderNotification) viewHolder;

        holder.ll_notify_clickable.setOnClickListener(this);
        // Only the first user's image is used, so users must not be empty or get(0) throws.
        PicassoCustomCache.getPicasso(context)
                .load(notification.users.get(0).profile_image_url)
                .transform(new CircleTransformation())
                .error(2130837621)
                .placeholder(2130837621)
                .into(holder.iv_avatar);

        // Both branches are needed because a recycled row keeps its previous background.
        if (!notification.seen)
            holder.fl_notify_container.setBackgroundResource(2131689621);
        else
            holder.fl_notify_container.setBackgroundResource(android.R.color.transparent);
        // The icon is the same for every reply, while ProfileItemRate picks one by sign.
        holder.iv_notify_type_icon.setImageResource(2130837789);
        holder.text.setText(Html.fromHtml(notification.notificationText));
        TextViewTJ.Utils.removeLinkUnderlines(holder.text);
    }

    @Override
    public void onClick(View view) {
        final Context context = TJUIHelper.getCurrentActivity();
        int type = 0;
        // This uses the same mapping as ProfileItemRate: section 1 gives 0, section 2 gives 1, and
        // other sections stay 0. article and comment are read with no null checks here, so both
        // must be set.
        switch (notification.article.section) {
            case 1:
                type = 0;
                break;
            case 2:
                type = 1;
                break;
        }
        context.startActivity(new Intent(context, TJFragmentContainerActivity.class)
                .putExtra("id_fragment", 5)
                .putExtra("id", notification.article.id)
                .putExtra("type", type)
                .putExtra("comment_selected", notification.comment.id)
                .putExtra("from_paper", false)
        );
    }
}
