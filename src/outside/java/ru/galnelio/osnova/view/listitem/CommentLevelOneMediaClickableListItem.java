/*
 * Makes a media comment row act as a link. It reuses the media holder and the full media binding,
 * then replaces the row tap so it opens the comments screen for the entry with this comment's id.
 * It keeps the parent's activate and deactivate, so the media still starts and pauses.
 */
package ru.galnelio.osnova.view.listitem;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.galnelio.osnova.util.helper.OsnovaUIHelper;
import ru.galnelio.osnova.view.activity.CommentsActivity;
import ru.elbevik.app.torravo.R;

public class CommentLevelOneMediaClickableListItem
extends CommentLevelOneMediaListItem
{
    public CommentLevelOneMediaClickableListItem(Data data)
    {
        super(data);
    }

    @Override
    public int getViewType()
    {
        // Returns 23, different from the media parent's 19.
        return 23;
    }

    public static RecyclerView.ViewHolder createClickableViewHolder(ViewGroup parent, int viewType, View.OnClickListener click, View.OnLongClickListener longClick)
    {
        // The listener arguments are ignored and null is passed for both; only the layout differs
        // from the media factory.
        return new CommentLevelOneMediaListItem.ViewHolderMedia(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_comment_1_media_clickable, parent, false), null, null);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder baseHolder, int position)
    {
        super.bindViewHolder(baseHolder, position);
        CommentLevelOneMediaListItem.ViewHolderMedia holder = (CommentLevelOneMediaListItem.ViewHolderMedia) baseHolder;

        // Set after super.bindViewHolder, so it replaces the action-sheet tap while the long-press
        // menu stays.
        holder.root.setOnClickListener(v -> CommentsActivity.launch(OsnovaUIHelper.getCurrentActivity(),
                getData().getEntryId(),
                String.valueOf(getData().getComment().getId())));
    }
}
