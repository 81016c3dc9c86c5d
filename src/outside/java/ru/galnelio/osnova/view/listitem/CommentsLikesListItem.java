/*
 * Shows one person who rated an entry: their name, a like or dislike icon taken from the sign of
 * their vote, and a round avatar. A tap on the row opens their profile. create inflates the row
 * into a ViewHolder whose fields ButterKnife fills, and bindView fills it from the Liker held in
 * Data.
 */
package ru.galnelio.osnova.view.listitem;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import ru.galnelio.osnova.adapter.OsnovaListItem;
import ru.galnelio.osnova.sdk.model.Liker;
import ru.galnelio.osnova.util.helper.OsnovaUIHelper;
import ru.galnelio.osnova.util.picasso.CircleTransformation;
import ru.galnelio.osnova.view.activity.ProfileActivity;
import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.elbevik.app.torravo.R;

public class CommentsLikesListItem implements OsnovaListItem {
    Data data;

    public CommentsLikesListItem(Data data) {
        this.data = data;
    }

    @Override
    public boolean isClickable() {
        return false;
    }

    public Data getData() {
        return data;
    }

    @Override
    public int getType() {
        return 36;
    }

    /**
     * Inflates the row without attaching it, leaving attachment to RecyclerView. The holder gets
     * null root listeners here.
     */
    public static RecyclerView.ViewHolder create(ViewGroup parent, int layout, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_comments_likes, parent, false), null, null);
    }

    @Override
    public void bindView(RecyclerView.ViewHolder vh, int position) {
        CommentsLikesListItem.ViewHolder holder = (CommentsLikesListItem.ViewHolder) vh;

        holder.tv_text.setText(this.getData().getLiker().getName());
        // A sign above 0 picks the like icon, and 0 or below picks the dislike icon; for example,
        // 1 gives like and -1 gives dislike.
        holder.iv_action.setImageDrawable(AppCompatResources.getDrawable(OsnovaUIHelper.getAppContext(), (getData().getLiker().getSign() > 0) ? R.drawable.osnova_theme_notification_like : R.drawable.osnova_theme_notification_dislike));

        // Picasso loads the avatar asynchronously and crops it to a circle. The same circle
        // placeholder is shown while loading and on failure, so a recycled row does not keep
        // showing the previous avatar.
        Picasso.get()
                .load(this.getData().getLiker().getAvatarUrl())
                .transform(new CircleTransformation())
                .placeholder(R.drawable.osnova_common_circle_placeholder)
                .error(R.drawable.osnova_common_circle_placeholder)
                .into(holder.iv_avatar);

        // This replaces the root listener from the holder constructor on every bind, so the
        // profile opened always belongs to the item last bound to this holder.
        holder.root.setOnClickListener(
                (View view) -> {
                    ProfileActivity.startWithId(OsnovaUIHelper.getCurrentActivity(), this.getData().getLiker().getId());
                }
        );
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * Wraps the Liker being shown. bindView dereferences it without a check, so it must not be
     * null.
     */
    public static class Data {
        Liker liker;

        public Data(Liker e) {
            this.liker = e;
        }

        public Liker getLiker() {
            return liker;
        }
    }

    /**
     * The view fields are public and are assigned by ButterKnife.bind at the end of the
     * constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View root;

        @BindView(R.id.avatar)
        public ImageView iv_avatar;
        @BindView(R.id.action)
        public ImageView iv_action;
        @BindView(R.id.text)
        public OsnovaTextView tv_text;

        public ViewHolder(View view, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
            super(view);

            this.root = view;
            this.root.setOnClickListener(onClickListener);
            this.root.setOnLongClickListener(onLongClickListener);

            ButterKnife.bind(this, view);
        }
    }
}
