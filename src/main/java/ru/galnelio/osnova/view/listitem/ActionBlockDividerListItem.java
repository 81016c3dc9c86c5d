/*
 * Describes a list row made of one divider view whose left margin comes from the item's Data.
 * createViewHolder inflates listitem_action_block_divider into a ViewHolder, whose constructor
 * lets ButterKnife fill fl_divider. bindViewHolder then copies the Data margin onto that view's
 * layout params. The row is never an ad, and its attach and detach hooks do nothing.
 */
package ru.galnelio.osnova.view.listitem;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.galnelio.osnova.adapter.OsnovaListItem;
import ru.elbevik.app.torravo.R;

public class ActionBlockDividerListItem implements OsnovaListItem {
    Data data;

    public boolean isAd() {
        return false;
    }

    public ActionBlockDividerListItem(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    @Override
    public int getItemType() {
        // Type code 34 is the same for every divider whatever its margin, since the margin is
        // applied at bind time rather than when the holder is created.
        return 34;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent, viewType, null, null);
    }

    public static RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_action_block_divider, parent, false), null, null);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder)viewHolder;

        // The cast requires the divider's parent in the layout to be a LinearLayout, and any other
        // parent type throws ClassCastException. Setting the params back afterwards makes the view
        // take the new margin, so Data(16) gives a 16-pixel left margin.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)holder.fl_divider.getLayoutParams();
        layoutParams.leftMargin = getData().getMarginLeft();
        holder.fl_divider.setLayoutParams(layoutParams);
    }

    public static class Data {
        /**
         * The 0 default is always overwritten by the constructor, and the value is used as a left
         * margin in pixels.
         */
        int marginLeft = 0;

        public Data(int marginLeft) {
            this.marginLeft = marginLeft;
        }

        public int getMarginLeft() {
            return marginLeft;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.divider)
        public View fl_divider;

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
    public void onViewAttached(RecyclerView.ViewHolder view, int position) {

    }

    @Override
    public void onViewDetached(RecyclerView.ViewHolder view, int position) {

    }
}
