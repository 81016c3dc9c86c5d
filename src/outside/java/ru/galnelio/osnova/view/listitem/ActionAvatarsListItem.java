/*
 * Describes a list row that shows a signed, colour-coded rating next to a strip of avatars and a
 * right-hand icon. createViewHolder inflates listitem_action_avatars and attaches the caller's
 * click and long-click listeners to the root. bindViewHolder formats the rating, shows or hides
 * the avatar part depending on the list, and tags the root with the Data tag. The row is never an
 * ad, and its attach and detach hooks do nothing.
 */
package ru.galnelio.osnova.view.listitem;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Locale;

import ru.galnelio.osnova.adapter.OsnovaListItem;
import ru.galnelio.osnova.util.helper.OsnovaUIHelper;
import ru.galnelio.osnova.view.widget.OsnovaAvatars;
import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.elbevik.app.torravo.R;

public class ActionAvatarsListItem implements OsnovaListItem {
    Data data;

    @Override
    public boolean isAd() {
        return false;
    }

    public ActionAvatarsListItem(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    @Override
    public int getViewType() {
        return 33;
    }

    public static RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_action_avatars, parent, false), onClickListener, onLongClickListener);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder)viewHolder;

        // The default mask prints zero and negative ratings as they are, so only positive ratings
        // get an explicit plus sign.
        String mask = "%d";

        // Worked cases: rating 0 gives "0" in the osnova_theme_nineninenine colour, 3 gives "+3"
        // in green, and -2 gives "-2" in red, with the minus sign coming from %d itself.
        if (getData().getRating() == 0) {
            holder.tv_rating.setTextColor(OsnovaUIHelper.getAppContext().getResources().getColor(ru.galnelio.osnova.common.R.color.osnova_theme_nineninenine));
        } else if (getData().getRating() > 0) {
            mask = "+%d";
            holder.tv_rating.setTextColor(OsnovaUIHelper.getAppContext().getResources().getColor(ru.galnelio.osnova.common.R.color.osnova_theme_green));
        } else {
            holder.tv_rating.setTextColor(OsnovaUIHelper.getAppContext().getResources().getColor(ru.galnelio.osnova.common.R.color.osnova_theme_red));
        }

        // Locale.getDefault() makes the digits follow the device locale.
        holder.tv_rating.setText(String.format(Locale.getDefault(), mask, getData().getRating()));

        // A null or empty list hides the right-hand icon and the avatars widget.
        if (getData().getAvatars() != null && getData().getAvatars().size() > 0) {
            holder.a_avatars.setVisibility(View.VISIBLE);
            holder.a_avatars.setAvatars(getData().getAvatars(), false);
            holder.a_avatars.setMaxCountAvatars(5);
            holder.iv_icon_right.setVisibility(View.VISIBLE);
        } else {
            holder.a_avatars.setVisibility(View.GONE);
            holder.iv_icon_right.setVisibility(View.GONE);
        }

        // The Data tag goes on the same root view that carries the click and long-click listeners
        // set in the ViewHolder constructor.
        holder.root.setTag(getData().getTag());
    }

    public static class Data {
        private int rating;
        /**
         * Kept as the list that was passed in, not a copy, so later changes to that list show up
         * at the next bind.
         */
        private ArrayList<String> avatars;
        /**
         * The -1 default is always replaced by the constructor's value.
         */
        private int tag = -1;

        public Data(int mRating, ArrayList<String> mAvatars, int mTag) {
            rating = mRating;
            avatars = mAvatars;
            tag = mTag;
        }

        public int getRating() {
            return rating;
        }

        public ArrayList<String> getAvatars() {
            return avatars;
        }

        public int getTag() {
            return tag;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.avatars)
        public OsnovaAvatars a_avatars;
        @BindView(R.id.rating)
        public OsnovaTextView tv_rating;
        @BindView(R.id.icon_right)
        public ImageView iv_icon_right;

        public View root;

        public ViewHolder(View mainHolder, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
            super(mainHolder);
            root = mainHolder;
            root.setOnClickListener(onClickListener);
            root.setOnLongClickListener(onLongClickListener);
            ButterKnife.bind(this, mainHolder);
        }
    }

    @Override
    public void onViewAttached(View view, int position) {

    }

    @Override
    public void onViewDetached(View view, int position) {

    }
}
