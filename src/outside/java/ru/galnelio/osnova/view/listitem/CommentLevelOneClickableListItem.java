/*
 * Makes a first-level comment row act as a link. It reuses the parent's layout holder and full
 * binding, then replaces the row tap so it opens the comments screen for the comment's entry,
 * passing the comment id as a string.
 */
package ru.galnelio.osnova.view.listitem;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.galnelio.osnova.util.helper.OsnovaUIHelper;
import ru.galnelio.osnova.view.activity.CommentsActivity;
import ru.elbevik.app.torravo.R;

public class CommentLevelOneClickableListItem
extends CommentLevelOneListItem
{
    public CommentLevelOneClickableListItem(Data data)
    {
        super(data);
    }

    @Override
    public int getViewType()
    {
        // Returns 21 rather than the parent's 17, so this item reports a view type of its own.
        return 21;
    }

    @Override
    public void activate(View real, int position)
    {

    }

    @Override
    public void deactivate(View real, int position)
    {

    }

    public static RecyclerView.ViewHolder createClickableViewHolder(ViewGroup parent, int viewType, View.OnClickListener click, View.OnLongClickListener longClick)
    {
        // The click and long-click arguments are not used and the holder gets null for both, so
        // row taps come only from the listener set in bindViewHolder.
        return new CommentLevelOneListItem.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_comment_1_clickable, parent, false), null, null);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder baseHolder, int position)
    {
        super.bindViewHolder(baseHolder, position);
        ViewHolder holder = (ViewHolder) baseHolder;

        // Set after super.bindViewHolder, so it replaces the parent's action-sheet tap listener,
        // while the parent's long-press menu stays.
        holder.root.setOnClickListener(v -> CommentsActivity.launch(OsnovaUIHelper.getCurrentActivity(),
                getData().getEntryId(),
                String.valueOf(getData().getComment().getId())));
    }
}
