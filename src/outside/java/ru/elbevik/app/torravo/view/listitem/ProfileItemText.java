/*
 * Binds a plain text notification into a ViewHolderNotification row: the first user's avatar, an
 * unseen highlight and HTML text without link underlines. It returns the RATE view type, so it
 * shares recycled holders with ProfileItemRate and resets the type icon and the tap handler that
 * class sets.
 */
package ru.elbevik.app.torravo.view.listitem;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;

import ru.elbevik.app.torravo.adapter.TJAdapterHelper;
import ru.elbevik.app.torravo.util.PicassoCustomCache;
import ru.elbevik.app.torravo.view.widget.CircleTransformation;
import ru.elbevik.app.torravo.view.widget.TextViewTJ;

import torravo.sdk.api.model.TJNotification;
import torravo.sdk.util.TJUIHelper;

/**
 * View list item - something in notifications (Text type)
 */
public class ProfileItemText implements View.OnClickListener, TJListItem {

    private TJNotification notification;

    public ProfileItemText(TJNotification data) {
        notification = data;
    }

    @Override
    public int getViewType() {
        return TJAdapterHelper.ViewType.RATE.ordinal();
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final Context context = TJUIHelper.getCurrentActivity();
        final TJAdapterHelper.ViewHolderNotification holder =
                (TJAdapterHelper.ViewHolderNotification) viewHolder;

        // users must hold at least one entry; only the first one's image is loaded.
        PicassoCustomCache.getPicasso(context)
                .load(notification.users.get(0).profile_image_url)
                .transform(new CircleTransformation())
                .error(2130837621)
                .placeholder(2130837621)
                .into(holder.iv_avatar);

        // Set both ways because a recycled holder keeps the last background it was given.
        if (!notification.seen)
            holder.fl_notify_container.setBackgroundResource(2131689621);
        else
            holder.fl_notify_container.setBackgroundResource(android.R.color.transparent);
        holder.text.setText(Html.fromHtml(notification.notificationText));
        TextViewTJ.Utils.removeLinkUnderlines(holder.text);
        // The type icon is hidden. This class sets its own click listener, and onClick does nothing.
        holder.iv_notify_type_icon.setVisibility(View.GONE);
        // This replaces any listener a recycled holder still has from a ProfileItemRate, so a tap
        // on this row does not open that earlier notification.
        holder.ll_notify_clickable.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {}
}
