/*
 * Binds a rate notification into a ViewHolderNotification row: the first user's avatar, the HTML
 * text, an unseen highlight and an icon chosen by the vote's sign. A tap opens the comment screen
 * at the rated comment when the notification names both an article and a comment; otherwise it
 * shows a toast. ProfileItemText reports the same RATE view type, so both classes can get the same
 * recycled holders.
 */
package ru.elbevik.app.torravo.view.listitem;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import ru.elbevik.app.torravo.adapter.TJAdapterHelper;
import ru.elbevik.app.torravo.util.PicassoCustomCache;
import ru.elbevik.app.torravo.view.activity.TJFragmentContainerActivity;
import ru.elbevik.app.torravo.view.widget.CircleTransformation;
import ru.elbevik.app.torravo.view.widget.TextViewTJ;

import torravo.sdk.api.model.TJNotification;
import torravo.sdk.util.TJUIHelper;

/**
 * View list item - rate in notifications (Rate type)
 */
public class ProfileItemRate implements View.OnClickListener, TJListItem {

    private TJNotification notification;

    public ProfileItemRate(TJNotification data) {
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

        holder.ll_notify_clickable.setOnClickListener(this);
        // Only users.get(0) is shown; users must hold at least one entry or get throws.
        PicassoCustomCache.getPicasso(context)
                .load(notification.users.get(0).profile_image_url)
                .transform(new CircleTransformation())
                .error(2130837621)
                .placeholder(2130837621)
                .into(holder.iv_avatar);
        // The HTML markup becomes styled text, then the underlines are removed from its links.
        holder.text.setText(Html.fromHtml(notification.notificationText));
        TextViewTJ.Utils.removeLinkUnderlines(holder.text);

        // Both branches set the background because recycled rows keep the old one: unseen gets a
        // highlight resource, seen goes transparent.
        if (!notification.seen)
            holder.fl_notify_container.setBackgroundResource(2131689621);
        else
            holder.fl_notify_container.setBackgroundResource(android.R.color.transparent);

        // This is made visible on every bind because ProfileItemText, which shares this view type,
        // hides the icon. A positive sign picks one icon; zero or negative picks the other.
        holder.iv_notify_type_icon.setVisibility(View.VISIBLE);
        if (notification.sign > 0)
            holder.iv_notify_type_icon.setImageResource(2130837791);
        else
            holder.iv_notify_type_icon.setImageResource(2130837790);
    }

    @Override
    public void onClick(View view) {
        final Context context = TJUIHelper.getCurrentActivity();
        if (notification != null && notification.article != null) {
            // Section 1 maps to type 0 and section 2 to type 1; any other section keeps the
            // default 0.
            int sectionType = 0;
            switch (notification.article.section) {
                case 1:
                    sectionType = 0;
                    break;
                case 2:
                    sectionType = 1;
                    break;
            }
            // Without a comment there is nothing to select, so a toast is shown; a missing article
            // shows a different toast.
            if (notification.comment != null) {
                context.startActivity(new Intent(context, TJFragmentContainerActivity.class)
                        .putExtra("id_fragment", 5)
                        .putExtra("id", notification.article.id)
                        .putExtra("type", sectionType)
                        .putExtra("comment_selected", notification.comment.id)
                        .putExtra("from_paper", false)
                );
            } else
                Toast.makeText(context, 2131296464, Toast.LENGTH_SHORT).show();
        } else
            Toast.makeText(context, 2131296457, Toast.LENGTH_SHORT).show();
    }
}
