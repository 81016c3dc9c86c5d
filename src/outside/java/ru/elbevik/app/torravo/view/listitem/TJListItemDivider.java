/*
 * Binds a divider row whose only setting is the left margin of its fl_divider view, taken from
 * Data. The no-argument constructor uses a margin of 0.
 */
package ru.elbevik.app.torravo.view.listitem;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import ru.elbevik.app.torravo.adapter.TJAdapterHelper;

public class TJListItemDivider implements TJListItem {
    Data data;

    public TJListItemDivider() {
        Data data = new Data();
        data.setMarginLeft(0);
        this.data = data;
    }


    public TJListItemDivider(Data data) {
        this.data = data;
    }

    @Override
    public int getViewType() {
        return TJAdapterHelper.ViewType.DIVIDER.ordinal();
    }

    public Data getData() {
        return data;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TJAdapterHelper.ViewHolderDivider viewHolder = (TJAdapterHelper.ViewHolderDivider) holder;
        // fl_divider's parent must be a LinearLayout, since its params are cast to
        // LinearLayout.LayoutParams. The margin is written on every bind, clearing one left by a
        // recycled holder, and setLayoutParams makes the view use the changed params.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.fl_divider.getLayoutParams();
        lp.leftMargin = getData().getMarginLeft();
        viewHolder.fl_divider.setLayoutParams(lp);
    }

    /**
     * marginLeft is given in pixels, like LayoutParams margins, and is 0 until setMarginLeft is
     * called.
     */
    public static class Data {
        private int marginLeft;

        public void setMarginLeft(int marginLeft) {
            this.marginLeft = marginLeft;
        }

        public int getMarginLeft() {
            return marginLeft;
        }
    }
}
