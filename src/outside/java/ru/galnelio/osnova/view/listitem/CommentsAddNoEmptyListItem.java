/*
 * Reuses the comment-adding row of CommentsAddListItem with its own layout,
 * listitem_comments_add_no_empty, and view type 28. The factory gives null listeners to the
 * inherited ViewHolder type, and activate and deactivate do nothing.
 */
package ru.galnelio.osnova.view.listitem;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.elbevik.app.torravo.R;

public class CommentsAddNoEmptyListItem extends CommentsAddListItem {

    public CommentsAddNoEmptyListItem(Data data) {
        super(data);
    }

    @Override
    public int getViewType() {
        return 28;
    }

    /**
     * The listener arguments are ignored; null is passed to the holder for both.
     */
    public static RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, View.OnClickListener listener, View.OnLongClickListener longlistener) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_comments_add_no_empty, parent, false), null, null);
        return holder;
    }


    @Override
    public void activate(View v, int position) {

    }

    @Override
    public void deactivate(View v, int position) {

    }

}
