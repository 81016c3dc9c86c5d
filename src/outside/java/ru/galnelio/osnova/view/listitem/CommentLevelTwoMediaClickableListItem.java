/*
 * Makes a media comment row that opens the comment thread when tapped. It inflates the clickable
 * media layout, binds it like CommentLevelTwoMediaListItem, then replaces the row's tap action.
 * View type 24 keeps it apart from the non-clickable media row, which uses 20.
 */
package ru.galnelio.osnova.view.listitem;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.galnelio.osnova.util.helper.OsnovaUIHelper;
import ru.galnelio.osnova.view.activity.CommentsActivity;
import ru.elbevik.app.torravo.R;

public class CommentLevelTwoMediaClickableListItem extends CommentLevelTwoMediaListItem {

    public CommentLevelTwoMediaClickableListItem(Data data) {
        super(data);
    }

    @Override
    public boolean isExpandable() {
        return false;
    }

    public static RecyclerView.ViewHolder createClickableViewHolder(ViewGroup parent, int viewType, View.OnClickListener listener, View.OnLongClickListener longlistener) {
        ViewHolderMedia holder1 = new ViewHolderMedia(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_comment_2_media_clickable, parent, false), null, null);
        return holder1;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.bindViewHolder(holder, position);

        // This must run after super.bindViewHolder, which sets the root tap to showActionsSheet.
        // Here the tap is changed to launch CommentsActivity for the entry, with the comment id as
        // a string; the long-press menu stays.
        ViewHolderMedia holder1 = (ViewHolderMedia) holder;
        holder1.root.setOnClickListener(v -> CommentsActivity.launch(OsnovaUIHelper.getCurrentActivity(), getData().getEntryId(), String.valueOf(getData().getComment().getId())));
    }

    @Override
    public int getViewType() {
        return 24;
    }
}
