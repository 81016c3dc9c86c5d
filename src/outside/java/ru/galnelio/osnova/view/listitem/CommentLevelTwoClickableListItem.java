/*
 * Makes a second-level comment row act as a link. It reuses the level-two holder and binding,
 * reports itself as never expandable, and after the parent's binding replaces the row tap so it
 * opens the comments screen for the entry, passing this comment's id as a string. Its activate and
 * deactivate do nothing.
 */
package ru.galnelio.osnova.view.listitem;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.galnelio.osnova.util.helper.OsnovaUIHelper;
import ru.galnelio.osnova.view.activity.CommentsActivity;
import ru.elbevik.app.torravo.R;

public class CommentLevelTwoClickableListItem
extends CommentLevelTwoListItem
{
    public CommentLevelTwoClickableListItem(Data data)
    {
        super(data);
    }

    @Override
    public boolean isExpandable()
    {
        // Always false, whatever the comment holds, which overrides the parent's answer.
        return false;
    }

    @Override
    public int getViewType()
    {
        // Returns 22, the view type this clickable level-two item reports.
        return 22;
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
        // The listener arguments are ignored and null is passed for both; the row tap is set in
        // bindViewHolder.
        return new CommentLevelTwoListItem.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_comment_2_clickable, parent, false), null, null);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder baseHolder, int position)
    {
        super.bindViewHolder(baseHolder, position);
        CommentLevelTwoListItem.ViewHolder holder = (CommentLevelTwoListItem.ViewHolder) baseHolder;

        // Set after super.bindViewHolder, so it replaces any tap listener the parent put on root.
        holder.root.setOnClickListener(v -> CommentsActivity.launch(OsnovaUIHelper.getCurrentActivity(),
                getData().getEntryId(),
                String.valueOf(getData().getComment().getId())));
    }
}
