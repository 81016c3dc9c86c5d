/*
 * Shows one first-level comment in a RecyclerView row. A static factory inflates the layout into a
 * ViewHolder whose view fields are bound in its constructor. bindViewHolder then copies the author
 * name, formatted date, HTML text, signed and coloured rating, avatar and pin flag from getData()
 * into those views, and attaches the tap and long-press handlers. Subclasses call this
 * bindViewHolder first and then add media or replace the row tap. activate and deactivate do
 * nothing here; the media subclass overrides them.
 */
package ru.galnelio.osnova.view.listitem;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.Locale;

import ru.galnelio.osnova.util.helper.DateHelper;
import ru.galnelio.osnova.util.helper.OsnovaUIHelper;
import ru.galnelio.osnova.util.helper.ShareHelper;
import ru.galnelio.osnova.util.picasso.CircleTransformation;
import ru.galnelio.osnova.view.activity.AppLinksActivity;
import ru.galnelio.osnova.view.activity.ProfileActivity;
import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.elbevik.app.torravo.R;

public class CommentLevelOneListItem extends CommentBaseListItem
{
    public CommentLevelOneListItem(Data data)
    {
        super(data);
    }

    @Override
    public Data getData()
    {
        return data;
    }

    @Override
    public int getViewType()
    {
        return 17;
    }

    @Override
    public void activate(View real, int position)
    {

    }

    @Override
    public void deactivate(View real, int position)
    {

    }

    /**
     * Keeps the row's root view beside the bound children, so bindViewHolder can attach row-level
     * listeners and highlighting to it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public View root;

        // Данные данного вью
        @BindView(R.id.avatar)
        public ImageView iv_avatar;

        @BindView(R.id.name)
        public OsnovaTextView tv_name;

        @BindView(com.facebook.R.id.time)
        public OsnovaTextView tv_time;

        @BindView(R.id.work)
        public OsnovaTextView tv_work;

        @BindView(com.facebook.R.id.text)
        public OsnovaTextView tv_text;

        @BindView(R.id.rating)
        public OsnovaTextView tv_rating;

        @BindView(ru.elbevik.app.torravo.R.id.pin)
        public ImageView iv_pin;

        /**
         * Listeners given here go on the root, but bindViewHolder later sets its own on the same
         * view, replacing them; binding runs last so every field is filled once the constructor
         * returns.
         */
        public ViewHolder(View itemView, View.OnClickListener click, View.OnLongClickListener longClick)
        {
            super(itemView);
            root = itemView;
            itemView.setOnClickListener(click);
            itemView.setOnLongClickListener(longClick);
            ButterKnife.bind(this, itemView);
        }
    }

    public static RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, View.OnClickListener click, View.OnLongClickListener longClick)
    {
        // Passes null for both listeners and ignores viewType; all row handlers come from
        // bindViewHolder.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_comment_1, parent, false), null, null);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder baseHolder, int position)
    {
        // Данный лист айтем принимает хендлер рассчитанный на него и данного родителя
        ViewHolder holder = (ViewHolder)baseHolder;

        holder.tv_name.setText(getData().getComment().getAuthor().getName());
        holder.tv_time.setText(DateHelper.getInstance().formatDate(getData().getComment().getDate()));

        // A null or empty text hides the text view with GONE, so it takes no space in the row.
        if (getData().getComment().getText() != null && getData().getComment().getText().length() > 0) {
            holder.tv_text.setHtmlTrimmedClear(getData().getComment().getText());

            // Link taps open through AppLinksActivity from the current activity; returning true
            // marks the tap handled even when href is null.
            holder.tv_text.setLinkClickedListener((view, href) -> {
                if (href != null)
                    AppLinksActivity.open(OsnovaUIHelper.getCurrentActivity(), href);
                return true;
            });

            // A long press on a link shares its href instead of opening it.
            holder.tv_text.setLongPressedLinkListener((view, href) -> {
                if (href != null)
                    ShareHelper.share(OsnovaUIHelper.getAppContext(), "", href);
                return true;
            });

            holder.tv_text.setVisibility(View.VISIBLE);
        }
        else {
            holder.tv_text.setVisibility(View.GONE);
        }

        // The work line is always hidden for this item.
        holder.tv_work.setVisibility(View.GONE);
        // Format and colour follow the sign of the like sum. For 5 the format becomes "+%d" and
        // the text is "+5" in green; for -3 the plain "%d" already yields "-3", shown in red; 0
        // shows "0" in the neutral colour.
        String fmt = "%d";
        if (getData().getComment().getLikes().getSumm() == 0) {
            holder.tv_rating.setTextColor(OsnovaUIHelper.getAppContext().getResources().getColor(ru.galnelio.osnova.common.R.color.osnova_theme_nineninenine));
        } else if (getData().getComment().getLikes().getSumm() > 0) {
            fmt = "+%d";
            holder.tv_rating.setTextColor(OsnovaUIHelper.getAppContext().getResources().getColor(ru.galnelio.osnova.common.R.color.osnova_theme_green));
        } else {
            holder.tv_rating.setTextColor(OsnovaUIHelper.getAppContext().getResources().getColor(ru.galnelio.osnova.common.R.color.osnova_theme_red));
        }
        holder.tv_rating.setText(String.format(Locale.getDefault(), fmt, getData().getComment().getLikes().getSumm()));

        // Asks for the avatar at width 100 and crops it to a circle; the same placeholder is shown
        // while loading and if loading fails.
        Picasso.get()
                .load(getData().getComment().getAuthor().getAvatarUrlByWidth(100))
                .transform(new CircleTransformation())
                .placeholder(R.drawable.osnova_common_circle_placeholder)
                .error(R.drawable.osnova_common_circle_placeholder)
                .into(holder.iv_avatar);

        if (getData().getComment().isPinned()) {
            holder.iv_pin.setVisibility(View.VISIBLE);
        } else holder.iv_pin.setVisibility(View.GONE);

        highlightRoot(holder.root);

        // An avatar tap opens the author's profile by id, apart from the row tap.
        holder.iv_avatar.setOnClickListener(v -> {
            ProfileActivity.startWithId(OsnovaUIHelper.getCurrentActivity(), getData().getComment().getAuthor().getId());
        });

        // A tap opens the action sheet, and a long press returns showLongClickMenu's result as the
        // consumed flag; the clickable subclasses replace this tap listener after calling this
        // method.
        holder.root.setOnClickListener(v -> showActionsSheet());
        holder.root.setOnLongClickListener(v -> {
            return showLongClickMenu();
        });
    }
}
