/*
 * Shows one level-two comment in a RecyclerView row. The static factory inflates the row into a
 * ViewHolder, and bindViewHolder fills it from the item's Data: reply target, author, date, text,
 * rating and avatar, plus the click handlers. The nested ViewHolder keeps the row views, which
 * ButterKnife.bind fills through the matching _ViewBinding class. Media subclasses call this
 * bindViewHolder first and then add their own views; here activate and deactivate do nothing.
 */
package ru.galnelio.osnova.view.listitem;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

public class CommentLevelTwoListItem extends CommentBaseListItem {

    public CommentLevelTwoListItem(Data data) {
        super(data);
    }


    @Override
    public boolean isExpandable() {
        return false;
    }

    @Override
    public Data getData() {
        return data;
    }

    /**
     * View type 18 keeps this row apart from the media variants, which return 20 and 24.
     */
    @Override
    public int getViewType() {
        return 18;
    }

    /**
     * The listener arguments are not passed on; the holder gets null listeners, and bindViewHolder
     * later sets the root's click and long-click handlers itself.
     */
    public static RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, View.OnClickListener listener, View.OnLongClickListener longlistener) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_comment_2, parent, false), null, null);
        return holder;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The reply line shows only when the comment replies to someone (id not 0) and the
        // reply-users map holds that id as a string key; for replyTo 42 the name is read under
        // "42". Otherwise the container is hidden, so a recycled holder does not keep the previous
        // comment's reply line.
        if (getData().getComment().getReplyTo() != 0 && getData().getReplyUsers() != null && getData().getReplyUsers().containsKey(String.valueOf(getData().getComment().getReplyTo()))) {
            viewHolder.tv_reply_name.setText(getData().getReplyUsers().get(String.valueOf(getData().getComment().getReplyTo())));
            viewHolder.ll_replycontainer.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ll_replycontainer.setVisibility(View.GONE);
        }
        viewHolder.tv_name.setText(getData().getComment().getAuthor().getName());
        viewHolder.tv_time.setText(DateHelper.getInstance().formatDate(getData().getComment().getDate(), true));
        // Null or empty text hides the text view. A tapped link opens through AppLinksActivity,
        // and a long-pressed link is shared; both handlers return true even when the url is null.
        if (getData().getComment().getText() != null && getData().getComment().getText().length() > 0) {
            viewHolder.tv_text.setHtmlTrimmedClear(getData().getComment().getText());
            viewHolder.tv_text.setLinkClickedListener((v, url) -> {
                if (url != null) {
                    AppLinksActivity.openLink(OsnovaUIHelper.getCurrentActivity(), url);
                }
                return true;
            });
            viewHolder.tv_text.setLongPressedLinkListener((v, url) -> {
                if (url != null) {
                    ShareHelper.shareText(OsnovaUIHelper.getAppContext(), "", url);
                }

                return true;
            });

            viewHolder.tv_text.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_text.setVisibility(View.GONE);
        }
        // A sign prefix is added only for positive sums, because %d already writes the minus sign:
        // 5 gives "+5" in green, -3 gives "-3" in red, and 0 gives "0" in the nineninenine color.
        String conv = "%d";

        if (getData().getComment().getLikes().getSumm() == 0) {
            viewHolder.tv_rating.setTextColor(OsnovaUIHelper.getAppContext().getResources().getColor(R.color.osnova_theme_nineninenine));
        } else if (getData().getComment().getLikes().getSumm() > 0) {
            viewHolder.tv_rating.setTextColor(OsnovaUIHelper.getAppContext().getResources().getColor(R.color.osnova_theme_green));
            conv = "+%d";
        } else {
            viewHolder.tv_rating.setTextColor(OsnovaUIHelper.getAppContext().getResources().getColor(R.color.osnova_theme_red));
        }

        viewHolder.tv_rating.setText(String.format(Locale.getDefault(),
                conv,
                getData().getComment().getLikes().getSumm()));
        // Requests the avatar URL for width 100 and crops it to a circle; the circle placeholder
        // shows while loading and on failure.
        Picasso.get()
                .load(getData().getComment().getAuthor().getAvatarUrlByWidth(100))
                .transform(new CircleTransformation())
                .placeholder(R.drawable.osnova_common_circle_placeholder)
                .error(R.drawable.osnova_common_circle_placeholder)
                .into(viewHolder.iv_avatar);
        highlightRoot(viewHolder.root);

        viewHolder.iv_avatar.setOnClickListener(view -> {
            ProfileActivity.startWithId(OsnovaUIHelper.getCurrentActivity(), (int) getData().getComment().getAuthor().getId());
        });

        // These replace the listeners set in the constructor, so each bind attaches actions for
        // the item now shown.
        viewHolder.root.setOnClickListener(v -> showActionsSheet());
        viewHolder.root.setOnLongClickListener(v -> showLongClickMenu());
    }

    @Override
    public void activate(View v, int position) {

    }

    @Override
    public void deactivate(View v, int position) {

    }

    /**
     * ButterKnife.bind in the constructor fills the annotated fields; for a ViewHolderMedia
     * instance the subclass binding runs, which also fills mv_media.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.reply_container)
        public LinearLayout ll_replycontainer;

        @BindView(R.id.reply_name)
        public OsnovaTextView tv_reply_name;

        @BindView(R.id.avatar)
        public ImageView iv_avatar;

        @BindView(R.id.name)
        public OsnovaTextView tv_name;

        @BindView(R.id.time)
        public OsnovaTextView tv_time;

        @BindView(R.id.text)
        public OsnovaTextView tv_text;

        @BindView(R.id.rating)
        public OsnovaTextView tv_rating;

        public View root;

        public ViewHolder(View itemView, View.OnClickListener listener, View.OnLongClickListener longlistener) {
            super(itemView);
            root = itemView;
            root.setOnClickListener(listener);
            root.setOnLongClickListener(longlistener);
            ButterKnife.bind(this, itemView);
        }
    }
}
