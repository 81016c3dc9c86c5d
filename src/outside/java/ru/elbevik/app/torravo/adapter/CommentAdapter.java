/*
 * Shows a flat list of comments as CommentItem rows on top of the loading adapter, with its footer
 * turned off. buildItems first maps every comment id to its user. It then wraps each comment as a
 * media or simple item, passing that map and whether the next comment is at level 1. Item view
 * types are RowType ordinals that choose the row layout, and each item binds its own holder.
 * setComments and replaceComments rebuild the whole item list and redraw.
 */
package ru.elbevik.app.torravo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.util.helper.DimensionHelper;
import ru.elbevik.app.torravo.view.listitem.CommentItem;
import ru.elbevik.app.torravo.view.listitem.CommentItemMedia;
import ru.elbevik.app.torravo.view.listitem.CommentItemSimple;
import ru.elbevik.app.torravo.view.listitem.FooterItemMore;
import ru.elbevik.app.torravo.view.widget.MediaView;
import ru.elbevik.app.torravo.view.widget.TextViewTJ;

import torravo.sdk.api.model.TJComment;

public class CommentAdapter extends LoadingTJRecyclerViewAdapter {

    Context context3;

    public ArrayList<CommentItem> items;
    LayoutInflater inflater3;
    /**
     * Pixel size of 30dp, computed in the constructor. Being static, it holds the value from the
     * most recently built adapter and is shared by all instances.
     */
    public static int levelIndent = 0;
    /**
     * Maps comment id to author and is rebuilt by every buildItems call.
     */
    public HashMap<Integer, TJComment.user> users;


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_username)
        public TextView tv_username;

        @BindView(R.id.time)
        public TextView tv_time;

        @BindView(R.id.text)
        public TextViewTJ tv_text;

        @BindView(R.id.tv_rating)
        public TextView tv_rating;

        @BindView(R.id.iv_avatar)
        public ImageView iv_avatar;

        @BindView(R.id.ll_body)
        public LinearLayout ll_body;

        @BindView(R.id.mv_media_content)
        public MediaView mv_media_content;

        @BindView(R.id.ll_reply_body)
        public LinearLayout ll_reply_body;

        @BindView(R.id.tv_reply_text)
        public TextView tv_reply_text;

        @BindView(R.id.fl_border)
        public FrameLayout fl_border;

        public final View rootView;

        public ViewHolder(View v, OnClickListener clickListener, OnLongClickListener longClickListener) {
            super(v);
            this.rootView = v;
            rootView.setOnLongClickListener(longClickListener);
            rootView.setOnClickListener(clickListener);
            ButterKnife.bind(this, v);

        }

    }

    public enum RowType {
        NORMAL,
        MEDIA,
    }

    OnClickListener clickListener;

    /**
     * Turns off the footer row that the loading base class reports.
     */
    @Override
    public boolean hasFooter() {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder createBasicViewHolder(ViewGroup parent, int pos) {
        ViewHolder vh = null;
        // The view type is a RowType ordinal: 0 is NORMAL and 1 is MEDIA, and any other value
        // throws here.
        RowType type = RowType.values()[pos];
        View view = null;

        switch (type) {

            case NORMAL: {
                view = inflater3.from(parent.getContext()).inflate(R.layout.item_comment_simple,
                        parent, false);
                vh = new ViewHolder(view, clickListener, longClickListener);
                break;
            }
            case MEDIA: {
                view = inflater3.from(parent.getContext()).inflate(R.layout.item_comment_media,
                        parent, false);
                vh = new ViewHolder(view, clickListener, longClickListener);
                break;
            }

        }
        return vh;
    }

    private View.OnLongClickListener longClickListener;

    @Override
    public void bindBasicViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder vh = (ViewHolder) holder;
        // Binding is left to the item at this position.
        items.get(position).bindViewHolder(vh, position);

    }

    @Override
    public int getBasicItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public int getBasicItemCount() {
        return items.size();
    }


    public CommentAdapter(ArrayList<TJComment> items, Context context, OnClickListener clickListener_,
                          FooterItemMore.MoreListener moreListener) {
        super(context, moreListener);
        levelIndent = new DimensionHelper(context).dpToPx(30.0f);
        // context3 must be set before buildItems runs, because buildItems passes it to every item
        // it creates.
        context3 = context;
        this.items = buildItems(items);
        clickListener = clickListener_;
        inflater3 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Null comments give an empty item list and an empty user map. The user map is filled in a
     * complete first pass, so each item receives a map that already covers every comment,
     * including later ones. A repeated id keeps the last user.
     */
    private ArrayList<CommentItem> buildItems(ArrayList<TJComment> comments) {
        ArrayList<CommentItem> items = new ArrayList<>();
        users = new HashMap<Integer, TJComment.user>();
        if (comments != null) {
            for (TJComment comment : comments) {
                users.put(comment.id, comment.user);
            }
        }
        if (comments != null) {
            for (int i = 0; i < comments.size(); i++) {
                // True when the next comment has level 1 or there is no next comment; for levels
                // 1, 2, 1 this gives false, true, true.
                boolean isNextFirstLevel = i + 1 < comments.size() ? (comments.get(i + 1).level == 1 ? true : false) : true;
                // Any non-null media object makes a media item; otherwise the item is simple.
                if (comments.get(i).media != null) {
                    items.add(new CommentItemMedia(context3, comments.get(i), users, isNextFirstLevel));
                } else {
                    items.add(new CommentItemSimple(context3, comments.get(i), users, isNextFirstLevel));
                }
            }
        }
        return items;
    }

    /**
     * Passes a null listener, so the footer's listener is replaced with null.
     */
    public void setComments(ArrayList<TJComment> comments) {
        replaceComments(comments, null);
    }

    /**
     * Rebuilds the items and the user map and hands moreListener to the footer.
     * notifyDataSetChanged then redraws every row.
     */
    public void replaceComments(ArrayList<TJComment> comments, FooterItemMore.MoreListener moreListener) {
        this.items = buildItems(comments);
        setMoreListener(moreListener);
        this.notifyDataSetChanged();
    }

    /**
     * Linear scan that returns an index into items with no header shift, or -1 when no comment has
     * the id.
     */
    public int findPositionById(int id) {
        for (int i = 0; i < items.size(); i++)
            if (((TJComment) items.get(i).getComment()).id == id)
                return i;
        return -1;
    }

    public TJComment getComment(int pos) {
        return (TJComment) getItem(pos).getComment();
    }

    /**
     * Converts an adapter position to an items index by skipping one header row when hasHeader is
     * true. Here hasHeader is inherited as false, so the position is used unchanged.
     */
    public CommentItem getItem(int pos) {
        if (hasHeader()) pos -= 1;
        return items.get(pos);
    }
}
