/*
 * Inserts a blank vertical gap into a RecyclerView list by setting the spacer view's height to a
 * pixel value converted once from dp when its Data is built.
 */
package ru.elbevik.app.torravo.view.listitem;

import android.support.v7.widget.RecyclerView;

import ru.elbevik.app.torravo.adapter.TJAdapterHelper;
import ru.elbevik.app.torravo.util.helper.DimensionHelper;

import torravo.sdk.util.TJUIHelper;

public class TJListItemSpace implements TJListItem {

    Data data;

    public TJListItemSpace() {
        // Default gap is 30 dp, converted to pixels with the app context at construction.
        data = new Data(30);
    }

    public TJListItemSpace(Data data) {
        this.data = data;
    }

    @Override
    public int getViewType() {
        return TJAdapterHelper.ViewType.SPACE.ordinal();
    }

    public Data getData() {
        return data;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TJAdapterHelper.ViewHolderSpace viewHolderSpace = (TJAdapterHelper.ViewHolderSpace) holder;

        // Only the height of the existing layout params changes; width and other params stay as
        // the holder made them.
        viewHolderSpace.fl_spacer.getLayoutParams().height = getData().getHeightPx();
    }

    public static class Data {

        /**
         * Pixels, computed once in the constructor and never changed afterwards.
         */
        private int heightPx = 0;

        public Data(int heightDp) {
            this.heightPx = new DimensionHelper(TJUIHelper.getAppContext()).dpToPx(heightDp);
        }

        public int getHeightPx() {
            return heightPx;
        }
    }

}
