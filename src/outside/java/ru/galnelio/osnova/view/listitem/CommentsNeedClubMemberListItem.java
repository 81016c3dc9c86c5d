/*
 * List row, view type 29, offering a button that leads to comments for a paper. The static
 * createViewHolder inflates listitem_comments_need_club_member, and ButterKnife binds fl_button.
 * bindViewHolder then wires that button to open CommentsActivity with the paper id held in Data.
 */
package ru.galnelio.osnova.view.listitem;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.galnelio.osnova.adapter.OsnovaListItem;
import ru.galnelio.osnova.util.helper.OsnovaUIHelper;
import ru.galnelio.osnova.view.activity.CommentsActivity;
import ru.elbevik.app.torravo.R;

public class CommentsNeedClubMemberListItem implements OsnovaListItem {

    /**
     * Holds the paper id the button opens, set once in the constructor.
     */
    Data data;

    @Override
    public boolean isClickable() {
        // The row reports itself clickable, but navigation happens through the button listener set
        // in bindViewHolder.
        return true;
    }

    public CommentsNeedClubMemberListItem(Data data) {
        this.data = data;
    }

    public Data getData() {
        return this.data;
    }

    @Override
    public int getItemType() {
        return 29;
    }

    public static RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, View.OnClickListener cl, View.OnLongClickListener cl_long) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_comments_need_club_member, parent, false),
                null,
                null
        );
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds only when the holder came from this class's createViewHolder.
        ViewHolder normal_holder = (ViewHolder) holder;  

        // The listener is set on every bind, so a recycled holder takes the listener of the item
        // it now shows and drops the earlier one.
        normal_holder.fl_button.setOnClickListener(view -> {
            // The current activity and the paper id are read at click time, not at bind time.
            CommentsActivity.launch(OsnovaUIHelper.getCurrentActivity(), getData().getPaperId());
        });
    }

    @Override
    public void onViewAttached(View v, int position) { }

    @Override
    public void onViewDetached(View v, int position) { }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View root;

        @BindView(R.id.button)
        public FrameLayout fl_button;

        public ViewHolder(View itemView, View.OnClickListener cl, View.OnLongClickListener cl_long) {
            super(itemView);
            root = itemView;
            root.setOnClickListener(cl);
            root.setOnLongClickListener(cl_long);

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Carrier of the paper id, a string that is passed to CommentsActivity unchanged.
     */
    public static class Data {

        private String paperId;

        public String getPaperId() {
            return this.paperId;
        }

        public Data(String paperId) {
            this.paperId = paperId;
        }

    }

}
